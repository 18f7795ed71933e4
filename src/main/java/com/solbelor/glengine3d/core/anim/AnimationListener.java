package com.solbelor.glengine3d.core.anim;

/**
 * Called once when an animation ends. Callers implement it under one of two
 * names; the engine calls both.
 */
public interface AnimationListener {
	default void onFinish() {
	}

	default void onAnimationEnd() {
	}
}
