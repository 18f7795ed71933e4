package com.solbelor.glengine3d.engine.event;

/**
 * Called once a frame while its node is updated. Callers implement it under
 * one of two names; the engine calls both.
 */
public interface UpdateListener {
	default void onUpdate() {
	}

	default void update() {
	}
}
