package com.solbelor.glengine3d.engine.time;

import android.os.SystemClock;

/**
 * Time between the last two frames; the GL renderer ticks it once a frame.
 */
public class FrameClock {
	private static long lastTick;
	private static int deltaMillis;

	public static void tick() {
		long now = SystemClock.uptimeMillis();
		deltaMillis = lastTick == 0 ? 0 : (int) (now - lastTick);
		lastTick = now;
	}

	public static int getDeltaMillis() {
		return deltaMillis;
	}

	public static float getDeltaSeconds() {
		return deltaMillis / 1000f;
	}
}
