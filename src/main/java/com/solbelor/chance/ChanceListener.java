/*
 * Callbacks for ChanceRouter: onHit when the random draw succeeds, onMiss otherwise.
 */
package com.solbelor.chance;

public interface ChanceListener {
	public void onHit();

	public void onMiss();
}
