package com.solbelor.bannerad;

/*
 * Told when the user confirms leaving from the exit list or exit dialog.
 */
public interface AdDismissListener {

	void onExit();
}
