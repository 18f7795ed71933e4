/*
 * Bundles per-sprite drawing parameters with neutral defaults: the whole texture (UV 0 to 1), an
 * empty margin, unit scale, no rotation or flipping, an opaque white tint and layer 1. Each
 * instance owns its own uvRect, margin and blend objects.
 */
package com.solbelor.glengine3d.sprite;

import com.solbelor.glengine3d.blend.BlendState;
import com.solbelor.glengine3d.math.geom.RectF;

public class SpriteParams {
	public RectF uvRect;
	public RectF margin;
	public BlendState blend;

	public float posX;
	public float posY;

	public float scaleX;
	public float scaleY;

	public float rotation;

	public float red;
	public float green;
	public float blue;
	public float alpha;

	public boolean flipX;
	public boolean flipY;

	public int layer;

	public SpriteParams() {
		uvRect = new RectF(0, 0, 1, 1);
		margin = new RectF();
		blend = new BlendState();
		posX = 0;
		posY = 0;
		scaleX = 1;
		scaleY = 1;
		rotation = 0;
		red = green = blue = alpha = 1;
		flipX = flipY = false;
		layer = 1;
	}
}
