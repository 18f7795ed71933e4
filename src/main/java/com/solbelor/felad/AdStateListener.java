/*
 * Callbacks for reporting whether an ad loaded or failed to load.
 */
package com.solbelor.felad;

public interface AdStateListener {

	public abstract void onAdLoaded();

	public abstract void onAdFailed();

}
