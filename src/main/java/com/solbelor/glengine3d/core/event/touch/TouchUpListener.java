package com.solbelor.glengine3d.core.event.touch;

/** Called when a touch that went down on a node ends, inside or not. */
public interface TouchUpListener {
	void onTouchUp(float x, float y);
}
