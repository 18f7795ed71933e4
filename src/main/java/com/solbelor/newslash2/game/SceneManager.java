package com.solbelor.newslash2.game;

import com.solbelor.glengine3d.core.scene.node.Node;
import com.solbelor.glengine3d.scene.node.base.Layer;

/**
 * The game's layers over the engine's scene root, bottom to top: the level
 * being played, the layers over it (effects), the screens (menus, pause,
 * result) and the overlays (dialogs, tutorials). Each sits at the origin, so
 * a node put in them is placed in screen coordinates.
 */
public class SceneManager {
	private final Node levels = new Node();
	private final Node layers = new Node();
	private final Node screens = new Node();
	private final Node overlays = new Node() {
		// a dialog or a tutorial that is up takes the back key, by its own listener or by none
		@Override
		public boolean dispatchBackKey() {
			return super.dispatchBackKey() || getChildCount() > 0;
		}
	};
	private Layer gameLayer;

	/** A new game starts on an empty scene. */
	public SceneManager(Node root) {
		root.removeAllChildren();
		root.addChild(levels);
		root.addChild(layers);
		root.addChild(screens);
		root.addChild(overlays);
	}

	/** A new layer for the level, under everything else. */
	public Layer getGameLayer() {
		gameLayer = new Layer();
		levels.addChild(gameLayer);
		return gameLayer;
	}

	/** Takes the last level's layer off the scene. */
	public void releaseGameLayer() {
		if (gameLayer != null) {
			gameLayer.removeFromParent();
			gameLayer = null;
		}
	}

	/** Adds a layer over the level. */
	public void addLayer(Node layer) {
		layers.addChild(layer);
	}

	/** Adds a screen over the level and the screens already up, centred. */
	public void addScreen(Node screen) {
		screens.addChild(screen);
		screen.setPosition(240, 427);
	}

	/** Puts a dialog or a tutorial on top of everything. */
	public void pushLayer(Node layer) {
		overlays.addChild(layer);
	}
}
