/*
 * Wraps the default SharedPreferences with plain getters and setters, plus encoded variants for
 * ints, longs and booleans. An encoded value is turned into big-endian bytes, passed through
 * BytesCodec.encode and stored as a string. Reading back runs BytesCodec.decode and the matching
 * byte conversion. Every setter commits synchronously before returning.
 */
package com.solbelor.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.solbelor.util.BytesCodec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class PrefsStore {
	public static int defaultInt = -1;
	public static long defaultLong = -1;

	/**
	 * Reads the first four bytes big-endian, e.g. {0, 0, 1, 2} gives 258. Masking with 0xFF stops
	 * negative bytes from sign-extending over the higher bits. An array shorter than four bytes
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public static int bytesToInt(byte[] bytes) {
		int ret = 0;
		for (int i = 0; i < 4; i++) {
			ret <<= 8;
			ret |= bytes[i] & 0xFF;
		}
		return ret;
	}

	/**
	 * Writes the most significant byte first, so 258 becomes {0, 0, 1, 2}. The byte cast keeps
	 * only the low eight bits of each shift.
	 */
	public static byte[] intToBytes(int intValue) {
		byte[] buf = new byte[4];
		for (int i = 0; i < buf.length; i++)
			buf[i] = (byte) (intValue >>> (24 - i * 8));
		return buf;
	}

	/**
	 * writeLong emits eight bytes, most significant first, which is the layout bytesToLong reads
	 * back.
	 */
	public static byte[] longToBytes(long longValue) {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(outputStream);
		try {
			out.writeLong(longValue);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return outputStream.toByteArray();
	}

	/**
	 * An array shorter than eight bytes makes readLong throw EOFException. It is caught here, and
	 * the method returns 0.
	 */
	public static long bytesToLong(byte[] bytes) {
		ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
		DataInputStream dis = new DataInputStream(bais);
		long result = 0;
		try {
			result = dis.readLong();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static void putBoolean(Context context, String key, boolean value) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static Boolean getBoolean(Context context, String key,
			boolean defaultValue) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		boolean result = sp.getBoolean(key, defaultValue);
		return result;
	}

	/**
	 * true is stored as the encoded int 1 and false as 0.
	 */
	public static void putEncoded(Context context, String key, boolean value) {
		putEncoded(context, key, value ? 1 : 0);
	}

	public static Boolean getEncoded(Context context, String key,
			boolean defaultValue) {
		// Any decoded value other than 1 reads as false.
		return (getEncoded(context, key, defaultValue ? 1 : 0) == 1);
	}

	public static void putInt(Context context, String key, int value) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public static int getInt(Context context, String key, int defaultValue) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		int result = sp.getInt(key, defaultValue);
		return result;
	}

	public static void putEncoded(Context context, String key, int value) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, BytesCodec.encode(intToBytes(value)));
		editor.commit();
	}

	public static int getEncoded(Context context, String key, int defaultValue) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		// A missing key makes getString return the default in decimal text, e.g. -1 gives "-1".
		// Matching that text returns the default without decoding. A key holding a non-string
		// value makes getString throw ClassCastException.
		String defaultString = defaultValue + "";
		String valueString = sp.getString(key, defaultString);
		if (defaultString.equals(valueString)) {
			return defaultValue;
		}

		byte[] result;
		try {
			// Only UnsupportedEncodingException from decoding is caught, and it falls through to
			// the default.
			result = BytesCodec.decode(valueString);
			return bytesToInt(result);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return defaultValue;
	}

	public static void putLongEncoded(Context context, String key,
			long longValue) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, BytesCodec.encode(longToBytes(longValue)));
		editor.commit();
	}

	public static long getLongEncoded(Context context, String key,
			long defaultValue) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Uses the same decimal-text trick as the int version to spot a missing key, e.g. a
		// default of -1 gives "-1".
		String defaultString = defaultValue + "";
		String valueString = sp.getString(key, defaultString);
		if (defaultString.equals(valueString)) {
			return defaultValue;
		}

		byte[] result;
		try {
			result = BytesCodec.decode(valueString);
			// Decoded text shorter than eight bytes yields 0 from bytesToLong, not the default.
			return bytesToLong(result);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return defaultValue;
	}

	public static void putFloat(Context context, String key, float value) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putFloat(key, value);
		editor.commit();
	}

	public static String getString(Context context, String key,
			String defaultValue) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		return sp.getString(key, defaultValue);
	}

	public static void putString(Context context, String key, String value) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, value);
		editor.commit();
	}

}
