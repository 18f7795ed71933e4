package com.solbelor.glengine3d.scene.node.base;

import com.solbelor.glengine3d.core.scene.node.Node;

/**
 * A node holding a part of the scene; while paused its subtree is drawn but
 * not updated.
 */
public class Layer extends Node {
	private boolean paused;

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
	}

	/** Adds an empty layer on top of the children and returns it. */
	public Layer addLayer() {
		Layer layer = new Layer();
		addChild(layer);
		return layer;
	}

	/** Empties the layer and lets it run again. */
	@Override
	public void reset() {
		super.reset();
		removeAllChildren();
		paused = false;
	}

	@Override
	public void update() {
		if (!paused) {
			super.update();
		}
	}
}
