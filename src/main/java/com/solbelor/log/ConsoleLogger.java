/*
 * Prints info and errors to standard error and debug to standard output, so the two kinds can
 * appear out of order relative to each other.
 */
package com.solbelor.log;

public class ConsoleLogger extends BaseLogger {

	@Override
	public void printInfo(Class<?> clazz, Object... message) {
		System.err.println(formatMessage(clazz, message));
	}

	@Override
	public void printError(Class<?> clazz, Throwable throwable) {
		// The tag is printed without a newline, so the stack trace, which also goes to standard
		// error, starts on the same line.
		System.err.print(getTag(clazz));
		throwable.printStackTrace();
	}

	@Override
	public void printDebug(Class<?> clazz, Object... message) {
		System.out.println(formatMessage(clazz, message));
	}
}
