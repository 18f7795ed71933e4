/*
 * Holds the process-wide Logger, a ConsoleLogger by default. The public field can be reassigned to
 * send output elsewhere.
 */
package com.solbelor.log;

public class LoggerHolder {
	public static Logger instance;
	static {
		instance = new ConsoleLogger();
	}
}
