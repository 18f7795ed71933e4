/*
 * Reuses Sprites that all show one region. obtain creates a sprite only when no idle one is left,
 * and recycle resets a returned sprite to the origin.
 */
package com.solbelor.newslash2.core;

import com.solbelor.glengine3d.common.ObjectPool;
import com.solbelor.glengine3d.core.scene.node.sprite.Sprite;
import com.solbelor.glengine3d.texture.TextureRegion;

/**
 * Sprites of one region, reused.
 */
public class SpritePool {
	private TextureRegion region;
	private ObjectPool<Sprite> pool = new ObjectPool<Sprite>();

	public SpritePool(TextureRegion region) {
		this.region = region;
	}

	public Sprite obtain() {
		if (pool.isIdleEmpty()) {
			pool.recycle(new Sprite(region));
		}
		return pool.obtain();
	}

	public void recycle(Sprite sprite) {
		// A sprite the pool does not take back is left unchanged.
		if (pool.release(sprite)) {
			sprite.reset();
			sprite.setPosition(0, 0);
		}
	}
}
