package com.solbelor.newslash2.game;

import android.content.Intent;

import com.solbelor.bannerad.AdDismissListener;
import com.solbelor.bannerad.BannerAdManager;
import com.solbelor.bannerad.links.AdActionHandler;
import com.solbelor.d.api.GameServiceClient;
import com.solbelor.d.exception.ApiException;
import com.solbelor.glengine3d.core.event.touch.ClickListener;
import com.solbelor.glengine3d.core.scene.node.Node;
import com.solbelor.glengine3d.engine.thread.GLThread;
import com.solbelor.glengine3d.gl.render.Renderer;
import com.solbelor.glengine3d.log.Logger2;
import com.solbelor.glengine3d.texture.TextureManager;
import com.solbelor.glengine3d.texture.TextureRegion;
import com.solbelor.newslash2.NewSlash2Activity;
import com.solbelor.newslash2.core.LabelFactory;
import com.solbelor.newslash2.dialog.ItemUseDialog;
import com.solbelor.newslash2.dialog.LockedLevelDialog;
import com.solbelor.newslash2.dialog.NotEnoughCoinDialog;
import com.solbelor.newslash2.dialog.UnlockNextLevelDialog;
import com.solbelor.newslash2.menu.ChapterMenu;
import com.solbelor.newslash2.menu.GameOverScreen;
import com.solbelor.newslash2.menu.LoadingScreen;
import com.solbelor.newslash2.menu.MainMenuScreen;
import com.solbelor.newslash2.menu.PauseScreen;
import com.solbelor.newslash2.menu.SecondMenu;
import com.solbelor.newslash2.menu.ShopScreen;
import com.solbelor.newslash2.menu.WikiScreen;
import com.solbelor.newslash2.menu.tutorial.TutorialForthLayer;
import com.solbelor.newslash2.menu.tutorial.TutorialThirdLayer;
import com.solbelor.newslash2.model.RoleData;
import com.solbelor.newslash2.resource.GameResources;
import com.solbelor.newslash2.storage.GameProgress;
import com.solbelor.util.DeviceInfo;

import java.util.Locale;

/**
 * The game's hub: the loaded resources, the save, the level controller and the
 * scene's layers, and the way between the screens. Scene changes run on the GL
 * thread (where the touches and the frames run); menus that load textures load
 * them on a thread of their own first; Android UI goes to the UI thread.
 */
public class GameManager {
	private static NewSlash2Activity activity;

	/**
	 * All of these names refer to one GameResources, set by init. Reassigning one name does not
	 * change the others.
	 */
	public static GameResources assets, Assets, textureLoader;
	/**
	 * All of these names refer to one GameProgress, set by init.
	 */
	public static GameProgress playerData, levelCounters, LevelCounters, levels, counters;
	public static LevelController game;
	public static SceneManager sceneManager;
	public static LoadingScreen loadingProgress;
	// the screens whose coin and star boards follow the coins and stars that arrive:
	// the level grid (the shop opens over it) and the result screen
	public static ChapterMenu chapterMenu;
	public static GameOverScreen statusPanel;

	private static MainMenuScreen mainMenu;
	private static SecondMenu secondMenu;
	private static ShopScreen shopScreen;
	private static WikiScreen wikiScreen;
	private static PauseScreen pauseScreen;
	/**
	 * The dialog shown, if any; showDialog replaces it.
	 */
	private static Node dialog;

	/** The atlas lookup of the tutorial layers. */
	public static class Assets {
		/**
		 * Reads the assets field, so this works only after init.
		 */
		public static TextureRegion getTexture(String key) {
			return assets.getTexture(key);
		}
	}

	// ------------------------------------------------------------
	// life cycle
	// ------------------------------------------------------------

	public static void init(NewSlash2Activity gameActivity) {
		activity = gameActivity;
		assets = Assets = textureLoader = new GameResources(gameActivity);
		playerData = levelCounters = LevelCounters = levels = counters = new GameProgress(gameActivity);
		sceneManager = new SceneManager(Renderer.getInstance().getRoot());
		game = null;
		loadingProgress = null;
		chapterMenu = null;
		statusPanel = null;
		mainMenu = null;
		secondMenu = null;
		shopScreen = null;
		wikiScreen = null;
		pauseScreen = null;
		dialog = null;
	}

	/** Loader thread: shows the loading screen while the game's resources load. */
	public static void loadResources() {
		final LoadingScreen screen = new LoadingScreen();
		// Set before the screen is queued, so enterMenu can find it.
		loadingProgress = screen;
		GLThread.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				// Added on the GL thread, while loading goes on here.
				sceneManager.addScreen(screen);
			}
		});
		assets.loadGame();
		RoleData.loadProfiles(activity);
		LabelFactory.init();
	}

	public static void startGame() {
		game = new LevelController();
	}

	public static void enterMenu() {
		// Needs loadResources first. The loading screen leaves the scene before its textures are
		// unloaded.
		setLoading(false);
		loadingProgress.removeFromParent();
		loadingProgress = null;
		assets.unloadLoading();
		showMainMenu();
		mainMenu.startFlowerSpin();
	}

	/** The game ends: keeps the progress and takes the game off the scene. */
	public static void release() {
		// The save is committed before the scene is cleared.
		playerData.commit();
		Renderer.getInstance().getRoot().removeAllChildren();
	}

	/** The activity's spinner, while the game loads. */
	public static void setLoading(boolean loading) {
		if (loading) {
			showLoading();
		} else {
			hideLoading();
		}
	}

	public static void showLoading() {
		activity.showLoading();
	}

	public static void hideLoading() {
		activity.hideLoading();
	}

	// ------------------------------------------------------------
	// menus
	// ------------------------------------------------------------

	public static void showMainMenu() {
		if (wikiScreen != null) {
			// The wiki leaves the scene before its textures are unloaded.
			wikiScreen.removeFromParent();
			wikiScreen = null;
			assets.unloadWiki();
		}
		if (statusPanel != null) {
			leaveLevel();
		}
		// Only one main menu is kept.
		if (mainMenu == null) {
			mainMenu = new MainMenuScreen();
			sceneManager.addScreen(mainMenu);
		}
	}

	/** Play: the furthest level the player has reached, once it is loaded. */
	public static void startGame(int mode, final Runnable onStart) {
		game.load(levels.getUnlockedChapter(), levels.getUnlockedLevel(), new Runnable() {
			@Override
			public void run() {
				onStart.run();
				// (240, 427) is the centre of the 480x854 virtual screen.
				game.getBoard().getRoot().setPosition(240, 427);
				game.getBoard().enableSlicing();
			}
		});
	}

	/** Shows the level: takes off the screens in front of it (main menu, result screen). */
	public static void showLevelSelect() {
		if (mainMenu != null) {
			mainMenu.removeFromParent();
			mainMenu = null;
		}
		if (statusPanel != null) {
			statusPanel.removeFromParent();
			statusPanel = null;
		}
	}

	/** The world select, from the main menu. */
	public static void openSecondMenu() {
		showChapterSelect(1, null);
	}

	/** The world select on the page of a world (back from its level grid), then the Runnable. */
	public static void showChapterSelect(final int page, final Runnable then) {
		TextureManager.getInstance().startThread(new Runnable() {
			@Override
			public void run() {
				// The atlas loads on the loader thread; the screen is built on the GL thread
				// afterwards.
				assets.loadSecondMenu();
				GLThread.getInstance().queueEvent(new Runnable() {
					@Override
					public void run() {
						secondMenu = new SecondMenu(page);
						sceneManager.addScreen(secondMenu);
						// The main menu goes only after the world select is up, so no frame shows
						// neither.
						if (mainMenu != null) {
							mainMenu.removeFromParent();
							mainMenu = null;
						}
						if (then != null) {
							then.run();
						}
					}
				});
			}
		});
	}

	public static void hideSecondMenu() {
		if (secondMenu != null) {
			secondMenu.removeFromParent();
			secondMenu = null;
			assets.unloadSecondMenu();
		}
	}

	/**
	 * The level grid of world, on the page of level, then the Runnable (from the
	 * world select, and from a level: paused, cleared or on the way to the shop).
	 */
	public static void startLevel(final int world, final int level, final Runnable then) {
		TextureManager.getInstance().startThread(new Runnable() {
			@Override
			public void run() {
				assets.loadThirdMenu();
				GLThread.getInstance().queueEvent(new Runnable() {
					@Override
					public void run() {
						// the world select goes first: both atlases hold "common_return"
						hideSecondMenu();
						chapterMenu = new ChapterMenu(world, level);
						sceneManager.addScreen(chapterMenu);
						chapterMenu.showAllPages();
						if (then != null) {
							then.run();
						}
						// Last, so then runs while the level and its screens are still on the
						// scene.
						leaveLevel();
					}
				});
			}
		});
	}

	// the level and the screens over it go
	private static void leaveLevel() {
		if (pauseScreen != null) {
			pauseScreen.removeFromParent();
			pauseScreen = null;
		}
		if (statusPanel != null) {
			statusPanel.removeFromParent();
			statusPanel = null;
		}
		// A board root means a level is loaded.
		if (game.getBoard().getRoot() != null) {
			game.getBoard().unload();
		}
	}

	/** The level grid goes (a level starts, or the world select came back). */
	public static void finishTransition() {
		// Needs the level grid to be up.
		chapterMenu.removeFromParent();
		chapterMenu = null;
		assets.unloadThirdMenu();
	}

	/**
	 * Clears the way to the shop: the level grid slides its buttons away (and
	 * then opens the shop); a level goes back to its level grid first.
	 */
	public static void closeMenu() {
		if (chapterMenu != null) {
			chapterMenu.playExitAnimation();
		} else {
			// From a level, the grid is built first, and the exit animation starts once it is up.
			startLevel(game.getWorldIndex(), game.getLevelIndex(), new Runnable() {
				@Override
				public void run() {
					chapterMenu.playExitAnimation();
				}
			});
		}
	}

	/** The shop, over the level grid (once). */
	public static void openShop() {
		// There is at most one shop, and only over the level grid.
		if (shopScreen == null && chapterMenu != null) {
			shopScreen = new ShopScreen();
			sceneManager.addScreen(shopScreen);
			shopScreen.show();
		}
	}

	/** The shop slides away, then the Runnable. */
	public static void runWithTransition(final Runnable then) {
		shopScreen.hide(new Runnable() {
			@Override
			public void run() {
				// Cleared only once the slide is done, so openShop refuses a second shop
				// meanwhile.
				shopScreen = null;
				then.run();
			}
		});
	}

	public static void openWiki(final Runnable then) {
		TextureManager.getInstance().startThread(new Runnable() {
			@Override
			public void run() {
				assets.loadWiki();
				GLThread.getInstance().queueEvent(new Runnable() {
					@Override
					public void run() {
						wikiScreen = new WikiScreen();
						sceneManager.addScreen(wikiScreen);
						// then runs once the wiki is on the scene.
						then.run();
					}
				});
			}
		});
	}

	public static void openActivity(final Class<?> screen) {
		// Android UI calls are posted to the UI thread from whatever thread calls this.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.startActivity(new Intent(activity, screen));
			}
		});
	}

	/** The publisher's page of games. */
	public static void openMoreGames() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AdActionHandler.openLinksPage(activity, activity.getPackageName());
			}
		});
	}

	/** Back on the main menu: the exit list (or the exit dialog); exiting closes the game. */
	public static void onBack() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				BannerAdManager.showAdOrExit(activity, new AdDismissListener() {
					@Override
					public void onExit() {
						activity.finish();
					}
				});
			}
		});
	}

	// ------------------------------------------------------------
	// the level
	// ------------------------------------------------------------

	/** Takes the last level's layer off the scene. */
	public static void releaseScene() {
		sceneManager.releaseGameLayer();
	}

	public static void showPauseMenu() {
		pauseScreen = new PauseScreen();
		sceneManager.addScreen(pauseScreen);
	}

	/** The level goes on, unless it is cleared (its result is up). */
	public static void resumeGame() {
		if (statusPanel == null) {
			game.getBoard().resumeScene();
		}
	}

	/** The result of a cleared level; the rate dialog once the first world is passed. */
	public static void showResult(int score, int coins, int highScore, int time,
			int cuts, int areaPercent, int coinsEarned, int lastBest) {
		statusPanel = new GameOverScreen();
		sceneManager.addScreen(statusPanel);
		statusPanel.setResult(score, coins, highScore, time, cuts,
				areaPercent, coinsEarned, lastBest);
		statusPanel.onShow();
		// The first world's last level: its index equals that world's board count.
		if (game.getWorldIndex() == 1 && game.getLevelIndex() == RoleData.boardCounts[0]) {
			activity.requestRate();
		}
	}

	/** The tools guide, when the player has not seen it by level 1-6. */
	public static void showLevelTip() {
		if (!levels.isGuideShown(2)) {
			// Marked before it is shown, so the guide appears once.
			levels.markGuideShown(2);
			new TutorialThirdLayer().show();
			game.getBoard().pause();
		}
	}

	public static void showTutorial() {
		new TutorialForthLayer().show();
	}

	// ------------------------------------------------------------
	// dialogs: one at a time, over everything
	// ------------------------------------------------------------

	private static void showDialog(Node newDialog) {
		// The previous dialog goes first; only one is on the scene at a time.
		hideDialog();
		dialog = newDialog;
		sceneManager.pushLayer(dialog);
		// Centre of the virtual screen.
		dialog.setPosition(240, 427);
	}

	public static void hideDialog() {
		if (dialog != null) {
			dialog.removeFromParent();
			dialog = null;
		}
	}

	/** Pay price coins for the next level; close null closes the dialog. */
	public static void showUnlockDialog(ClickListener ok, ClickListener close, int price) {
		UnlockNextLevelDialog unlock = new UnlockNextLevelDialog();
		unlock.setPrice(price);
		unlock.setOkListener(ok);
		unlock.setCloseListener(close);
		showDialog(unlock);
	}

	public static void showNoCoinsDialog(ClickListener addMore, Runnable onClose, boolean isStar) {
		NotEnoughCoinDialog noCoins = new NotEnoughCoinDialog();
		noCoins.setAddMoreListener(addMore);
		noCoins.setMessage(isStar, onClose);
		showDialog(noCoins);
	}

	/** The upgrade of a tool, confirmed by ok. */
	public static void purchaseProp(int type, int level, int seconds, int nextSeconds,
			int stars, ClickListener ok) {
		ItemUseDialog upgrade = new ItemUseDialog();
		upgrade.setValues(type, level, seconds, nextSeconds, stars);
		upgrade.setOkListener(ok);
		showDialog(upgrade);
	}

	/** The fifth failure on the furthest level: skip it or go to the shop. */
	public static void onTutorialPassed() {
		showDialog(new LockedLevelDialog());
	}

	// ------------------------------------------------------------
	// economy
	// ------------------------------------------------------------

	public static void buyExchangeItem(final int index) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.purchaseItem(index);
			}
		});
	}

	/** Free coins: the offer wall. */
	public static void refreshCoins() {
		activity.showOfferWallSimple();
	}

	/** The player's total score to the game box's scores. */
	public static void submitScore() {
		// The score is read on the calling thread, before the network call.
		final int score = levels.getTotalScore();
		// Android does not allow network calls on the main thread. A failure is only logged, with
		// no retry.
		new Thread() {
			@Override
			public void run() {
				try {
					GameServiceClient.INSTANCE.submitScore(DeviceInfo.getDeviceModel(activity),
							activity.getPackageName(), score, Locale.getDefault().toString(),
							DeviceInfo.getDeviceSerial(activity));
				} catch (ApiException e) {
					Logger2.error("score not submitted: " + e.getMessage());
				}
			}
		}.start();
	}
}
