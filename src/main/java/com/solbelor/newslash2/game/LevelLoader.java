/*
 * Fills public level data on a task given to TextureManager.startThread. The board and background
 * textures are reloaded only when the RoleData id differs from the one last loaded; the level's
 * shape is copied and flipped, and the spawn positions are taken. Then the callback runs and the
 * loading display is hidden. Replaced textures wait in pendingRemovals until unload releases them
 * on another such task.
 */
package com.solbelor.newslash2.game;

import com.solbelor.glengine3d.texture.Texture;
import com.solbelor.glengine3d.texture.TextureManager;
import com.solbelor.newslash2.model.Position;
import com.solbelor.newslash2.model.RoleData;
import com.solbelor.newslash2.slicing.SlicePolygon;

import java.util.ArrayList;

public class LevelLoader {
	public Texture backgroundTexture;
	public Texture boardTexture;
	public Position[] entities;
	public SlicePolygon layout;
	public int worldIndex;
	public int levelIndex;
	public ArrayList<Texture> pendingRemovals = new ArrayList<Texture>();

	private int currentBackgroundId = 0;
	private int currentBoardId = 0;

	public void load(final int world, final int level,
			final Runnable onLoadFinished) {
		this.worldIndex = world;
		this.levelIndex = level;
		GameManager.showLoading();
		TextureManager.getInstance().startThread(new Runnable() {

			@Override
			public void run() {
				// Anything queued by an earlier load is forgotten here, so unload has to run
				// before the next load for those textures to be released.
				pendingRemovals.clear();
				// world and level count from 1, so world 1, level 3 reads index [0][2].
				if (RoleData.boardImages[world - 1][level - 1] != currentBoardId) {
					if (boardTexture != null) {
						pendingRemovals.add(boardTexture);
					}
					boardTexture = TextureManager.getInstance().loadTexture(
							GameManager.assets.resources,
							RoleData.boardImages[world - 1][level - 1]);
				}

				if (RoleData.backgroundImages[world - 1][level - 1] != currentBackgroundId) {
					if (backgroundTexture != null) {
						pendingRemovals.add(backgroundTexture);
					}
					backgroundTexture = TextureManager.getInstance().loadTexture(
							GameManager.assets.resources,
							RoleData.backgroundImages[world - 1][level - 1]);
				}

				// The ids are stored only now, so a following level with the same id keeps the
				// loaded texture.
				currentBoardId = RoleData.boardImages[world - 1][level - 1];
				currentBackgroundId = RoleData.backgroundImages[world - 1][level - 1];
				layout = RoleData.shapes[world - 1][level - 1].copy();
				layout.flipY();
				entities = RoleData.spawnPoints[world - 1][level - 1];

				onLoadFinished.run();

				GameManager.hideLoading();
			}
		});
	}

	public void unload() {
		TextureManager.getInstance().startThread(new Runnable() {

			@Override
			public void run() {
				for (int i = 0; i < pendingRemovals.size(); i++) {
					TextureManager.getInstance().releaseTexture(
							pendingRemovals.get(i));
				}
				pendingRemovals.clear();
			}
		});
	}
}
