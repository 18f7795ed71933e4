/*
 * Plays a frame list once per restart, one frame per update, and then hides itself. index starts
 * at the list size, so the sprite stays hidden until restart sets it to 0 and shows it. After the
 * last frame, onFinish.onTick runs once, because it fires only while the sprite is still visible.
 */
package com.solbelor.newslash2.slicing;

import com.solbelor.glengine3d.engine.event.UpdateListener;
import com.solbelor.glengine3d.core.scene.node.sprite.Sprite;
import com.solbelor.glengine3d.texture.TextureRegion;

import java.util.ArrayList;

public class ChainedSpriteSequence extends Sprite {

	private Listener onFinish;
	private int index = 0;

	public ChainedSpriteSequence(final ArrayList<TextureRegion> frames) {
		setVisible(false);
		index = frames.size();

		setUpdateListener(new UpdateListener() {
			@Override
			public void onUpdate() {
				if (frames.size() <= index) {
					/*
					 * finished all frames;
					 */
					if (onFinish != null && isVisible()) {
						onFinish.onTick();
					}
					setVisible(false);
				} else {
					setRegion(frames.get(index));
				}

				index++;
			}
		});
	}

	public void setOnFinish(Listener onFinish) {
		this.onFinish = onFinish;
	}

	public void restart(float x, float y) {
		setWorldPosition(x, y);
		setVisible(true);
		index = 0;
	}
	
}
