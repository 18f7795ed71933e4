package com.solbelor.glengine3d.engine.scene.node.sprite.anim;

/**
 * How often a frame animation runs: repeatCount times, or for ever when 0.
 */
public class PlayMode {
	public final int repeatCount;

	public PlayMode(int repeatCount) {
		this.repeatCount = repeatCount;
	}
}
