/*
 * Runs a single random trial and reports the outcome to an optional listener.
 */
package com.solbelor.chance;

public class ChanceRouter {
	public static void chooseBranch(float chance, ChanceListener listener) {
		float rand = (float) Math.random();
		// Math.random lies in [0,1), so with chance 0.25 about one call in four hits; a chance of
		// 0 or less never hits, and 1 or more always hits.
		if (rand >= 0f && rand < chance) {
			if (listener != null)
				listener.onHit();
		} else {
			if (listener != null)
				listener.onMiss();
		}
	}
}
