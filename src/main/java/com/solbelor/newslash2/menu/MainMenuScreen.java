/*
 * Builds the main menu as one touch-enabled sprite with child sprites: animated flowers, three
 * texture-swap buttons that hand off to GameManager (start game, second menu, more games), and
 * side icons for music, achievements and the wiki. The flowerSpin flag links startFlowerSpin to
 * the third flower's per-frame listener, so that flower stays still until startFlowerSpin is
 * called. The music icon reads the saved mute setting from GameManager.levels on construction and
 * writes it back on each toggle, so the setting, the playback and the mute sign stay in step. The
 * back key is handed to GameManager.onBack.
 */
package com.solbelor.newslash2.menu;

import com.solbelor.glengine3d.engine.event.UpdateListener;
import com.solbelor.glengine3d.scene.event.listener.BackKeyListener;
import com.solbelor.glengine3d.core.event.touch.ClickListener;
import com.solbelor.glengine3d.core.event.touch.PressListener;
import com.solbelor.glengine3d.core.event.touch.ReleaseListener;
import com.solbelor.glengine3d.core.scene.node.sprite.Sprite;
import com.solbelor.glengine3d.core.sound.SoundManager;
import com.solbelor.glengine3d.scene.widget.ButtonFactory;
import com.solbelor.newslash2.AchievementActivity;
import com.solbelor.newslash2.game.GameManager;
import com.solbelor.newslash2.menu.logo.BonusStarPanel;

public class MainMenuScreen extends Sprite {

	/**
	 * Only startFlowerSpin sets this; flower3's update listener reads it on every update.
	 */
	private boolean flowerSpin = false;

	public MainMenuScreen() {
		super(GameManager.assets.getTexture("mainmenu_bg"));
		setTouchEnabled(true);
		flowerSpin = false;

		final Sprite flower1 = new Sprite(
				GameManager.assets.getTexture("main_menu_flower1"));
		addChild(flower1);
		flower1.setPosition(162, -261);
		// Runs on each update and turns flower1 by 7 each time; flower2 below turns by -7, so the
		// two spin in opposite directions.
		flower1.setUpdateListener(new UpdateListener() {

			@Override
			public void onUpdate() {
				flower1.rotate(7);
			}
		});

		// Placed 4 units below flower1 and added after it; dec2 has the same relation to flower2.
		final Sprite dec1 = new Sprite(GameManager.assets.getTexture("main_menu_dec1"));
		addChild(dec1);
		dec1.setPosition(162, -265);

		final Sprite flower2 = new Sprite(
				GameManager.assets.getTexture("main_menu_flower2"));
		addChild(flower2);
		flower2.setPosition(210, -254);
		flower2.setUpdateListener(new UpdateListener() {

			@Override
			public void onUpdate() {
				flower2.rotate(-7);
			}
		});

		final Sprite dec2 = new Sprite(GameManager.assets.getTexture("main_menu_dec2"));
		addChild(dec2);
		dec2.setPosition(210, -258);

		final Sprite flower3 = new Sprite(
				GameManager.assets.getTexture("main_menu_flower3"));
		addChild(flower3);
		flower3.setPosition(174, 237);
		// Unlike the first two flowers, this one only moves once flowerSpin is true.
		flower3.setUpdateListener(new UpdateListener() {
			@Override
			public void onUpdate() {
				if (flowerSpin == true) {
					// The pivot depends on the sprite's size. For a width of 100 and a height of
					// 80 it is (441 - 50, 854 - (214 - 40)) = (391, 680). updateMatrix is called
					// after each rotateAround, which the plain rotate calls above do not do.
					flower3.rotateAround(10, 441 - flower3.getWidth() / 2.0f, 854
							- (214 - flower3.getHeight() / 2.0f));
					flower3.updateMatrix();
				}
			}
		});

		Sprite playButton = ButtonFactory.createButton(GameManager.assets.getTexture("main_menu_play"),
				GameManager.assets.getTexture("main_menu_play_press"),
				new ClickListener() {

					@Override
					public void onClick(float x, float y) {
						GameManager.assets.clickSound.play();
						// The Runnable that shows level select is handed to GameManager.startGame,
						// which decides when it runs.
						GameManager.startGame(1, new Runnable() {

							@Override
							public void run() {
								GameManager.showLevelSelect();
							}
						});
					}
				});
		addChild(playButton);
		playButton.setPosition(0, 105);

		Sprite gameButton = ButtonFactory.createButton(
				GameManager.assets.getTexture("main_menu_gamebox"),
				GameManager.assets.getTexture("main_menu_gamebox_press"),
				new ClickListener() {

					@Override
					public void onClick(float x, float y) {
						GameManager.openSecondMenu();
						GameManager.assets.clickSound.play();
					}
				});
		addChild(gameButton);
		gameButton.setPosition(0, -43);

		Sprite moreButton = ButtonFactory.createButton(
				GameManager.assets.getTexture("main_menu_more"),
				GameManager.assets.getTexture("main_menu_more_press"),
				new ClickListener() {

					@Override
					public void onClick(float x, float y) {
						GameManager.openMoreGames();
						GameManager.assets.clickSound.play();
					}
				});
		addChild(moreButton);
		moreButton.setPosition(-15, -175);

		// then comes the music control
		final Sprite musicButton = new Sprite(
				GameManager.assets.getTexture("main_menu_music_btn"));
		addChild(musicButton);
		musicButton.setPosition(188, 100);

		final Sprite muteSign = new Sprite(GameManager.assets.getTexture("ban"));
		addChild(muteSign);

		// On build, music only starts when the saved setting is not muted, and only in that case
		// is the mute sign hidden. The sign's visibility therefore matches the muted state from
		// the start.
		if (!GameManager.levels.isMusicMuted()) {
			SoundManager.getInstance().playMusic();
			SoundManager.getInstance().resumeMusic();
			muteSign.setVisible(false);
		}

		// Set after the branch so the sign is positioned whether or not it is visible.
		muteSign.setPosition(186, 107);

		musicButton.setClickListener(new ClickListener() {

			@Override
			public void onClick(float x, float y) {
				// The sign's visibility drives the toggle. Once hidden, music plays and false is
				// saved. Once shown, music is paused and stopped and true is saved.
				muteSign.setVisible(!muteSign.isVisible());
				if (!muteSign.isVisible()) {
					SoundManager.getInstance().playMusic();
					SoundManager.getInstance().resumeMusic();
					GameManager.levels.setMusicMuted(false);
				} else {
					SoundManager.getInstance().pauseMusic();
					SoundManager.getInstance().stopMusic();
					GameManager.levels.setMusicMuted(true);
				}
			}
		});

		// This icon and the wiki icon are plain sprites rather than ButtonFactory buttons, so they
		// show press feedback by scaling to 1.3 on press and back to 1.0 on release.
		final Sprite achievementButton = new Sprite(
				GameManager.assets.getTexture("main_menu_achievenemt_btn"));
		addChild(achievementButton);
		achievementButton.setPosition(187, 10);
		achievementButton.setClickListener(new ClickListener() {

			@Override
			public void onClick(float x, float y) {
				GameManager.openActivity(AchievementActivity.class);
				GameManager.assets.clickSound.play();
			}
		});

		achievementButton.setPressListener(new PressListener() {
			@Override
			public void onPress(float x, float y) {
				achievementButton.setScale(1.3f);
			}
		});

		achievementButton.setReleaseListener(new ReleaseListener() {
			@Override
			public void onRelease(float x, float y) {
				achievementButton.setScale(1.0f);
			}
		});

		final Sprite wikiButton = new Sprite(
				GameManager.assets.getTexture("main_menu_wiki_btn"));
		addChild(wikiButton);
		wikiButton.setPosition(187, -75);
		wikiButton.setClickListener(new ClickListener() {

			@Override
			public void onClick(float x, float y) {

				GameManager.assets.clickSound.play();
				GameManager.openWiki(new Runnable() {
					@Override
					public void run() {

					}

				});
			}

		});
		wikiButton.setPressListener(new PressListener() {

			@Override
			public void onPress(float x, float y) {
				wikiButton.setScale(1.3f);
			}

		});

		wikiButton.setReleaseListener(new ReleaseListener() {

			@Override
			public void onRelease(float x, float y) {
				wikiButton.setScale(1.0f);
			}

		});

		setBackKeyListener(new BackKeyListener() {

			@Override
			public boolean onBack() {
				// Always returns true after delegating to GameManager.onBack.
				GameManager.onBack();
				return true;
			}

		});

		addLogo();

	}

	/**
	 * Uses move rather than setPosition, so the panel is shifted by (-150, -330) from wherever it
	 * starts.
	 */
	private void addLogo() {
		BonusStarPanel bonusPanel = new BonusStarPanel();
		addChild(bonusPanel);
		bonusPanel.move(-150, -330);
	}

	/**
	 * Each call plays the slash sound again. Nothing here sets the flag back to false, so the spin
	 * continues once started.
	 */
	public void startFlowerSpin() {
		flowerSpin = true;
		GameManager.assets.slashSound.play();
	}
}
