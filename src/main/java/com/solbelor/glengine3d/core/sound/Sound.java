/*
 * Holds a SoundManager and one of its sound ids; play asks that manager to play it.
 */
package com.solbelor.glengine3d.core.sound;

public class Sound {
	private SoundManager manager;
	private int soundID;

	Sound(SoundManager manager, int soundID) {
		this.manager = manager;
		this.soundID = soundID;
	}

	public void play() {
		this.manager.playSound(this.soundID);
	}
}
