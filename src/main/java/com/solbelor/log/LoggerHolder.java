package com.solbelor.log;

public class LoggerHolder {
	public static Logger2 instance;
	static {
		instance = new ConsoleLogger();
	}
}
