/*
 * An interface of two methods taking no arguments, run and onCancelled.
 */
package com.solbelor.util;

public interface TaskCallback {
	public void run();

	public void onCancelled();
}
