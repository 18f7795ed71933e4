/*
 * Only animations[0] is ever shown or stepped, so the array must not be empty. Until setAnimations
 * is called, reset and update leave the region alone.
 */
package com.solbelor.glengine3d.engine.scene.node.sprite;

import com.solbelor.glengine3d.core.scene.node.sprite.Sprite;
import com.solbelor.glengine3d.engine.scene.node.sprite.anim.Animation;

/**
 * A sprite that shows the frames of its first animation, one every
 * frameInterval updates.
 */
public class AnimatedSprite extends Sprite {
	private Animation[] animations;
	private int frameInterval = 1;
	private int tick;

	public void setAnimations(Animation[] animations) {
		this.animations = animations;
		restart();
	}

	public void setFrameInterval(int frameInterval) {
		this.frameInterval = frameInterval;
	}

	@Override
	public void reset() {
		super.reset();
		if (animations != null) {
			restart();
		}
	}

	private void restart() {
		tick = 0;
		animations[0].restart();
		setRegion(animations[0].getFrame());
	}

	@Override
	public void update() {
		// Example: with frameInterval 3, tick counts 1, 2, 3 and the frame advances on every third
		// update; with 0 or 1 it advances on every update.
		if (animations != null && ++tick >= frameInterval) {
			tick = 0;
			animations[0].next();
			setRegion(animations[0].getFrame());
		}
		// Runs after the frame change, so Sprite's update sees the new region.
		super.update();
	}
}
