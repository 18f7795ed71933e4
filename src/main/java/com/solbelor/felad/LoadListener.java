package com.solbelor.felad;

//developer implements this, usually it means a success or failure
public interface LoadListener {
	
	/**
	 * Runs on AdConfig's handler thread, before FinishListener.onDone.
	 */
	public abstract void onFinished();
}
