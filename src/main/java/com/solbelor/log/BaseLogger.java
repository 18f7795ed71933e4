/*
 * Adds level checks and message formatting on top of Logger, so subclasses only supply the three
 * print methods. Info is on and debug is off unless a subclass overrides the checks.
 */
package com.solbelor.log;

public abstract class BaseLogger implements Logger {

	@Override
	public void logInfo(Class<?> clazz, Object... message) {
		if (isInfoEnabled()) {
			printInfo(clazz, message);
		}
	}

	@Override
	public void logError(Class<?> clazz, Throwable throwable) {
		// Errors share the info switch; there is no separate error level.
		if (isInfoEnabled()) {
			printError(clazz, throwable);
		}
	}

	@Override
	public void logDebug(Class<?> clazz, Object... message) {
		if (isDebugEnabled()) {
			printDebug(clazz, message);
		}

	}

	public boolean isInfoEnabled() {
		// default enabled
		return true;
	}

	public boolean isDebugEnabled() {
		// default disabled
		return false;
	}

	protected abstract void printInfo(Class<?> clazz, Object... message);

	protected abstract void printError(Class<?> clazz, Throwable throwable);

	protected abstract void printDebug(Class<?> clazz, Object... message);

	public String getTag(Class<?> clazz) {
		return "[" + clazz.getSimpleName() + "]:";
	}

	/**
	 * A single message goes right after the tag, as in "[Foo]:ready". Two or more are each
	 * followed by a space, giving "[Foo]:a b " with a trailing space. No messages gives just the
	 * tag.
	 */
	public String formatMessage(Class<?> clazz, Object... messages) {
		if (messages.length == 1) {
			return getTag(clazz) + messages[0];
		}
		StringBuilder sb = new StringBuilder();
		sb.append(getTag(clazz));
		for (Object message : messages) {
			sb.append(message).append(' ');
		}
		return sb.toString();
	}
}
