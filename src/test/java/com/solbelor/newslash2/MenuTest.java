package com.solbelor.newslash2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;

import com.solbelor.glengine3d.core.scene.node.sprite.Sprite;
import com.solbelor.glengine3d.core.sound.SoundManager;
import com.solbelor.glengine3d.text.TextNode;
import com.solbelor.newslash2.game.GameManager;
import com.solbelor.newslash2.menu.ChapterMenu;
import com.solbelor.newslash2.menu.LoadingScreen;
import com.solbelor.newslash2.menu.MainMenuScreen;
import com.solbelor.newslash2.menu.SecondMenu;
import com.solbelor.newslash2.menu.logo.BonusStarPanel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    @After
    public void tearDown() {
        GameDriver.clear();
    }

    @Test
    public void loadingScreenFillsAndGivesWayToTheMainMenu() throws Exception {
        GameDriver game = new GameDriver();
        game.until(() -> game.find(LoadingScreen.class) != null);
        LoadingScreen loading = game.find(LoadingScreen.class);
        game.until(() -> game.find(MainMenuScreen.class) != null);
        assertEquals(13, (int) ReflectionHelpers.getField(loading, "progress"));
        assertNull(game.find(LoadingScreen.class));
        assertNotNull(game.find("main_menu_play"));
    }

    private static boolean musicPlays() {
        Object music = ReflectionHelpers.getField(SoundManager.getInstance(), "music");
        return ((MediaPlayer) ReflectionHelpers.getField(music, "player")).isPlaying();
    }

    @Test
    public void musicSwitchStopsAndStartsTheMusicAndShowsTheMuteSign() throws Exception {
        GameDriver game = GameDriver.start();
        assertTrue(musicPlays());
        assertNull(game.find("ban"));

        game.tap("main_menu_music_btn");
        assertFalse(musicPlays());
        assertNotNull(game.find("ban"));
        assertTrue(GameManager.levels.isMusicMuted());

        game.tap("main_menu_music_btn");
        assertTrue(musicPlays());
        assertNull(game.find("ban"));
        assertFalse(GameManager.levels.isMusicMuted());
    }

    @Test
    public void bonusStarGivesOneStarEveryThirtyMinutes() throws Exception {
        GameDriver game = GameDriver.start();
        game.tap("menu_bonus_star");
        assertEquals(1, GameManager.levels.getStarCollect());
        assertNotNull(game.find("menu_bonus_star_disable"));
        game.tap("menu_bonus_star_disable");
        assertEquals(1, GameManager.levels.getStarCollect());

        ShadowSystemClock.advanceBy(Duration.ofMinutes(29));
        game.frames(1);
        // under a minute to wait
        assertTrue(GameDriver.find(game.find(BonusStarPanel.class), TextNode.class).getText().startsWith("0:"));
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        game.frames(1);
        game.tap("menu_bonus_star");
        assertEquals(2, GameManager.levels.getStarCollect());
    }

    @Test
    public void worldSelectTurnsItsPagesAndOpensOnlyTheUnlockedWorlds() throws Exception {
        GameDriver game = GameDriver.start();
        game.tap("main_menu_gamebox");
        game.until(() -> game.find(SecondMenu.class) != null);
        assertNull(game.find(MainMenuScreen.class));
        assertNull(game.find("common_left"));
        Sprite world1 = game.find("biglevelpanel2");
        assertTrue(world1.isClickable());
        assertFalse(game.find("biglevelpanel").isClickable());

        game.tap("common_right");
        assertEquals(-240, world1.getX(), 1);
        assertNotNull(game.find("common_left"));
        game.tapAt(240, 427);
        game.tap("common_right");
        assertNull(game.find("common_right"));
        assertNull(game.find(ChapterMenu.class));

        game.tap("common_left");
        game.tap("common_left");
        game.tap(world1);
        game.until(() -> game.find(ChapterMenu.class) != null);
        assertNull(game.find(SecondMenu.class));
    }
}
