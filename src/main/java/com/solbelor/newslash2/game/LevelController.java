package com.solbelor.newslash2.game;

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
		scene.resume();
		scene.enableTouch();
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
		loader.load(worldIndex, levelIndex, onLoadFinished);
		scene.setStage(loader);
	}

	public GameScene getBoard() {
		return scene;
	}

	public void reset() {
		scene.restart();
	}
}
