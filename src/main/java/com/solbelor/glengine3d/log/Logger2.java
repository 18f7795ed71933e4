package com.solbelor.glengine3d.log;

import com.solbelor.log.LoggerHolder;

/**
 * The engine's static log facade; it writes through the maker's logger while enabled.
 */
public final class Logger2 {
	public static boolean enabled = true;

	private Logger2() {
	}

	public static void log(String message) {
		if (enabled) {
			LoggerHolder.instance.logInfo(Logger2.class, message);
		}
	}

	public static void info(String message) {
		log(message);
	}

	public static void trace(String message) {
		log(message);
	}

	public static void error(String message) {
		log(message);
	}

	public static void debug(String message) {
		if (enabled) {
			LoggerHolder.instance.logDebug(Logger2.class, message);
		}
	}
}
