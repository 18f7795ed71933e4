/*
 * Downloads a URL to a local path in 5 KB chunks. When a file of the reported size already exists
 * and force is false, it skips the write. createParentDirs makes missing parent folders and is
 * also used by DeviceIdentity before it creates its file.
 */
package com.solbelor.util;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import com.solbelor.log.LoggerHolder;

public class FileDownloader {
	
	public static void download(String url, String path, boolean force) throws IOException {
		HttpURLConnection conn = null;
		DataInputStream dis = null;
		OutputStream os = null;

		LoggerHolder.instance.logInfo(FileDownloader.class, "download start");
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);

			try {
				// HttpURLConnection reports a missing resource as FileNotFoundException from
				// getInputStream. It is rethrown as a plain IOException, so callers deal with one
				// exception type.
				dis = new DataInputStream(new BufferedInputStream(conn.getInputStream()));
			} catch (FileNotFoundException e) {
				throw new IOException();
			}

			// getContentLength is -1 when the server sends no length. The size check then never
			// matches, so the file is rewritten.
			int length = conn.getContentLength();
			File file = new File(path);
			createParentDirs(file);
			if (file.exists()) {
				// an existing file of the same size counts as already downloaded
				if (!force && file.length() == length) {
					// This early return still runs the finally block, which closes the input
					// stream and disconnects.
					return;
				}

				file.delete();
			}

			file.createNewFile();
			os = new FileOutputStream(file);

			int size = 5 * 1024; // 5K
			byte[] buf = new byte[size];
			while (true) {
				int n = dis.read(buf, 0, size);
				if (n < 0)
					break;
				os.write(buf, 0, n);
			}
			LoggerHolder.instance.logInfo(FileDownloader.class, "download finish");
		} finally {
			// Closes the output stream first, then the input stream, then the connection. An
			// IOException from an earlier close skips the later ones.
			if (os != null) {
				os.close();
			}

			if (dis != null) {
				dis.close();
			}

			if (conn != null) {
				conn.disconnect();
			}
		}

	}

	public static void createParentDirs(File file) {
		File parent = file.getAbsoluteFile().getParentFile();
		if (!parent.exists()) {
			parent.mkdirs();
		}
	}
}
