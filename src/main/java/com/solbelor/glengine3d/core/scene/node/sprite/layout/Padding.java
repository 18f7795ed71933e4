package com.solbelor.glengine3d.core.scene.node.sprite.layout;

/**
 * Space left on each side of a packed node.
 */
public class Padding {
	public final int space;

	public Padding(int space) {
		this.space = space;
	}
}
