package com.solbelor.newslash2.dialog;

import com.solbelor.glengine3d.engine.thread.GLThread;
import com.solbelor.glengine3d.core.event.touch.ClickListener;
import com.solbelor.glengine3d.core.scene.node.sprite.Sprite;
import com.solbelor.newslash2.core.GameManager;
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
		closeButton.setPosition(200 - 5, 120 - 20);
		closeButton.setOnClickListener(new ClickListener() {

			@Override
			public void onClick(float xx, float yy) {
				GameManager.Assets.ClickSound.play();
				GameManager.closeLockedDialog();
				GameManager.game.returnToMenu();
			}
		});
	}

	private void addActionButtons() {
		final Sprite subTitleSkip = new Sprite(
				GameManager.Assets.getTexture("dialog_button"));
		addChild(subTitleSkip);
		subTitleSkip.setPosition(100, -150);

		final Sprite labelSkip = new Sprite(
				GameManager.Assets.getTexture("word_skip_level"));
		subTitleSkip.addChild(labelSkip);

		subTitleSkip.setOnClickListener(new ClickListener() {
			@Override
			public void onClick(float xx, float yy) {
				GameManager.Assets.ClickSound.play();
				GameManager.closeLockedDialog();
				final int curworld = GameManager.game.getWorld();
				int curLevel = GameManager.game.getLevel();

				final int nextWorld;
				final int nextLevel;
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

				final int score = (nextWorld - 1) * 400
						* 32 + (nextLevel - 1)
						* 400;

				GameManager.showPurchaseDialog(new ClickListener() {

					@Override
					public void onClick(float xx, float yy) {
						GameManager.Assets.ClickSound.play();
						if (score > GameManager.LevelCounters.getScore()) {

							GameManager.hideDialog();
							GameManager.showConfirmDialog(new ClickListener() {

								@Override
								public void onClick(float xx, float yy) {
									GameManager.Assets.ClickSound.play();
									GameManager.hideDialog();
									GameManager.showLevelSelect();
								}
							}, new Runnable() {

								@Override
								public void run() {
									GameManager.game.returnToMenu();
								}
							}, false);
						} else {
							GameManager.LevelCounters.setScore(score);
							GameManager.game.startLevel(nextWorld, nextLevel,
									new Runnable() {

										@Override
										public void run() {
											GameManager.LevelCounters
													.saveProgress(nextWorld,
															nextLevel);
											GLThread.getInstance().queueEvent(new Runnable() {

												@Override
												public void run() {
													GameManager.hideDialog();
													GameManager.game
															.returnToMenu();
												}
											});
										}
									});
						}
					}
				}, new ClickListener() {
					@Override
					public void onClick(float xx, float yy) {
						GameManager.Assets.ClickSound.play();
						GameManager.hideDialog();
						GameManager.game.returnToMenu();
					}
				}, score);
			}
		});

		final Sprite subTitleFight = new Sprite(
				GameManager.Assets.getTexture("dialog_button"));
		addChild(subTitleFight);
		subTitleFight.setPosition(-100, -150);

		final Sprite labelFight = new Sprite(GameManager.Assets.getTexture("word_shop"));
		subTitleFight.addChild(labelFight);

		subTitleFight.setOnClickListener(new ClickListener() {
			@Override
			public void onClick(float xx, float yy) {
				GameManager.Assets.ClickSound.play();
				GameManager.openShop(GameManager.game.getWorld(),
						GameManager.game.getLevel(), new Runnable() {

							@Override
							public void run() {
								GameManager.game.getSession().reset();
								GameManager.game.getSession().refresh();
								GameManager.closeLockedDialog();
								GameManager.Effects.showShopScreen();
							}
						});
			}
		});

	}
}
