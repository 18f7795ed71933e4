/*
 * Holds build-wide settings as mutable static fields and derives the licence checks from them. The
 * mode field decides free versus paid, and the ad, premium and limited checks all reduce to isFree
 * or isPaid. Channel checks compare the channel field with the channel constants. Small string
 * helpers cover taking the last part of a package name, pulling a value from query-style text and
 * masking the middle of a string.
 */
package com.solbelor.util;

public abstract class AppConfig {
	// 1 and 2 are paid modes, any other value counts as free
	public static int mode = 0;

	public static boolean debug = false;

	public static boolean sandbox = false;

	public static boolean verbose = false;

	public static boolean offline = false;

	public static boolean strict = false;

	public static boolean autoUpdate = false;

	public static String DEFAULT_CHANNEL = "DEFAULT";

	public static String AMAZON_CHANNEL = "AMAZON";

	// 打包的渠道
	public static String channel = DEFAULT_CHANNEL; // DEFAULT is default
													// channel

	public static String PAYMENT_PACKAGE = "com.solbelor.payment.global2";

	// buildType sent with the push ad request
	public static String BANNER_POS_PUSH = "PUSH";

	public static boolean marketEnabled = true;

	public static boolean useApkDownload = false;

	public static boolean directLink = false;

	/**
	 * Only modes 1 and 2 are not free, while isPaid accepts only 2. So mode 1 gives isFree false
	 * and isPaid false, and mode 0 gives isFree true.
	 */
	public static boolean isFree() {
		return (!((mode == 2) || (mode == 1)));
	}

	public static boolean isPaid() {
		return (mode == 2);
	}

	public static boolean isPremium() {
		return isPaid();
	}

	public static boolean isAdEnabled() {
		return isFree();
	}

	public static boolean isAdsDisabled() {
		return !isFree();
	}

	// paid builds show no offers for free or bought coins
	public static boolean isLimited() {
		return !isFree();
	}

	public static boolean isAmazon() {
		return AMAZON_CHANNEL.equals(channel);
	}

	public static boolean isDirectLink() {
		return directLink;
	}

	/**
	 * Returns the text after the last dot, e.g. "com.solbelor.payment.global2" gives "global2".
	 * With no dot, lastIndexOf is -1, so the whole string comes back.
	 */
	public static String getApkName(String packageName) {
		return packageName.substring(packageName.lastIndexOf('.') + 1);
	}

	public static boolean isSandbox() {
		return sandbox;
	}

	public static boolean isVerbose() {
		return verbose;
	}

	public static boolean isStrict() {
		return strict;
	}

	public static boolean isAutoUpdate() {
		return autoUpdate;
	}

	/**
	 * Traces: "a=b&c=d" has '&' at 3 and '=' at 1, so it returns "b". In "x&y=1" the '=' comes
	 * after '&', so it returns "x". "k=v" returns "v". Text with neither character is returned
	 * unchanged.
	 */
	public static String extractParam(String str) {
		int i = str.indexOf('&');

		if (i == -1) {
			i = str.indexOf('=');

			if (i != -1) {
				str = str.substring(i + 1);
			}
		} else {
			int j = str.indexOf('=');
			if (j != -1 && j < i) {
				str = str.substring(j + 1, i);
			} else {
				str = str.substring(0, i);
			}
		}

		return str;
	}

	public static String getKey() {
		return "YOUR_API_KEY";
	}

	/**
	 * Keeps indices 0 to 2 and everything from index 7 on, and puts four stars in place of indices
	 * 3 to 6, e.g. "abcdefghij" becomes "abc****hij". Null or strings of seven characters or fewer
	 * pass through as given.
	 */
	public static String maskMiddle(String s) {
		if (s != null && s.length() > 7) {
			String s1 = s.substring(0, 3);
			String s2 = s.substring(7);

			s = s1 + "****" + s2;
		}
		return s;
	}
}
