/*
 * Loops frames from a list or an array, one counter step per update, showing frame frameCounter /
 * frameInterval, so frameInterval must not be 0. After the last frame, startOffset 0 restarts the
 * loop at once. Any other value sets a negative counter, and frame 0 is held until the counter
 * climbs back to 0.
 */
package com.solbelor.newslash2.slicing;

import com.solbelor.glengine3d.engine.event.UpdateListener;
import com.solbelor.glengine3d.core.scene.node.sprite.Sprite;
import com.solbelor.glengine3d.texture.TextureRegion;

import java.util.ArrayList;

public class SpriteSequence extends Sprite {

	private int frameCounter = 0;

	public SpriteSequence(final ArrayList<TextureRegion> frames,
			final int startOffset, final int frameInterval) {
		setUpdateListener(new UpdateListener() {
			@Override
			public void onUpdate() {
				frameCounter++;
				if (frameCounter >= 0) {
					// With 4 frames and interval 3, counter 12 gives 12 / 3 = 4, which wraps to
					// frame 0.
					if (frameCounter / frameInterval >= frames.size()) {
						if (startOffset == 0) {
							frameCounter = 0;
						} else {
							// With startOffset 10 the counter lands between -29 and -10, so 10 to
							// 29 updates pass before the frames advance.
							frameCounter = (int) (-20 * Math.random() - startOffset);
						}

						setRegion(frames.get(0));
					} else {
						setRegion(frames.get(frameCounter / frameInterval));
					}
				}
			}
		});
	}

	public SpriteSequence(final TextureRegion[] frames,
			final int startOffset, final int frameInterval) {
		setUpdateListener(new UpdateListener() {
			@Override
			public void onUpdate() {
				frameCounter++;
				if (frameCounter >= 0) {
					if (frameCounter / frameInterval >= frames.length) {
						if (startOffset == 0) {
							frameCounter = 0;
						} else {
							frameCounter = (int) (-20 * Math.random() - startOffset);
						}

						setRegion(frames[0]);
					} else {
						setRegion(frames[frameCounter / frameInterval]);
					}
				}
			}
		});
	}

	public void restartAt(float x, float y) {
		frameCounter = 0;
		setVisible(true);
		moveTo(x, y);
	}

	public void start() {
		frameCounter = 0;
		setVisible(true);
	}

	public void stop() {
		setVisible(false);
	}
}
