package com.solbelor.glengine3d.core.event.touch;

/** Called when a touch goes down on a node. */
public interface PressListener {
	void onPress(float x, float y);
}
