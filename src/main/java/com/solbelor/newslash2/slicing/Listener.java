/*
 * Single-method callback; ChainedSpriteSequence calls onTick when its frames finish.
 */
package com.solbelor.newslash2.slicing;

public abstract class Listener {
	public abstract void onTick();
}
