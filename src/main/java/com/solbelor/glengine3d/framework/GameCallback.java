package com.solbelor.glengine3d.framework;

import javax.microedition.khronos.opengles.GL10;

/**
 * The game's side of the start-up and the life cycle, called by the game
 * activity.
 */
public interface GameCallback {
	/** GL thread, once the surface exists: loads what the loading screen needs */
	void shortLoad(GL10 gl);

	/** loader thread, after shortLoad: loads the rest (textures wait for the GL thread) */
	void loadResources();

	/** GL thread, after loadResources: builds the game's first scene */
	void onResourcesLoaded();

	/** the activity is paused */
	void onGamePause();

	/** the activity is going away */
	void onGameExit();
}
