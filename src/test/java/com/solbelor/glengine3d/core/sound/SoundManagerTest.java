/*
 * Robolectric tests of the SoundManager singleton: each test starts from a fresh instance, loads
 * short effects into its SoundPool or music into a MediaPlayer, and drives the manager through the
 * call sequences the activity and menus make. Effects are checked by asking the shadow pool which
 * resource ids it played, and music through Music.isPlaying after pause, resume, stop and the
 * enable and disable switches. The order of calls is the point of each test: resume followed by
 * disable must leave output off, and in these sequences playMusic, not resume or resumeMusic,
 * restarts music that was stopped or disabled.
 */
package com.solbelor.glengine3d.core.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.solbelor.newslash2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SoundManagerTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private SoundManager sounds;

	@Before
	public void setUp() {
		// Clearing the static singleton field by reflection gives each test its own manager;
		// without it, enabled flags and loaded players would carry over from an earlier test.
		ReflectionHelpers.setStaticField(SoundManager.class, "instance", null);
		sounds = SoundManager.getInstance();
		// Every data source reports a 500 ms duration and no preparation delay, so the shadow
		// MediaPlayer can prepare and start instead of failing on media it has no info for.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
	}

	@Test
	public void soundPlaysOnlyWhileSoundIsEnabled() {
		Sound click = sounds.loadSound(context, R.raw.click);
		Sound slash = sounds.loadSound(context, R.raw.slash);
		// The pool is private to the manager; its shadow records each play by resource id, which
		// the assertions below read.
		ShadowSoundPool pool = shadowOf((SoundPool) ReflectionHelpers.getField(sounds, "soundPool"));

		click.play();
		assertTrue(pool.wasResourcePlayed(R.raw.click));
		assertFalse(pool.wasResourcePlayed(R.raw.slash));

		// NewSlash2Activity.onResume with the player's sound off
		pool.clearPlayed();
		sounds.resume();
		sounds.disableMusic();
		sounds.disableSound();
		click.play();
		slash.play();
		assertFalse(pool.wasResourcePlayed(R.raw.click));
		assertFalse(pool.wasResourcePlayed(R.raw.slash));

		sounds.enableSound();
		slash.play();
		// Exactly one playback: pool.clearPlayed ran earlier, so a count of one shows the play
		// made while sound was disabled never reached the pool.
		assertEquals(1, pool.getResourcePlaybacks(R.raw.slash).size());
		assertFalse(pool.wasResourcePlayed(R.raw.click));
	}

	@Test
	public void musicPlaysPausesStopsAndFollowsTheActivity() {
		Music bg = sounds.loadMusic(context, R.raw.bg);
		// a MediaPlayer call out of its states fails here as on a device
		shadowOf((MediaPlayer) ReflectionHelpers.getField(bg, "player"))
				.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);

		// MainMenuScreen with music on
		sounds.playMusic();
		sounds.resumeMusic();
		assertTrue(bg.isPlaying());

		// the activity goes to the background and comes back
		sounds.pause();
		assertFalse(bg.isPlaying());
		sounds.resume();
		sounds.enableMusic();
		assertTrue(bg.isPlaying());

		// the menu's music button: off, then on again after a stop
		sounds.pauseMusic();
		sounds.stopMusic();
		assertFalse(bg.isPlaying());
		sounds.pause();
		sounds.resume();
		assertFalse(bg.isPlaying());
		sounds.resumeMusic();
		// After stopMusic, resumeMusic leaves the music silent; only the playMusic call below
		// brings it back.
		assertFalse(bg.isPlaying());
		sounds.playMusic();
		assertTrue(bg.isPlaying());
	}

	@Test
	public void loadingMusicAgainReleasesThePlayerOfTheMusicBefore() {
		Music first = sounds.loadMusic(context, R.raw.bg);
		sounds.playMusic();
		MediaPlayer player = ReflectionHelpers.getField(first, "player");

		Music second = sounds.loadMusic(context, R.raw.bg);
		// END is the shadow state after release, so the first player is gone before the second
		// music is played.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		sounds.playMusic();
		assertTrue(second.isPlaying());
	}

	@Test
	public void disabledMusicStaysOffUntilThePlayerSwitchesItOn() {
		Music bg = sounds.loadMusic(context, R.raw.bg);
		sounds.playMusic();
		// the activity comes back with the player's music off
		sounds.disableMusic();
		assertFalse(bg.isPlaying());
		sounds.pause();
		sounds.resume();
		assertFalse(bg.isPlaying());

		// the menu's music switch
		sounds.playMusic();
		assertTrue(bg.isPlaying());
	}
}
