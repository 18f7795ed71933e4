/*
 * Drives the game's menus on Robolectric through GameDriver. Each test reaches the main menu
 * (GameDriver.start, or new GameDriver to watch the loading screen), taps sprites by name, runs
 * frames, then checks the scene, the save in GameManager.levels, SoundManager's players and any
 * activities started. Sound and game state sit in static singletons, so the music test calls
 * GameManager.release before starting a second game in the same test. Many checks read private
 * fields by name through ReflectionHelpers, so renaming those fields in the game breaks these
 * tests only when they run.
 */
package com.solbelor.newslash2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import android.media.MediaPlayer;
import android.media.SoundPool;

import com.solbelor.glengine3d.core.scene.node.sprite.Sprite;
import com.solbelor.glengine3d.core.sound.SoundManager;
import com.solbelor.glengine3d.text.TextNode;
import com.solbelor.newslash2.game.GameManager;
import com.solbelor.newslash2.menu.ChapterMenu;
import com.solbelor.newslash2.menu.LoadingScreen;
import com.solbelor.newslash2.menu.MainMenuScreen;
import com.solbelor.newslash2.menu.SecondMenu;
import com.solbelor.newslash2.menu.WikiScreen;
import com.solbelor.newslash2.menu.logo.BonusStarPanel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /**
     * Runs after every test, whether it passed or failed, so each test begins without the last
     * one's GameDriver.
     */
    @After
    public void tearDown() {
        GameDriver.clear();
    }

    @Test
    public void loadingScreenFillsAndGivesWayToTheMainMenu() throws Exception {
        // Unlike GameDriver.start, the test keeps control from the loading screen onward, so the
        // screen can be caught before the main menu replaces it.
        GameDriver game = new GameDriver();
        game.until(() -> game.find(LoadingScreen.class) != null);
        // The reference is kept because find returns null for the screen once it leaves, and its
        // progress field is still read after that; the check expects 13 once the menu is up.
        LoadingScreen loading = game.find(LoadingScreen.class);
        game.until(() -> game.find(MainMenuScreen.class) != null);
        assertEquals(13, (int) ReflectionHelpers.getField(loading, "progress"));
        assertNull(game.find(LoadingScreen.class));
        assertNotNull(game.find("main_menu_play"));
    }

    /**
     * Reads SoundManager's private music object and then its MediaPlayer, whose playing state
     * comes from Robolectric's shadow.
     */
    private static boolean musicPlays() {
        Object music = ReflectionHelpers.getField(SoundManager.getInstance(), "music");
        return ((MediaPlayer) ReflectionHelpers.getField(music, "player")).isPlaying();
    }

    @Test
    public void musicSwitchStopsAndStartsTheMusicAndShowsTheMuteSign() throws Exception {
        // Each tap on the switch flips the mute flag saved in GameManager.levels, stops or starts
        // the music and adds or removes the "ban" sprite.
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

        // a start with the music off: the switch brings back the music and the sounds at once
        game.tap("main_menu_music_btn");
        // The third tap left the music muted, so the restarted game reads that saved flag and
        // starts silent.
        GameManager.release();
        game = GameDriver.start();
        assertFalse(musicPlays());
        // The shadow of SoundManager's pool records every sound played, and clearing it first
        // means only the taps that follow are counted.
        ShadowSoundPool sounds = shadowOf((SoundPool) ReflectionHelpers.getField(SoundManager.getInstance(), "soundPool"));
        sounds.clearPlayed();
        // While muted, a button tap plays no click; once the switch is tapped, the same tap plays
        // R.raw.click, so one switch governs both.
        game.tap("main_menu_achievenemt_btn");
        assertFalse(sounds.wasResourcePlayed(R.raw.click));
        game.tap("main_menu_music_btn");
        assertTrue(musicPlays());
        game.tap("main_menu_achievenemt_btn");
        assertTrue(sounds.wasResourcePlayed(R.raw.click));
    }

    @Test
    public void bonusStarGivesOneStarEveryThirtyMinutes() throws Exception {
        // The first tap adds one star and swaps the button for its disabled version, whose tap
        // adds nothing.
        GameDriver game = GameDriver.start();
        game.tap("menu_bonus_star");
        assertEquals(1, GameManager.levels.getStarCollect());
        assertNotNull(game.find("menu_bonus_star_disable"));
        game.tap("menu_bonus_star_disable");
        assertEquals(1, GameManager.levels.getStarCollect());

        // ShadowSystemClock moves Robolectric's system clock; one frame is run after each advance
        // before the panel's text or the button is checked.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(29));
        game.frames(1);
        // under a minute to wait
        assertTrue(GameDriver.find(game.find(BonusStarPanel.class), TextNode.class).getText().startsWith("0:"));
        // At 30 minutes in all the star is ready again, so the count reaches 2.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        game.frames(1);
        game.tap("menu_bonus_star");
        assertEquals(2, GameManager.levels.getStarCollect());
    }

    @Test
    public void worldSelectTurnsItsPagesAndOpensOnlyTheUnlockedWorlds() throws Exception {
        // The world select opens on its first page, with no left arrow, where "biglevelpanel2" is
        // clickable and the first "biglevelpanel" is not.
        GameDriver game = GameDriver.start();
        game.tap("main_menu_gamebox");
        game.until(() -> game.find(SecondMenu.class) != null);
        assertNull(game.find(MainMenuScreen.class));
        assertNull(game.find("common_left"));
        Sprite world1 = game.find("biglevelpanel2");
        assertTrue(world1.isClickable());
        assertFalse(game.find("biglevelpanel").isClickable());

        game.tap("common_right");
        // One page turn moves world1 from the screen's centre to -240, a shift of 480.
        assertEquals(-240, world1.getX(), 1);
        assertNotNull(game.find("common_left"));
        // A centre tap on the second page opens no level grid, as the null check on ChapterMenu
        // shows after the next turn.
        game.tapAt(240, 427);
        game.tap("common_right");
        // Two turns right reach the last page, so the right arrow is gone.
        assertNull(game.find("common_right"));
        assertNull(game.find(ChapterMenu.class));

        game.tap("common_left");
        game.tap("common_left");
        game.tap(world1);
        game.until(() -> game.find(ChapterMenu.class) != null);
        assertNull(game.find(SecondMenu.class));

        // back from world 2's level grid: the world select opens on world 2
        GameManager.levels.unlockLevel(2, 1);
        // findAll lists sprites in scene order, so index 1 is the second "biglevelpanel2"; after
        // returning from world 2's grid it sits at the centre x 240 and the left arrow brings the
        // first one back there.
        game.switchLevelGrid(2);
        game.tap("common_return");
        game.until(() -> game.find(SecondMenu.class) != null);
        assertEquals(240, game.findAll("biglevelpanel2").get(1).getX(), 1);
        assertNotNull(game.find("common_right"));
        game.tap("common_left");
        assertEquals(240, game.findAll("biglevelpanel2").get(0).getX(), 1);
    }

    @Test
    public void wikiShowsTheMetRolesWithANewBadgeUntilTheirPageIsSeen() throws Exception {
        GameDriver game = GameDriver.start();
        // With lockRole called on roles 0 and 1, the wiki shows them as met and the other ten
        // locked.
        GameManager.levels.lockRole(0);
        GameManager.levels.lockRole(1);
        game.tap("main_menu_wiki_btn");
        game.until(() -> game.find(WikiScreen.class) != null);
        // role a's page shows first: b keeps its badge, the ten roles not met are locked
        assertEquals(1, game.findAll("wiki_role_new").size());
        assertEquals(10, game.findAll("wiki_item_lock").size());
        assertTrue(GameManager.levels.isRoleRead(0));
        assertFalse(GameManager.levels.isRoleRead(1));

        // Tapping the first item mask marks role 1 read, which removes the last "wiki_role_new"
        // badge.
        game.tap(game.findAll("wiki_item_mask").get(0));
        assertTrue(GameManager.levels.isRoleRead(1));
        assertEquals(0, game.findAll("wiki_role_new").size());

        game.tap("wiki_btn_return");
        assertNull(game.find(WikiScreen.class));
        assertNotNull(game.find(MainMenuScreen.class));
    }

    @Test
    public void achievementsButtonOpensTheAchievementsList() throws Exception {
        GameDriver game = GameDriver.start();
        game.tap("main_menu_achievenemt_btn");
        // Robolectric records the started intent rather than launching the activity, so the test
        // builds AchievementActivity itself from that intent and expects 12 list rows.
        Intent intent = shadowOf(game.activity).getNextStartedActivity();
        assertEquals(AchievementActivity.class.getName(), intent.getComponent().getClassName());
        AchievementActivity list = Robolectric.buildActivity(AchievementActivity.class, intent).setup().get();
        assertEquals(12, list.getListAdapter().getCount());
    }

    @Test
    public void backOnTheMainMenuShowsTheExitList() throws Exception {
        GameDriver game = GameDriver.start();
        // Back is sent to the activity, and two frames are run before the dialog is checked.
        game.activity.onBackPressed();
        game.frames(2);
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        // The dialog only asks; the activity keeps running until a choice is made.
        assertFalse(game.activity.isFinishing());
        // staying: exiting would end the test's process
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        game.frames(1);
        assertFalse(exit.isShowing());
        assertNotNull(game.find(MainMenuScreen.class));
    }
}
