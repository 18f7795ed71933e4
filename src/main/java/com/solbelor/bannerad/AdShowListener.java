package com.solbelor.bannerad;

/*
 * Told when a notice popup has been put on screen.
 */
public interface AdShowListener {

	void onAdShown();
}
