package com.solbelor.glengine3d.core.event.touch;

/** Called when a touch that went down on a node ends, inside or not. */
public interface ReleaseListener {
	void onRelease(float x, float y);
}
