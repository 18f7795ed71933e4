package com.solbelor.glengine3d.engine.scene.node.sprite.anim;

import com.solbelor.glengine3d.core.anim.AnimationListener;
import com.solbelor.glengine3d.texture.TextureRegion;

/**
 * The frames of an AnimatedSprite; its listener is called each time they have
 * all been shown.
 */
public class Animation {
	private final TextureRegion[] frames;
	private final PlayMode mode;
	private AnimationListener listener;
	private int index;
	private int runs;

	public Animation(TextureRegion[] frames, PlayMode mode) {
		this.frames = frames;
		this.mode = mode;
	}

	public void setListener(AnimationListener listener) {
		this.listener = listener;
	}

	public void restart() {
		index = 0;
		runs = 0;
	}

	public TextureRegion getFrame() {
		return frames[index];
	}

	/** Goes to the next frame; past the last one a run ends. */
	public void next() {
		if (mode.repeatCount != 0 && runs >= mode.repeatCount) {
			return;
		}
		index++;
		if (index >= frames.length) {
			runs++;
			index = mode.repeatCount == 0 || runs < mode.repeatCount ? 0 : frames.length - 1;
			if (listener != null) {
				listener.onFinish();
				listener.onAnimationEnd();
			}
		}
	}
}
