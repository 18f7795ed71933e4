package com.solbelor.felad;

/**
 * Notified when loading the configuration fails, and when it succeeds
 * while auto loading is on. When loading fails, the default settings stay in use.
 */
public interface FinishListener {
	
	/**
	 * Runs on AdConfig's handler thread, after loadListener when one is set.
	 */
	public void onDone();
}
