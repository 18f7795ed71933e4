/*
 * Tests levels played through GameDriver, and the cutting and scoring code on its own. A level
 * test unlocks a level in GameManager.levels, calls play, then steers it with taps, swipes and
 * frames. It reads the board, its field polygon and roles through GameDriver's static helpers and
 * private fields by name. Some tests move roles, set their private timers or queue changes on
 * GLThread to force an event without waiting for it. The last two tests call SlicePolygon and
 * ScoreCalculator directly with no game running, so their numbers are exact.
 */
package com.solbelor.newslash2;

import static com.solbelor.newslash2.GameDriver.board;
import static com.solbelor.newslash2.GameDriver.field;
import static com.solbelor.newslash2.GameDriver.roles;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.solbelor.glengine3d.core.scene.node.sprite.Sprite;
import com.solbelor.glengine3d.engine.thread.GLThread;
import com.solbelor.glengine3d.math.geom.Vector2;
import com.solbelor.glengine3d.scene.node.base.Layer;
import com.solbelor.glengine3d.scene.node.base.sprite.PolygonSprite;
import com.solbelor.glengine3d.sprite.SpriteParams;
import com.solbelor.newslash2.core.ScoreCalculator;
import com.solbelor.newslash2.game.GameManager;
import com.solbelor.newslash2.menu.ChapterMenu;
import com.solbelor.newslash2.menu.GameOverScreen;
import com.solbelor.newslash2.menu.tutorial.TutorialForthLayer;
import com.solbelor.newslash2.menu.tutorial.TutorialPagesLayer;
import com.solbelor.newslash2.menu.tutorial.TutorialThirdLayer;
import com.solbelor.newslash2.model.RoleData;
import com.solbelor.newslash2.pool.HeartSprite;
import com.solbelor.newslash2.slicing.RoleSprite;
import com.solbelor.newslash2.slicing.SlicePolygon;
import com.solbelor.newslash2.storage.GameProgress;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

// A level as Play loads it: its board, roles, swipes (screen touches), tools and tutorials.
@RunWith(RobolectricTestRunner.class)
public class PlayTest {
    /**
     * Runs after every test, whether it passed or failed, so the next test starts from a fresh
     * GameDriver.
     */
    @After
    public void tearDown() {
        GameDriver.clear();
    }

    /**
     * Checks only the role's centre against the field polygon, not its radius.
     */
    private static boolean onBoard(RoleSprite role) {
        return field().isInsideAlt(new Vector2(role.getX(), role.getY()));
    }

    /**
     * Gives the first role of that kind in roles() order, or null when the level has none, which
     * the calling test then fails on.
     */
    private static RoleSprite role(int kind) {
        for (RoleSprite role : roles()) {
            if (role.getKind() == kind) {
                return role;
            }
        }
        return null;
    }

    // a height from 100 to 350 that no role right of x 290 comes within 45 of, or 0 (a swipe to x 320 misses roles, radius 25)
    private static float clearRow() {
        // Tries y 100, 110 and so on up to 350, and returns the first row that no blocking role is
        // near. A role blocks a row only when it is at x 290 or more and within 45 of that row: a
        // lone role at (300, 130) blocks rows 100 to 170, so 180 is returned. The 0 for no clear
        // row lies outside the range searched.
        for (float y = 100; y < 360; y += 10) {
            boolean clear = true;
            for (RoleSprite role : roles()) {
                clear &= role.getX() < 290 || Math.abs(role.getY() - y) >= 45;
            }
            if (clear) {
                return y;
            }
        }
        return 0;
    }

    @Test
    public void levelOneOneLoadsUnderItsTutorialPagesWhichCloseIntoPlay() throws Exception {
        // play opens 1-1. Its field must match the area of RoleData.shapes[0][0] within 1, its
        // board sprite's outline has four points, and it holds two roles of kind 1.
        GameDriver game = GameDriver.start();
        game.play();
        assertEquals(1, GameManager.game.getLevelIndex());
        assertEquals(RoleData.shapes[0][0].area(), field().area(), 1);
        PolygonSprite boardSprite = ReflectionHelpers.getField(board(), "boardSprite");
        assertEquals(4, boardSprite.getPath().size());
        assertEquals(2, roles().size());
        for (RoleSprite role : roles()) {
            assertEquals(1, role.getKind());
            assertTrue(onBoard(role));
        }
        // the pages hold the level still
        assertNotNull(game.find(TutorialPagesLayer.class));
        float x = roles().get(0).getX();
        game.frames(5);
        assertEquals(x, roles().get(0).getX(), 0);

        // A centre tap turns the tutorial page, which brings the start button to x 140.
        game.tapAt(240, 427);
        assertEquals(140, game.find("tutorial_start").getX(), 0.5);
        game.tap("tutorial_start");
        assertNull(game.find(TutorialPagesLayer.class));
        // After the start button, two frames are enough to move the first role.
        game.frames(2);
        assertTrue(x != roles().get(0).getX());
        // The level-1 guide is saved as shown, which the cut test sets beforehand with
        // markGuideShown to skip these pages.
        assertTrue(GameManager.levels.isGuideShown(1));
    }

    @Test
    public void laterLevelLoadsItsRolesAndSteelEdgesUnderItsGuideAndASwipeIntoSteelIsRefused() throws Exception {
        GameDriver game = GameDriver.start();
        // Unlocking up to 1-16 makes play open that level, under its TutorialForthLayer.
        GameManager.levels.unlockLevel(1, 16);
        game.play();
        assertNotNull(game.find(TutorialForthLayer.class));
        game.tap("tutorial_start");
        assertNull(game.find(TutorialForthLayer.class));
        assertEquals(3, roles().size());
        assertNotNull(role(2));

        // the board's right side, x 370 from y 60 to 398, is steel: swipe into it where no role is near
        float area = field().area();
        // The roles move, so up to 100 frames are run until clearRow finds a row.
        float y = clearRow();
        for (int frame = 0; y == 0 && frame < 100; frame++) {
            game.frames(1);
            y = clearRow();
        }
        // A swipe from x 470 to 320 crosses the steel edge at x 370 on a row no role is near. The
        // board keeps its whole area, and the steel flash shows where the swipe met that edge.
        game.swipe(470, y, 320, y);
        assertEquals(area, field().area(), 0);
        Sprite flash = ReflectionHelpers.getField(board(), "steelFlashEffect");
        assertTrue(flash.isVisible());
        assertEquals(370, flash.getX(), 3);
        assertEquals(y, flash.getY(), 0.5);
    }

    /**
     * Reads the private paused flag on the board's root layer, which a tutorial sets while it
     * holds the level.
     */
    private static boolean held() {
        return ReflectionHelpers.getField(board().getRoot(), "paused");
    }

    // back to the grid through the pause menu, then level (1-16) from it
    private static void toLevel(GameDriver game, int level) {
        // Uses the pause menu's back button from the level to reach ChapterMenu.
        game.back();
        game.tap("end_btn_back");
        game.until(() -> game.find(ChapterMenu.class) != null);
        // findAll lists all sixteen start buttons in order, so index level-1 picks the level.
        // Levels above 8 are on the grid's second page, which nextPage turns to before the tap.
        if (level > 8) {
            game.nextPage();
        }
        game.tap(game.findAll("thirdmenu_start_bg").get(level - 1));
        game.until(() -> game.find(ChapterMenu.class) == null);
    }

    @Test
    public void tutorialsHoldTheirLevelUntilTheirStartButtonAndTheResultsGuideLeavesItCleared() throws Exception {
        GameDriver game = GameDriver.start();
        GameManager.levels.unlockLevel(1, 16);
        // 1-1 from its grid, under its pages
        game.openLevelGrid();
        game.tap(game.findAll("thirdmenu_start_bg").get(0));
        game.until(() -> game.find(ChapterMenu.class) == null);
        assertNotNull(game.find(TutorialPagesLayer.class));
        assertTrue(held());
        game.tapAt(240, 427);
        game.tap("tutorial_start");
        assertFalse(held());

        // 1-6: its tip
        toLevel(game, 6);
        // 1-6's tip needs two centre taps before its start button, unlike 1-1's single tap.
        assertNotNull(game.find(TutorialThirdLayer.class));
        assertTrue(held());
        game.tapAt(240, 427);
        game.tapAt(240, 427);
        game.tap("tutorial_start");
        assertFalse(held());
        // its toolbar tap opens the tools and takes the toolbar's arrow down, with no second guide
        assertNotNull(game.find("tutorial_arrow"));
        game.tap("toollist_btn");
        assertTrue(game.find("shop_bomb").isVisible());
        assertNull(game.find("tutorial_arrow"));
        assertNull(game.find(TutorialThirdLayer.class));
        assertFalse(held());

        // 1-16: its guide at the start lets it run; on its result screen, it leaves the level cleared
        toLevel(game, 16);
        game.tap("tutorial_start");
        assertFalse(held());
        // the roles in the right leg, below a cut from its left side (not steel) to the upper right edge
        float[][] at = { { 280, 80 }, { 350, 100 }, { 345, 220 } };
        for (int i = 0; i < 3; i++) {
            roles().get(i).setVelocity(0, 0);
            roles().get(i).setWorldPosition(at[i][0], at[i][1]);
        }
        game.swipe(248.8f, 185, 420, 597);
        // The swipe clears the level, so its result screen comes up and brings the guide with it.
        game.until(() -> game.find(GameOverScreen.class) != null);
        assertNotNull(game.find(TutorialForthLayer.class));
        game.tap("tutorial_start");
        assertNull(game.find(TutorialForthLayer.class));
        // Once that guide closes, the level stays held under the result screen.
        assertTrue(held());
    }

    @Test
    public void swipeAcrossTheBoardCutsItAndTheEmptyPartFallsAway() throws Exception {
        GameDriver game = GameDriver.start();
        // Marking level 1's guide shown skips the tutorial pages, so play goes straight to a
        // running board.
        GameManager.levels.markGuideShown(1);
        game.play();
        float area = field().area();
        PolygonSprite boardSprite = ReflectionHelpers.getField(board(), "boardSprite");
        // cutBeside returns the swipe as x0, y0, x1, y1. When the two x values match, the cut was
        // vertical and the blade's x is compared; otherwise the blade's y is compared with y0.
        float[] line = game.cutBeside();

        float left = field().area();
        assertTrue(left < area);
        for (RoleSprite role : roles()) {
            assertTrue(onBoard(role));
        }
        // the blade flashes along the cut
        Sprite blade = game.find("blade");
        assertEquals(0, line[0] == line[2] ? blade.getX() - line[0] : blade.getY() - line[1], 0.5);
        // the piece cut off jumps, falls and fades away
        PolygonSprite piece = game.find(PolygonSprite.class);
        assertNotSame(boardSprite, piece);
        float y = piece.getY();
        game.frames(16);
        assertTrue(piece.getY() < y);
        game.frames(16);
        assertSame(boardSprite, game.find(PolygonSprite.class));
        // The bar fills as (1 - left / area) / 0.75. A cut that leaves 85% of the area reads 0.15
        // / 0.75 = 0.2, and the bar is full once three quarters of the area is gone.
        float filled = (1 - left / area) / 0.75f;
        Sprite bar = ReflectionHelpers.getField(board(), "progressBar");
        assertEquals(filled, ((SpriteParams) ReflectionHelpers.getField(bar, "params")).uvRect.right, 0.02);
    }

    @Test
    public void rolesBounceChangeAndTheSheepPairMergesIntoHeartsUntilTheBoardIsFull() throws Exception {
        GameDriver game = GameDriver.start();
        // Unlocking up to 2-10 makes play open that level, with five roles including kinds 6, 7
        // and 8.
        GameManager.levels.unlockLevel(2, 10);
        game.play();
        assertEquals(5, roles().size());
        // the sheep meet: they stop under a heart
        RoleSprite six = role(6);
        RoleSprite seven = role(7);
        assertFalse(six.isPaused() || seven.isPaused());
        // Placing 7 five units above 6 makes them meet within one frame. Both stop, and the heart
        // appears 20 above role 7.
        seven.setWorldPosition(six.getX(), six.getY() + 5);
        game.frames(1);
        assertTrue(six.isPaused() && seven.isPaused());
        assertEquals(seven.getY() + 20, game.find(HeartSprite.class).getY(), 0.5);

        // the others turn at the board's edges and stay on it
        float[] velocity = new float[10];
        boolean[] turned = new boolean[5];
        for (int frame = 0; frame < 100; frame++) {
            for (int i = 0; i < 5; i++) {
                RoleSprite role = roles().get(i);
                assertTrue(onBoard(role));
                turned[i] |= frame > 0 && (velocity[2 * i] != role.getVelocityX() || velocity[2 * i + 1] != role.getVelocityY());
                velocity[2 * i] = role.getVelocityX();
                velocity[2 * i + 1] = role.getVelocityY();
            }
            game.frames(1);
        }
        assertArrayEquals(new boolean[] { true, true, true, false, false }, turned);

        // role 8's time comes: it speeds up
        RoleSprite eight = role(8);
        float before = (float) Math.hypot(eight.getVelocityX(), eight.getVelocityY());
        // Setting the private timer to 3 and running three frames brings role 8's event without
        // waiting. Its speed doubles, then one boost divides it by 1.5: 100 becomes 200, then
        // 133.3.
        ReflectionHelpers.setField(eight, "timer", 3);
        game.frames(3);
        assertEquals(2 * before, Math.hypot(eight.getVelocityX(), eight.getVelocityY()), 0.01);
        // a boost slows it once
        eight.requestBoost();
        game.frames(3);
        assertEquals(2 * before / 1.5, Math.hypot(eight.getVelocityX(), eight.getVelocityY()), 0.01);

        // the heart leaves a bonus role where they met
        game.until(() -> roles().size() == 6);
        RoleSprite bonus = roles().get(5);
        assertTrue(bonus.getKind() >= 5 && bonus.getKind() <= 8);
        assertTrue(onBoard(bonus));
        // together they go on until the board is full (four more roles, as roles spawn them)
        game.frames(1);
        assertNotNull(game.find(HeartSprite.class));
        // The four additions are queued on GLThread rather than made from the test's thread, so
        // they run with the game's frames.
        GLThread.getInstance().queueEvent(() -> {
            for (int i = 0; i < 4; i++) {
                board().addRole(5, six.getX(), six.getY(), 1, 1);
            }
        });
        game.until(() -> game.find(HeartSprite.class) == null);
        game.frames(3);
        assertNull(game.find(HeartSprite.class));
        // Six roles plus the four added make ten, so the check for 11 also counts one role that
        // came before the heart left.
        assertEquals(11, roles().size());
    }

    @Test
    public void roleTwelveSpawnsARoleEachTimeItsTimeComes() throws Exception {
        GameDriver game = GameDriver.start();
        GameManager.levels.unlockLevel(3, 18);
        game.play();
        assertEquals(3, roles().size());
        // Each round sets 12's timer to 2 and runs two frames. One new role of kind 9 is then
        // added at the end of roles(), at index 2 + spawned.
        RoleSprite twelve = role(12);
        for (int spawned = 1; spawned <= 2; spawned++) {
            ReflectionHelpers.setField(twelve, "timer", 2);
            game.frames(2);
            assertEquals(3 + spawned, roles().size());
            assertEquals(9, roles().get(2 + spawned).getKind());
        }
    }

    @Test
    public void levelLoadedOverOneWithAHeartOnItAsNextDoesTakesTheHeartAway() throws Exception {
        GameDriver game = GameDriver.start();
        GameManager.levels.unlockLevel(2, 10);
        game.play();
        // Putting 7 on 6 makes a heart at once.
        role(7).setWorldPosition(role(6).getX(), role(6).getY());
        game.frames(1);
        HeartSprite heart = game.find(HeartSprite.class);
        Layer root = board().getRoot();
        // Loads 2-11 on GLThread. Its callback queues a return to the level select and a reset,
        // and the wait ends once a new board root is in place at x 240.
        GLThread.getInstance().queueEvent(() -> GameManager.game.load(2, 11, () -> GLThread.getInstance().queueEvent(() -> {
            GameManager.showLevelSelect();
            GameManager.game.reset();
        })));
        game.until(() -> board().getRoot() != root && board().getRoot().getX() == 240);
        // off the scene, it can leave no bonus role on the new level
        assertNull(ReflectionHelpers.getField(heart, "parent"));
    }

    @Test
    public void toolsFromTheToolbarBombSlowAndShieldEachCountedDownInTheSave() throws Exception {
        GameDriver game = GameDriver.start();
        GameManager.levels.unlockLevel(1, 2);
        game.play();
        // the first tap on the toolbar brings its guide, over the held level
        assertNotNull(game.find("tutorial_arrow"));
        game.tap("toollist_btn");
        assertNull(game.find("tutorial_arrow"));
        assertNotNull(game.find(TutorialThirdLayer.class));
        float x = roles().get(0).getX();
        game.frames(3);
        assertEquals(x, roles().get(0).getX(), 0);
        game.tapAt(240, 427);
        game.tapAt(240, 427);
        game.tap("tutorial_start");
        assertNull(game.find(TutorialThirdLayer.class));

        // After the bomb two roles remain. The clock halves the first role's speed, and the bubble
        // freezes the board and adds its shield sprite.
        game.tap("shop_bomb");
        assertEquals(2, roles().size());
        game.tap("toollist_btn");
        RoleSprite role = roles().get(0);
        float speed = (float) Math.hypot(role.getVelocityX(), role.getVelocityY());
        game.tap("shop_clock");
        assertEquals(speed / 2, Math.hypot(role.getVelocityX(), role.getVelocityY()), 0.01);
        game.tap("toollist_btn");
        game.tap("shop_bubble");
        assertTrue(board().isFrozen());
        assertNotNull(game.find("tools_protect_bubble"));
        // a shielded role takes the blade
        game.swipe(role.getX() - 40, role.getY(), role.getX() + 40, role.getY());
        assertEquals(2, roles().size());
        assertTrue((Boolean) ReflectionHelpers.getField(board(), "running"));

        // A fresh GameProgress built on the activity reads back 2 of each tool left, one less than
        // before for each tool used.
        GameProgress saved = new GameProgress(game.activity);
        assertEquals(2, saved.getBombLeft());
        assertEquals(2, saved.getSlowLeft());
        assertEquals(2, saved.getProtectLeft());
    }

    /**
     * Builds a square with corners (100,100), (300,100), (300,300) and (100,300), 200 on a side.
     * edges[i] is the flag of the edge from corner i to corner i+1, and false marks steel. It
     * needs at least four flags.
     */
    private static SlicePolygon square(boolean... edges) {
        SlicePolygon square = new SlicePolygon();
        float[] corners = { 100, 100, 300, 100, 300, 300, 100, 300 };
        for (int i = 0; i < 4; i++) {
            square.addPoint(new Vector2(corners[2 * i], corners[2 * i + 1]), edges[i]);
        }
        return square;
    }

    /**
     * Turns x,y pairs into points in order; an odd count runs past the array's end.
     */
    private static ArrayList<Vector2> path(float... xy) {
        ArrayList<Vector2> path = new ArrayList<Vector2>();
        for (int i = 0; i < xy.length; i += 2) {
            path.add(new Vector2(xy[i], xy[i + 1]));
        }
        return path;
    }

    @Test
    public void swipeIsACutOnlyAcrossTwoEdgesAndNeverIntoSteelAndTheTwoPartsShareTheArea() {
        // the top edge (300,300)-(100,300) is steel
        SlicePolygon board = square(true, true, false, true);
        assertEquals(40000, board.area(), 0.01);
        // The checks show each cut type: 0 for a path wholly inside the board, 1 for one that
        // crosses a single edge, 3 for one that reaches the steel top. The last type-3 path also
        // crosses the left edge first, at y about 266.7, but still meets the top at x 200.
        assertEquals(0, board.cutByPath(path(150, 150, 250, 250)).type);
        assertEquals(1, board.cutByPath(path(50, 200, 200, 200)).type);
        assertEquals(3, board.cutByPath(path(200, 350, 200, 250)).type);
        assertEquals(3, board.cutByPath(path(50, 250, 350, 350)).type);

        // The path at y 150 crosses edge 3 (the left side) and edge 1 (the right side), giving
        // type 2. Splitting from indices[0] to indices[1] keeps the 200 by 50 part below the cut,
        // area 10000. The reverse order keeps the 200 by 150 part above it, area 30000.
        SlicePolygon.CutResult cut = board.cutByPath(path(50, 150, 350, 150));
        assertEquals(2, cut.type);
        assertArrayEquals(new int[] { 3, 1 }, cut.indices);
        assertTrue(board.isFitValid(cut.indices[1], cut.points[1], cut.indices[0], cut.points[0]));
        SlicePolygon below = board.splitPolygon(cut.indices[0], cut.points[0], cut.indices[1], cut.points[1]);
        SlicePolygon above = board.splitPolygon(cut.indices[1], cut.points[1], cut.indices[0], cut.points[0]);
        assertEquals(10000, below.area(), 0.01);
        assertEquals(30000, above.area(), 0.01);
        assertTrue(below.isInsideAlt(new Vector2(200, 120)));
        assertFalse(below.isInsideAlt(new Vector2(200, 200)));
        // the cut edges stay cuttable, the steel one stays steel
        assertEquals(3, above.cutByPath(path(200, 350, 200, 250)).type);
        // a chord outside the board does not fit
        assertFalse(board.isFitValid(0, new Vector2(50, 50), 1, new Vector2(50, 350)));
    }

    @Test
    public void scoreCountsAreaTimeAndCutsAndGivesCoinsAndStars() {
        // an eighth left, 30 s, 4 cuts
        assertEquals(1000 + 1000 + 600 + 600, ScoreCalculator.calculateScore(0.125f, 30, 4));
        // slow and many cuts cost nothing below the clear
        assertEquals(1000, ScoreCalculator.calculateScore(0.25f, 90, 12));
        // a first clear: a hundredth, and a tenth of what beats the best
        assertEquals(32 + 320, ScoreCalculator.calculateMoney(0, 3200, 1));
        assertEquals(32 / 2, ScoreCalculator.calculateMoney(3200, 3200, 2));
        assertEquals(32 + 20, ScoreCalculator.calculateMoney(3000, 3200, 0));
        // The table puts the star thresholds at 1000, 2000 and 3000, each reached exactly at its
        // value.
        int[] scores = { 0, 1000, 1999, 2000, 2999, 3000 };
        int[] stars = { 0, 1, 1, 2, 2, 3 };
        for (int i = 0; i < scores.length; i++) {
            assertEquals(stars[i], ScoreCalculator.calculateStars(scores[i]));
        }
    }
}
