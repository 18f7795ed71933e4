/*
 * Wraps one looping MediaPlayer for background music and remembers whether it was stopped, so that
 * play can prepare it again before starting.
 */
package com.solbelor.glengine3d.core.sound;

import android.media.MediaPlayer;

import java.io.IOException;

public class Music {
	private MediaPlayer player;
	private boolean stopped;

	Music(MediaPlayer player) {
		this.player = player;
		this.player.setLooping(true);
	}

	void play() {
		// A stopped MediaPlayer must be prepared before start; if prepare fails the flag stays set
		// and nothing plays.
		if (this.stopped) {
			try {
				this.player.prepare();
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
			this.stopped = false;
		}
		this.player.start();
	}

	void pause() {
		if (this.player.isPlaying())
			this.player.pause();
	}

	void stop() {
		this.player.stop();
		this.stopped = true;
	}

	void release() {
		this.player.release();
	}

	boolean isPlaying() {
		return this.player.isPlaying();
	}

	boolean isStopped() {
		return this.stopped;
	}
}
