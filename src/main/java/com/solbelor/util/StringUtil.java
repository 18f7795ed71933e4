/*
 * Null-safe emptiness checks and a shortcut to String.format.
 */
package com.solbelor.util;

public class StringUtil {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}

	public static String format(String format, Object... args) {
		// Uses the default locale, so decimal separators follow the device's settings.
		return String.format(format, args);
	}
}
