package com.solbelor.glengine3d.scene.node.base.sprite;

import com.solbelor.glengine3d.common.Triangulator;
import com.solbelor.glengine3d.core.scene.node.sprite.Sprite;
import com.solbelor.glengine3d.gl.render.Renderer;
import com.solbelor.glengine3d.sprite.SpriteBatch;
import com.solbelor.glengine3d.texture.TextureRegion;

/**
 * Draws the part of a texture region inside a polygon. The outline is given in
 * region pixels (origin at the region's bottom-left corner).
 */
public class PolygonSprite extends Sprite {
	private final SpriteBatch path = new SpriteBatch();
	private short[] indices = new short[0];

	public PolygonSprite(TextureRegion region) {
		super(region);
	}

	/** the outline, filled by the caller */
	public SpriteBatch getPath() {
		return path;
	}

	@Override
	protected void layout() {
		if (path.size() < 3) {
			return;
		}
		if (indices.length != (path.size() - 2) * 3) {
			indices = new short[(path.size() - 2) * 3];
		}
		Triangulator.triangulate(path, indices);
		Renderer.getInstance().draw(region, params, path, indices);
	}
}
