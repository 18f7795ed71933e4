/*
 * Single-method callback interface; implementers receive onAdAction with no arguments.
 */
package com.solbelor.bannerad;

public interface AdClosedListener {

	void onAdAction();
}
