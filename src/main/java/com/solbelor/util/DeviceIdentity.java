/*
 * Gives the device a persistent random identifier stored in a hidden file under external storage.
 * On first use the file is created holding a UUID string, and its content is then cached in memory
 * for later calls.
 */
package com.solbelor.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class DeviceIdentity {
	private static String cachedIdentity = null;

	/**
	 * Synchronized, so two threads cannot both create the file. On any failure it returns "" and
	 * leaves the cache null, so the next call tries again.
	 */
	public static synchronized String getIdentity(Context context) {
		if (cachedIdentity == null) {
			try {
				File identityFile = new File(
						Environment.getExternalStorageDirectory(), ".ftouch/identity");

				if (!identityFile.exists()) {
					createIdentity(identityFile);
				}

				cachedIdentity = readFile(identityFile);
			} catch (Exception e) {
				e.printStackTrace();
				return "";
			}
		}

		return cachedIdentity;
	}

	private static String readFile(File file) throws IOException {
		RandomAccessFile f = new RandomAccessFile(file, "r");
		// Reads the whole file into one buffer; the int cast relies on the file being small, as a
		// UUID string is.
		byte[] bytes = new byte[(int) f.length()];
		f.readFully(bytes);
		f.close();
		return new String(bytes);
	}

	private static void createIdentity(File identityFile) throws IOException {
		FileDownloader.createParentDirs(identityFile);
		identityFile.createNewFile();

		FileOutputStream os = new FileOutputStream(identityFile);
		try {
			os.write(UUID.randomUUID().toString().getBytes());
		} finally {
			os.close();
		}
	}
}
