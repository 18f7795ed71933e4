package com.solbelor.glengine3d.scene.event.listener;

/**
 * Called when the back key reaches a node; true means handled. Callers
 * implement it under one of three names; the engine asks all three.
 */
public interface BackKeyListener {
	default boolean onBackKey() {
		return false;
	}

	default boolean onBackPressed() {
		return false;
	}

	default boolean onBack() {
		return false;
	}
}
