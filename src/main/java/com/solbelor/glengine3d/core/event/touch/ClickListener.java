package com.solbelor.glengine3d.core.event.touch;

/** Called when a touch that went down on a node is released inside it. */
public interface ClickListener {
	void onClick(float x, float y);
}
