package com.solbelor.newslash2;

import static com.solbelor.newslash2.GameDriver.board;
import static com.solbelor.newslash2.GameDriver.field;
import static com.solbelor.newslash2.GameDriver.roles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.solbelor.d.server.ServerStandIn;
import com.solbelor.glengine3d.core.scene.node.sprite.Sprite;
import com.solbelor.glengine3d.scene.node.base.Layer;
import com.solbelor.glengine3d.text.TextNode;
import com.solbelor.newslash2.core.ScoreCalculator;
import com.solbelor.newslash2.dialog.LockedLevelDialog;
import com.solbelor.newslash2.dialog.NotEnoughCoinDialog;
import com.solbelor.newslash2.dialog.UnlockNextLevelDialog;
import com.solbelor.newslash2.game.GameManager;
import com.solbelor.newslash2.menu.ChapterMenu;
import com.solbelor.newslash2.menu.GameOverScreen;
import com.solbelor.newslash2.menu.PauseScreen;
import com.solbelor.newslash2.menu.SecondMenu;
import com.solbelor.newslash2.menu.ShopScreen;
import com.solbelor.newslash2.menu.logo.GameOverPanel;
import com.solbelor.newslash2.menu.tutorial.TutorialPagesLayer;
import com.solbelor.newslash2.slicing.RoleSprite;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

// A level from its grid or from Play, to the pause, result and locked-level screens.
@RunWith(RobolectricTestRunner.class)
public class LevelTest {
    @After
    public void tearDown() {
        // The activity is never destroyed between tests, so queued GL work and textures are
        // cleared here.
        GameDriver.clear();
    }

    /** Level 1-2, the furthest, from its grid. */
    private static GameDriver playLevel() throws Exception {
        GameDriver game = GameDriver.start();
        // Unlocking 1-2 makes it the furthest level, so the grid's second start button plays it.
        GameManager.levels.unlockLevel(1, 2);
        game.openLevelGrid();
        // get(1) is the second start button in drawing order: level 2.
        game.tap(game.findAll("thirdmenu_start_bg").get(1));
        // The grid leaves the scene once the level is up.
        game.until(() -> game.find(ChapterMenu.class) == null);
        assertEquals(2, GameManager.game.getLevelIndex());
        return game;
    }

    /** Swipes across a role: the try fails; once the slice effect is over the level starts again (or locks). */
    private static void fail(GameDriver game) {
        RoleSprite role = roles().get(0);
        // An 80-wide horizontal swipe straight through the role's centre.
        game.swipe(role.getX() - 40, role.getY(), role.getX() + 40, role.getY());
        // Twenty frames for the slice effect to end and the level to restart.
        game.frames(20);
    }

    private static double distance(RoleSprite a, RoleSprite b) {
        return Math.hypot(a.getX() - b.getX(), a.getY() - b.getY());
    }

    private static String text(Object node, String field) {
        return ((TextNode) ReflectionHelpers.getField(node, field)).getText();
    }

    @Test
    public void backKeyPausesTheLevelAndThePauseMenuResumesItOrGoesBackToTheGrid() throws Exception {
        GameDriver game = playLevel();
        game.activity.onBackPressed();
        // Two frames for the back key to be taken and the pause screen to appear.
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
    public void backKeyUnderADialogOrATutorialGoesToItAndNoFurther() throws Exception {
        GameDriver game = GameDriver.start();
        // Enough coins for the unlock dialog opened next.
        GameManager.levels.addCoins(400);
        game.openLevelGrid();
        game.tap("thirdmenu_item_unlockit");
        // Back under the unlock dialog must not leave the grid for the world select; the dialog
        // stays and its OK is tapped.
        game.back();
        assertNull(game.find(SecondMenu.class));
        game.tap("word_ok");
        assertEquals(2, GameManager.levels.getUnlockedLevel());

        game.tap("ui_shop_btn");
        game.tap(game.findAll("shop_prop_upgrade").get(0));
        game.back();
        assertNotNull(game.find(ShopScreen.class));
        game.tap("dialog_close");
        game.tap("shop_back_btn");

        game.tap(game.findAll("thirdmenu_start_bg").get(0));
        game.until(() -> game.find(TutorialPagesLayer.class) != null);
        // Back during the tutorial must not pause anything.
        game.back();
        assertNull(game.find(PauseScreen.class));
    }

    @Test
    public void cuttingTheBoardBelowAQuarterClearsTheLevelToItsResultAndUnlocksTheNext() throws Exception {
        ServerStandIn server = ServerStandIn.start();
        server.reset();
        GameDriver game = GameDriver.start();
        // With both guides marked shown, no tutorial covers levels 1 and 2.
        GameManager.levels.markGuideShown(1);
        GameManager.levels.markGuideShown(2);
        game.play();
        // 1-1: the bomb leaves one role, to cut around
        game.tap("toollist_btn");
        game.tap("shop_bomb");
        float area = field().area();
        // At most eight cuts, stopping once less than a quarter of the board is left.
        for (int i = 0; i < 8 && field().area() >= area / 4; i++) {
            game.cutBeside();
        }
        float left = field().area() / area;
        assertTrue(left < 0.25f);
        game.until(() -> game.find(GameOverScreen.class) != null);

        int score = GameManager.levels.getHighestScore(1, 1);
        assertTrue(score > 1000);
        GameOverPanel panel = game.find(GameOverPanel.class);
        assertEquals(score + "", text(panel, "scoreText"));
        // Accuracy is the fraction left, truncated to whole percent: 0.237 shows as 23%.
        assertEquals((int) (left * 100) + "%", text(panel, "accuracyText"));
        // a first clear: a hundredth of the score, and a tenth of it over the best (none)
        int coins = score / 100 + score / 10;
        // Example: a score of 1500 gives 15 + 150 = 165 coins.
        assertEquals(coins + "", text(panel, "starText"));
        assertEquals(coins, GameManager.levels.getCoinLeft());
        int stars = GameManager.levels.getStarCollect();
        assertEquals(ScoreCalculator.calculateStars(score), stars);
        // The stars come up one after another, so the driver waits until the number shown matches.
        game.until(() -> game.findAll("ui_over_star1").size() + game.findAll("ui_over_star2").size()
                + game.findAll("ui_over_star3").size() == stars);
        GameOverScreen result = game.find(GameOverScreen.class);
        assertEquals(stars + "", text(result, "starCountText"));
        assertEquals(coins + "", text(result, "coinCountText"));
        assertEquals(2, GameManager.levels.getUnlockedLevel());

        // the player's total score
        game.tap("ui_over_submit");
        game.until(() -> server.received("submitgamescore").size() == 1);
        assertEquals(score, server.received("submitgamescore").get(0).getInt("score"));

        game.tap("ui_over_back");
        game.until(() -> game.find(ChapterMenu.class) != null);
        assertNull(game.find(GameOverScreen.class));
    }

    @Test
    public void swipeAcrossARoleFailsTheTryAndTheFifthOnTheFurthestLevelLocksItTillSkippedForCoins() throws Exception {
        GameDriver game = playLevel();
        GameManager.levels.addCoins(1000);
        Layer root = board().getRoot();
        // a moment when no other role is within 70 of the first: the blade takes it alone
        game.until(() -> Math.min(distance(roles().get(0), roles().get(1)), distance(roles().get(0), roles().get(2))) > 70);
        RoleSprite role = roles().get(0);
        float x = role.getX();
        float y = role.getY();
        game.swipe(x - 40, y, x + 40, y);
        // the role is slashed under the slice effect, the others stand still
        assertEquals(2, roles().size());
        assertFalse(roles().contains(role));
        Sprite slice = ReflectionHelpers.getField(board(), "sliceEffect");
        // The slice effect sits on the slashed role's position, within half a unit.
        assertEquals(x, slice.getX(), 0.5);
        assertEquals(y, slice.getY(), 0.5);
        assertEquals(0, roles().get(0).getVelocityX(), 0);
        // then the level starts again, once
        game.frames(20);
        // The restart builds a new root and brings all three roles back.
        assertNotSame(root, board().getRoot());
        assertEquals(3, roles().size());
        root = board().getRoot();
        // Five more frames and the same root: the restart happens only once.
        game.frames(5);
        assertSame(root, board().getRoot());
        // The swipe above was the first try, so this loop makes tries 2 to 4; the fifth try locks
        // the level.
        for (int i = 2; i <= 4; i++) {
            fail(game);
        }
        assertNull(game.find(LockedLevelDialog.class));
        fail(game);
        assertNotNull(game.find(LockedLevelDialog.class));
        assertTrue(ReflectionHelpers.getField(board().getRoot(), "paused"));

        game.tap("word_skip_level");
        assertNull(game.find(LockedLevelDialog.class));
        // level 1-3: two levels before it
        assertEquals("800", text(game.find(UnlockNextLevelDialog.class), "inputField"));
        game.tap("word_ok");
        game.until(() -> GameManager.game.getLevelIndex() == 3 && game.find(UnlockNextLevelDialog.class) == null);
        // 1000 - 800 = 200 coins left.
        assertEquals(200, GameManager.levels.getCoinLeft());
        assertNotNull(GameManager.game.getBoard().getRoot());
    }

    @Test
    public void lockedLevelDialogWithoutTheCoinsToSkipLeadsToTheShopOverTheLevelGrid() throws Exception {
        GameDriver game = playLevel();
        // No coins are added here, so after the fifth failed try skipping costs more than the
        // player holds.
        for (int i = 0; i < 5; i++) {
            fail(game);
        }
        game.tap("word_skip_level");
        game.tap("word_ok");
        assertNotNull(game.find(NotEnoughCoinDialog.class));
        game.tap("word_add_more");
        game.until(() -> game.find(ShopScreen.class) != null);
        assertNull(game.find(NotEnoughCoinDialog.class));
        assertNotNull(game.find(ChapterMenu.class));
        // The level is left: the board has no root.
        assertNull(GameManager.game.getBoard().getRoot());
    }
}
