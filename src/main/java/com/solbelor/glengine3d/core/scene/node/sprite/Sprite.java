package com.solbelor.glengine3d.core.scene.node.sprite;

import com.solbelor.glengine3d.core.scene.node.Node;
import com.solbelor.glengine3d.gl.render.Renderer;
import com.solbelor.glengine3d.texture.Texture;
import com.solbelor.glengine3d.texture.TextureRegion;
import com.solbelor.glengine3d.texture.TextureRegionCache;

/**
 * A node that draws a texture region centred on its position.
 */
public class Sprite extends Node {
	protected TextureRegion region;

	public Sprite() {
	}

	public Sprite(TextureRegion region) {
		this.region = region;
	}

	/** the region (x, y, width, height) of texture, in texture pixels */
	public Sprite(Texture texture, int x, int y, int width, int height) {
		this(TextureRegionCache.getInstance().obtainRegion(texture, x, y,
				width, height));
	}

	public void setRegion(TextureRegion region) {
		this.region = region;
	}

	public void setTexture(TextureRegion region) {
		setRegion(region);
	}

	public void setTextureRegion(TextureRegion region) {
		setRegion(region);
	}

	/** Draws only the part (left, top, right, bottom) of the region, in fractions of it. */
	public void setClip(float left, float top, float right, float bottom) {
		params.uvRect.setRect(left, top, right, bottom);
	}

	public void setClipRect(float left, float top, float right, float bottom) {
		setClip(left, top, right, bottom);
	}

	@Override
	protected float getContentWidth() {
		float width = super.getContentWidth();
		if (width == 0 && region != null) {
			return region.isFlipped() ? region.getRegionHeight() : region.getRegionWidth();
		}
		return width;
	}

	@Override
	protected float getContentHeight() {
		float height = super.getContentHeight();
		if (height == 0 && region != null) {
			return region.isFlipped() ? region.getRegionWidth() : region.getRegionHeight();
		}
		return height;
	}

	/** world x of the left edge */
	public float getEdgeX() {
		return getLeft();
	}

	/** world y of the top edge */
	public float getEdgeY() {
		return getTop();
	}

	/** Places the top-left corner at the world point (x, y). */
	public void setEdgePosition(float x, float y) {
		setWorldPosition(x + getWidth() / 2, y - getHeight() / 2);
	}

	@Override
	protected void layout() {
		if (region != null) {
			Renderer.getInstance().draw(region, params);
		}
	}
}
