/*
 * Shows a modal pause overlay with restart, resume, back and next buttons. Each path that leaves
 * the overlay calls dismiss, which removes the overlay and calls GameManager.resumeGame. The next
 * button works out the following stage and level and packs them into one key. It compares that key
 * with the saved level lock, and either loads the level directly or goes through an unlock dialog
 * that charges coins first.
 */
package com.solbelor.newslash2.menu;

import com.solbelor.glengine3d.scene.event.listener.BackKeyListener;
import com.solbelor.glengine3d.core.event.touch.ClickListener;
import com.solbelor.glengine3d.core.scene.node.sprite.Sprite;
import com.solbelor.glengine3d.engine.thread.GLThread;
import com.solbelor.glengine3d.scene.widget.ButtonFactory;
import com.solbelor.newslash2.game.GameManager;
import com.solbelor.newslash2.model.RoleData;

public class PauseScreen extends Sprite {

	public PauseScreen() {
		super(GameManager.assets.getTexture("pause_bg"));

		addRestartButton();
		addResumeButton();
		addBackButton();
		addNextButton();

		setBackKeyListener(new BackKeyListener() {

			@Override
			public boolean onBack() {
				// The board is resumed before dismiss, the same order the resume button uses.
				GameManager.game.getBoard().onResume();
				dismiss();
				return true;
			}

		});

		// The huge size, the empty click listener and setModal together let the overlay take
		// touches well beyond the panel art.
		setSize(10000, 10000);
		setClickListener(new ClickListener() {

			@Override
			public void onClick(float x, float y) {

			}
		});
		setModal(true);

	}

	public void dismiss() {
		removeFromParent();
		GameManager.resumeGame();
	}

	private void addResumeButton() {
		Sprite resumeButton = ButtonFactory.createButton(
				GameManager.assets.getTexture("pause_btn_resume"),
				GameManager.assets.getTexture("pause_btn_resume_press"),
				new ClickListener() {

					@Override
					public void onClick(float x, float y) {
						GameManager.assets.clickSound.play();
						GameManager.game.getBoard().onResume();
						dismiss();
					}
				});

		addChild(resumeButton);
		resumeButton.move(0.0f, -40f);
	}

	private void addBackButton() {
		Sprite backButton = ButtonFactory.createButton(
				GameManager.assets.getTexture("end_btn_back"),
				GameManager.assets.getTexture("end_btn_back_press"),
				new ClickListener() {

					@Override
					public void onClick(float x, float y) {
						GameManager.assets.clickSound.play();
						// Calls startLevel again with the current world and level indices, then
						// disables slicing, pauses the board and dismisses the overlay in the
						// callback.
						GameManager.startLevel(
								GameManager.game.getWorldIndex(),
								GameManager.game.getLevelIndex(),
								new Runnable() {

									@Override
									public void run() {
										GameManager.game
												.getBoard()
												.disableSlicing();
										GameManager.game
												.getBoard()
												.pause();
										dismiss();
									}

								});
					}
				});
		addChild(backButton);
		backButton.move(-130.0f, -170.0f);
	}

	private void addRestartButton() {
		Sprite restartButton = ButtonFactory.createButton(
				GameManager.assets.getTexture("end_btn_restart"),
				GameManager.assets.getTexture("end_btn_restart_press"),
				new ClickListener() {

					@Override
					public void onClick(float x, float y) {
						GameManager.assets.clickSound.play();
						GameManager.game.reset();
						dismiss();
					}
				});
		addChild(restartButton);
		restartButton.move(0f, -170.0f);
	}

	private void addNextButton() {
		Sprite nextButton = ButtonFactory.createButton(
				GameManager.assets.getTexture("end_btn_next"),
				GameManager.assets.getTexture("end_btn_next_press"),
				new ClickListener() {

					@Override
					public void onClick(float x, float y) {

						GameManager.assets.clickSound.play();
						int currentStage = GameManager.game.getWorldIndex();
						int currentLevel = GameManager.game.getLevelIndex();

						// boardCounts is indexed by stage - 1. At the last level of a stage the
						// index moves to level 1 of the next stage, unless the stage is 3, where
						// stage and level stay the same.
						if (currentLevel == RoleData.boardCounts[currentStage - 1]) {
							if (currentStage != 3) {
								currentStage = currentStage + 1;
								currentLevel = 1;
							}
						} else {
							currentLevel = currentLevel + 1;
						}
						// The stage goes in the high 16 bits, so stage 2, level 5 gives 131077.
						// Any level of a higher stage therefore compares as greater than any level
						// of a lower one.
						final int nextKey = currentStage << 16 | currentLevel;

						if (nextKey > GameManager.levels
								.getLevelLock()) {
							// Stage 2, level 5 costs 1 * 400 * 32 + 4 * 400 = 12800 + 1600 = 14400
							// coins.
							final int unlockCost = (currentStage - 1)
									* 400
									* 32
									+ (currentLevel - 1)
									* 400;
							final int stage = currentStage;
							final int level = currentLevel;
							GameManager.showUnlockDialog(new ClickListener() {

								@Override
								public void onClick(float x, float y) {
									GameManager.assets.clickSound.play();
									// If the player has too few coins, a no-coins dialog appears
									// instead; its button hides the dialog, closes the menu and
									// opens the shop.
									if (unlockCost > GameManager.levels
											.getCoinLeft()) {
										GameManager.showNoCoinsDialog(
												new ClickListener() {
													@Override
													public void onClick(
															float x,
															float y) {
														GameManager
																.hideDialog();
														GameManager
																.closeMenu();
														GameManager
																.openShop();
													}

												}, null, false);
									} else {
										// Coins are spent before the load, and the unlock is
										// recorded only in the load callback.
										GameManager.levels
												.spendCoins(unlockCost);
										GameManager.game.load(
												stage, level,
												new Runnable() {

													@Override
													public void run() {
														GameManager.levels
																.unlockLevel(
																		stage,
																		level);
														// Hiding the dialog, dismissing and resetting are
														// queued onto the GLThread rather than run inside
														// the load callback.
														GLThread.getInstance()
																.queueEvent(new Runnable() {

																	@Override
																	public void run() {
																		GameManager
																				.hideDialog();
																		dismiss();
																		GameManager.game
																				.reset();
																	}

																});
													}

												});
									}
								}

							}, null, unlockCost);
						} else {
							// The level is already within the lock, so it loads with no charge,
							// then the overlay is dismissed and the game reset on the GLThread.
							GameManager.game.load(currentStage,
									currentLevel, new Runnable() {

										@Override
										public void run() {
											GLThread.getInstance()
													.queueEvent(new Runnable() {

														@Override
														public void run() {
															dismiss();
															GameManager.game
																	.reset();
														}

													});
										}

									});

						}

					}
				});
		addChild(nextButton);
		nextButton.move(130.0f, -170.0f);
	}

}
