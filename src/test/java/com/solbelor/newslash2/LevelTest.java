package com.solbelor.newslash2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solbelor.d.server.ServerStandIn;
import com.solbelor.glengine3d.engine.thread.GLThread;
import com.solbelor.glengine3d.text.TextNode;
import com.solbelor.newslash2.dialog.LockedLevelDialog;
import com.solbelor.newslash2.dialog.NotEnoughCoinDialog;
import com.solbelor.newslash2.dialog.UnlockNextLevelDialog;
import com.solbelor.newslash2.game.GameManager;
import com.solbelor.newslash2.menu.ChapterMenu;
import com.solbelor.newslash2.menu.GameOverScreen;
import com.solbelor.newslash2.menu.PauseScreen;
import com.solbelor.newslash2.menu.ShopScreen;
import com.solbelor.newslash2.menu.logo.GameOverPanel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

// Level play itself (cuts, roles, the five failures) is issue 9's: these jobs start a level
// from its grid and reach the pause, result and locked-level screens through GameManager.
@RunWith(RobolectricTestRunner.class)
public class LevelTest {
    @After
    public void tearDown() {
        GameDriver.clear();
    }

    /** Level 1-2 (levels up to 1-3 unlocked), from its grid. */
    private static GameDriver playLevel() throws Exception {
        GameDriver game = GameDriver.start();
        GameManager.levels.unlockLevel(1, 3);
        game.openLevelGrid();
        game.tap(game.findAll("thirdmenu_start_bg").get(1));
        game.until(() -> game.find(ChapterMenu.class) == null);
        assertEquals(2, GameManager.game.getLevelIndex());
        return game;
    }

    private static void onGlThread(GameDriver game, Runnable work) {
        GLThread.getInstance().queueEvent(work);
        game.frames(20);
    }

    private static String text(Object node, String field) {
        return ((TextNode) ReflectionHelpers.getField(node, field)).getText();
    }

    @Test
    public void backKeyPausesTheLevelAndThePauseMenuResumesItOrGoesBackToTheGrid() throws Exception {
        GameDriver game = playLevel();
        game.activity.onBackPressed();
        game.frames(2);
        assertNotNull(game.find(PauseScreen.class));
        assertTrue(ReflectionHelpers.getField(GameManager.game.getBoard().getRoot(), "paused"));

        game.tap("pause_btn_resume");
        assertNull(game.find(PauseScreen.class));
        assertFalse(ReflectionHelpers.getField(GameManager.game.getBoard().getRoot(), "paused"));

        game.activity.onBackPressed();
        game.frames(2);
        game.tap("end_btn_back");
        game.until(() -> game.find(ChapterMenu.class) != null);
        assertNull(game.find(PauseScreen.class));
        assertNull(GameManager.game.getBoard().getRoot());
    }

    @Test
    public void resultScreenShowsScoreStarsAndCoinsAndSubmitsTheScore() throws Exception {
        ServerStandIn server = ServerStandIn.start();
        server.reset();
        GameDriver game = playLevel();
        GameManager.levels.addCoins(1500);
        GameManager.levels.recordLevelResult(1, 1, 2500);
        onGlThread(game, () -> GameManager.showResult(3200, 1500, 3200, 105, 4, 20, 120, 0));
        GameOverPanel panel = game.find(GameOverPanel.class);
        assertEquals("3200", text(panel, "scoreText"));
        assertEquals("1:5", text(panel, "timeText"));
        assertEquals("20%", text(panel, "accuracyText"));
        assertEquals("120", text(panel, "starText"));
        // three stars, new to the balance
        assertEquals(3, GameManager.levels.getStarCollect());
        game.until(() -> game.findAll("ui_over_star1").size() + game.findAll("ui_over_star2").size()
                + game.findAll("ui_over_star3").size() == 3);
        GameOverScreen result = game.find(GameOverScreen.class);
        assertEquals("3", text(result, "starCountText"));
        assertEquals("1500", text(result, "coinCountText"));

        // the player's total score
        game.tap("ui_over_submit");
        game.until(() -> server.received("submitgamescore").size() == 1);
        assertEquals(2500, server.received("submitgamescore").get(0).getInt("score"));

        game.tap("ui_over_back");
        game.until(() -> game.find(ChapterMenu.class) != null);
        assertNull(game.find(GameOverScreen.class));
    }

    @Test
    public void lockedLevelDialogSkipsTheLevelForCoins() throws Exception {
        GameDriver game = playLevel();
        GameManager.levels.addCoins(1000);
        onGlThread(game, () -> GameManager.onTutorialPassed());
        assertNotNull(game.find(LockedLevelDialog.class));

        game.tap("word_skip_level");
        assertNull(game.find(LockedLevelDialog.class));
        // level 1-3: two levels before it
        assertEquals("800", text(game.find(UnlockNextLevelDialog.class), "inputField"));
        game.tap("word_ok");
        game.until(() -> GameManager.game.getLevelIndex() == 3 && game.find(UnlockNextLevelDialog.class) == null);
        assertEquals(200, GameManager.levels.getCoinLeft());
        assertNotNull(GameManager.game.getBoard().getRoot());
    }

    @Test
    public void lockedLevelDialogWithoutTheCoinsToSkipLeadsToTheShopOverTheLevelGrid() throws Exception {
        GameDriver game = playLevel();
        onGlThread(game, () -> GameManager.onTutorialPassed());
        game.tap("word_skip_level");
        game.tap("word_ok");
        assertNotNull(game.find(NotEnoughCoinDialog.class));
        game.tap("word_add_more");
        game.until(() -> game.find(ShopScreen.class) != null);
        assertNull(game.find(NotEnoughCoinDialog.class));
        assertNotNull(game.find(ChapterMenu.class));
        assertNull(GameManager.game.getBoard().getRoot());
    }
}
