package com.solbelor.glengine3d.core.event.touch;

/** Called when a touch goes down on a node. */
public interface TouchDownListener {
	void onTouchDown(float x, float y);
}
