/*
 * Plays short sounds through one SoundPool of up to 8 streams, and one piece of looping music at a
 * time. Music plays only while three switches agree: musicOn (asked for), musicEnabled, and not
 * paused by the activity. Most methods that change a switch then call updateMusic, which starts or
 * pauses the player to match.
 */
package com.solbelor.glengine3d.core.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

public class SoundManager {
	private static SoundManager instance = null;
	private SoundPool soundPool;
	private Music music;
	private boolean soundEnabled;
	private boolean musicEnabled;
	private boolean musicOn; // asked for by playMusic/resumeMusic, until pauseMusic/stopMusic
	private boolean paused; // between the activity's pause() and resume()

	public SoundManager() {
		this.soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
		this.soundEnabled = true;
		this.musicEnabled = true;
	}

	public synchronized Music loadMusic(Context context, int resID) {
		// Only one Music is kept, so loading another releases the previous player first.
		if (this.music != null)
			this.music.release();
		this.music = new Music(MediaPlayer.create(context, resID));
		return this.music;
	}

	public Sound loadSound(Context context, int resID) {
		return new Sound(this, this.soundPool.load(context, resID, 1));
	}

	void playSound(int soundID) {
		// Plays at full volume on both channels, with priority 0, no loop and normal rate; it is
		// skipped while sounds are disabled.
		if (this.soundEnabled)
			this.soundPool.play(soundID, 1f, 1f, 0, 0, 1f);
	}

	// the player's switch: music and sounds on, as the activity's resume turns them on when not muted
	public synchronized void playMusic() {
		this.musicOn = this.musicEnabled = this.soundEnabled = true;
		updateMusic();
	}

	public synchronized void resumeMusic() {
		// Needs loadMusic first; after stopMusic this does nothing, so only playMusic restarts
		// stopped music.
		if (!this.music.isStopped())
			playMusic();
	}

	public synchronized void pauseMusic() {
		this.musicOn = false;
		updateMusic();
	}

	public synchronized void stopMusic() {
		this.musicOn = false;
		// Stops the player directly instead of pausing it, so the next Music.play prepares the
		// player again.
		this.music.stop();
	}

	public synchronized void pause() {
		this.paused = true;
		this.soundPool.autoPause();
		updateMusic();
	}

	public synchronized void resume() {
		this.paused = false;
		this.soundPool.autoResume();
		updateMusic();
	}

	public synchronized void enableMusic() {
		this.musicEnabled = true;
		updateMusic();
	}

	public synchronized void disableMusic() {
		this.musicEnabled = false;
		updateMusic();
	}

	public void enableSound() {
		this.soundEnabled = true;
	}

	public void disableSound() {
		this.soundEnabled = false;
	}

	private void updateMusic() {
		if (this.music == null)
			return;
		if (this.musicOn && this.musicEnabled && !this.paused) {
			if (!this.music.isPlaying())
				this.music.play();
		} else {
			this.music.pause();
		}
	}

	public static SoundManager getInstance() {
		if (instance == null)
			instance = new SoundManager();
		return instance;
	}
}
