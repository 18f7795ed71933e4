package com.solbelor.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

// Base64 text of bytes, as stored in the prefs and passed to the payment plug-in
public class BytesCodec {

	public static String encode(byte[] bytes) {
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}

	public static byte[] decode(String text) throws UnsupportedEncodingException {
		return Base64.decode(text.getBytes("US-ASCII"), Base64.NO_WRAP);
	}
}
