/*
 * Logging contract with one call per level, taking the calling class and the message parts, or a
 * throwable for errors.
 */
package com.solbelor.log;

public interface Logger {
	public void logInfo(Class<?> clazz, Object... message);

	public void logError(Class<?> clazz, Throwable throwable);

	public void logDebug(Class<?> clazz, Object... message);
}
