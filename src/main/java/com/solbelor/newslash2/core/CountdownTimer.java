package com.solbelor.newslash2.core;

import com.solbelor.glengine3d.engine.time.FrameClock;

/**
 * Runs its task once, delayMs of game time after start(); update() is called
 * every frame.
 */
public class CountdownTimer {
	private int delayMs;
	private Runnable task;
	private int elapsed;
	private boolean running = false;

	public CountdownTimer(int delayMs, Runnable task) {
		this.delayMs = delayMs;
		this.task = task;
	}

	public void start() {
		elapsed = 0;
		running = true;
	}

	public void update() {
		if (!running) {
			return;
		}
		elapsed += FrameClock.getDeltaMillis();
		if (elapsed >= delayMs) {
			running = false;
			task.run();
		}
	}
}
