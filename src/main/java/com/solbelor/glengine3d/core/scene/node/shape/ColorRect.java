package com.solbelor.glengine3d.core.scene.node.shape;

import com.solbelor.glengine3d.core.scene.node.Node;
import com.solbelor.glengine3d.gl.render.Renderer;
import com.solbelor.glengine3d.math.geom.RectF;

/**
 * A rectangle filled with the node's colour, centred on its position.
 */
public class ColorRect extends Node {
	private final RectF rect;

	public ColorRect(int width, int height) {
		setSize(width, height);
		rect = new RectF(-width / 2f, -height / 2f, width / 2f, height / 2f);
	}

	@Override
	protected void layout() {
		Renderer.getInstance().draw(rect, params);
	}
}
