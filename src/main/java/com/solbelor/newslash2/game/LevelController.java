/*
 * Runs a level load for one GameScene and one LevelLoader. load stores the indices, starts the
 * loader and passes the loader to the scene with setStage; when loading completes,
 * scene.load(true) and then the caller's Runnable are queued on the GL thread. update resumes the
 * scene and re-enables slicing, and reset reloads it.
 */
package com.solbelor.newslash2.game;

import com.solbelor.glengine3d.engine.thread.GLThread;

public class LevelController {

	private GameScene scene;
	private LevelLoader loader;

	private int worldIndex;
	private int levelIndex;

	public LevelController() {
		scene = new GameScene();
		loader = new LevelLoader();
	}

	public void update() {
		scene.resumeScene();
		scene.enableSlicing();
	}

	public int getWorldIndex() {
		return worldIndex;
	}

	public int getLevelIndex() {
		return levelIndex;
	}

	public void load(int wldIndex, int levIndex, final Runnable onLoadFinished) {
		this.worldIndex = wldIndex;
		this.levelIndex = levIndex;
		// the scene is built on the GL thread once the level is loaded, then the caller goes on
		loader.load(worldIndex, levelIndex, new Runnable() {
			@Override
			public void run() {
				GLThread.getInstance().queueEvent(new Runnable() {
					@Override
					public void run() {
						scene.load(true);
						onLoadFinished.run();
					}
				});
			}
		});
		// setStage is called as soon as loader.load returns, not from its completion callback.
		scene.setStage(loader);
	}

	public GameScene getBoard() {
		return scene;
	}

	public void reset() {
		scene.reload();
	}
}
