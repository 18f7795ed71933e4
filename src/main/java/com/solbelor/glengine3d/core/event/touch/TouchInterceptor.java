package com.solbelor.glengine3d.core.event.touch;

/** Asked for each touch that reaches a node: true keeps it from the nodes underneath. */
public interface TouchInterceptor {
	boolean consumeTouch();
}
