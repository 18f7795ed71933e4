/*
 * Hands out PolygonSprites that all share one region of the board texture, and reuses idle sprites
 * from an ObjectPool. A caller obtains a sprite, fills its path and returns it through recycle.
 */
package com.solbelor.newslash2.core;

import com.solbelor.glengine3d.common.ObjectPool;
import com.solbelor.glengine3d.scene.node.base.sprite.PolygonSprite;
import com.solbelor.glengine3d.texture.Texture;
import com.solbelor.glengine3d.texture.TextureRegion;
import com.solbelor.glengine3d.texture.TextureRegionCache;

/**
 * Polygon sprites textured with the board image: the board itself and the
 * pieces cut off it.
 */
public class PieceFactory {
	private TextureRegion boardRegion;
	private ObjectPool<PolygonSprite> pool = new ObjectPool<PolygonSprite>();

	public PieceFactory(Texture boardTexture) {
		// The region spans 480 by 854 pixels from the texture's origin.
		boardRegion = TextureRegionCache.getInstance().obtainRegion(
				boardTexture, 0, 0, 480, 854);
	}

	public PolygonSprite obtain() {
		if (pool.isIdleEmpty()) {
			pool.recycle(new PolygonSprite(boardRegion));
		}
		return pool.obtain();
	}

	public void recycle(PolygonSprite piece) {
		// Only a sprite the pool takes back is reset, moved to the origin and emptied of its
		// outline.
		if (pool.release(piece)) {
			piece.reset();
			piece.setPosition(0, 0);
			piece.getPath().clear();
		}
	}

	public void release() {
		// Empties both pool lists without resetting any sprite.
		pool.getIdle().clear();
		pool.getInUse().clear();
	}
}
