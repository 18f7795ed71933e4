/*
 * Builds a level-locked dialog with two ways forward. The skip button works out a coin price for
 * the following level and opens the unlock dialog through GameManager. The shop button restarts
 * the current level paused and then plays the chapter menu's exit animation. The close button and
 * the unlock dialog's cancel button hide the dialog and call GameManager.game.reset(). The dialog
 * keeps no state of its own, so each listener reads the current world and level from GameManager
 * when it is clicked.
 */
package com.solbelor.newslash2.dialog;

import com.solbelor.glengine3d.engine.thread.GLThread;
import com.solbelor.glengine3d.core.event.touch.ClickListener;
import com.solbelor.glengine3d.core.scene.node.sprite.Sprite;
import com.solbelor.newslash2.game.GameManager;
import com.solbelor.newslash2.model.RoleData;

public class LockedLevelDialog extends Sprite {
	public LockedLevelDialog() {
		super(GameManager.Assets.getTexture("dialog_bg"));
		setTouchable(true);
		addCloseButton();
		Sprite centerTip = new Sprite(
				GameManager.Assets.getTexture("word_cant_pass"));
		addChild(centerTip);
		centerTip.setPosition(0, 60);

		Sprite prompt = new Sprite(
				GameManager.Assets.getTexture("word_skip_or_shop"));
		addChild(prompt);
		addActionButtons();
	}

	private void addCloseButton() {
		Sprite closeButton = new Sprite(
				GameManager.Assets.getTexture("dialog_close"));
		addChild(closeButton);
		// Offsets the button slightly from the (200, 120) corner that the other dialogs use for
		// their close buttons.
		closeButton.setPosition(200 - 5, 120 - 20);
		closeButton.setOnClickListener(new ClickListener() {

			@Override
			public void onClick(float xx, float yy) {
				GameManager.Assets.clickSound.play();
				GameManager.hideDialog();
				GameManager.game.reset();
			}
		});
	}

	private void addActionButtons() {
		final Sprite skipButton = new Sprite(
				GameManager.Assets.getTexture("dialog_button"));
		addChild(skipButton);
		skipButton.setPosition(100, -150);

		final Sprite labelSkip = new Sprite(
				GameManager.Assets.getTexture("word_skip_level"));
		skipButton.addChild(labelSkip);

		skipButton.setOnClickListener(new ClickListener() {
			@Override
			public void onClick(float xx, float yy) {
				GameManager.Assets.clickSound.play();
				// The locked dialog is hidden before the unlock dialog opens, so only one dialog
				// is on screen at a time.
				GameManager.hideDialog();
				final int curworld = GameManager.game.getWorldIndex();
				int curLevel = GameManager.game.getLevelIndex();

				final int nextWorld;
				final int nextLevel;
				// Reaching the level count stored for this world moves to level 1 of the next
				// world, but in world 3 the target stays the current level. Any other level
				// advances by one within the same world. Worlds are 1-based here, since
				// boardCounts is indexed with curworld - 1.
				if (curLevel == RoleData.boardCounts[curworld - 1]) {
					if (curworld != 3) {
						nextWorld = curworld + 1;
						nextLevel = 1;
					}
					else{
						nextWorld = curworld;
						nextLevel = curLevel;
					}
				} else {
					nextWorld = curworld;
					nextLevel = curLevel + 1;
				}

				// The price grows by 400 per level and by 12800 (400 * 32) per world. If world 1
				// level 5 is not the last level, the target is world 1 level 6 and the cost is 0 +
				// 5 * 400 = 2000. From the last level of world 2 the target is world 3 level 1 and
				// the cost is 2 * 12800 + 0 = 25600.
				final int unlockCost = (nextWorld - 1) * 400
						* 32 + (nextLevel - 1)
						* 400;

				GameManager.showUnlockDialog(new ClickListener() {

					@Override
					public void onClick(float xx, float yy) {
						GameManager.Assets.clickSound.play();
						// Only a price strictly greater than the balance is refused, so a balance
						// equal to the price is enough.
						if (unlockCost > GameManager.LevelCounters.getCoinLeft()) {

							GameManager.hideDialog();
							// The first listener closes the dialog and the menu, and the Runnable
							// resets the game.
							GameManager.showNoCoinsDialog(new ClickListener() {

								@Override
								public void onClick(float xx, float yy) {
									GameManager.Assets.clickSound.play();
									GameManager.hideDialog();
									GameManager.closeMenu();
								}
							}, new Runnable() {

								@Override
								public void run() {
									GameManager.game.reset();
								}
							}, false);
						} else {
							// Coins are spent before loading starts, but the level is marked
							// unlocked only when load calls back.
							GameManager.LevelCounters.spendCoins(unlockCost);
							GameManager.game.load(nextWorld, nextLevel,
									new Runnable() {

										@Override
										public void run() {
											GameManager.LevelCounters
													.unlockLevel(nextWorld,
															nextLevel);
											// Hiding the dialog and resetting the game are queued
											// on the GL thread instead of running directly inside
											// the load callback.
											GLThread.getInstance().queueEvent(new Runnable() {

												@Override
												public void run() {
													GameManager.hideDialog();
													GameManager.game
															.reset();
												}
											});
										}
									});
						}
					}
				}, new ClickListener() {
					@Override
					public void onClick(float xx, float yy) {
						GameManager.Assets.clickSound.play();
						GameManager.hideDialog();
						GameManager.game.reset();
					}
				}, unlockCost);
			}
		});

		final Sprite shopButton = new Sprite(
				GameManager.Assets.getTexture("dialog_button"));
		addChild(shopButton);
		shopButton.setPosition(-100, -150);

		final Sprite labelShop = new Sprite(GameManager.Assets.getTexture("word_shop"));
		shopButton.addChild(labelShop);

		shopButton.setOnClickListener(new ClickListener() {
			@Override
			public void onClick(float xx, float yy) {
				GameManager.Assets.clickSound.play();
				// Restarts the current world and level. Once the level has started, the callback
				// stops slicing, pauses the board, closes the dialog and plays the chapter menu's
				// exit animation.
				GameManager.startLevel(GameManager.game.getWorldIndex(),
						GameManager.game.getLevelIndex(), new Runnable() {

							@Override
							public void run() {
								GameManager.game.getBoard().disableSlicing();
								GameManager.game.getBoard().pause();
								GameManager.hideDialog();
								GameManager.chapterMenu.playExitAnimation();
							}
						});
			}
		});

	}
}
