package com.solbelor.glengine3d;

/**
 * The engine's settings, set by the game before its view is made.
 */
public class EngineConfig {
	/** logs the frame rate once a second */
	public static boolean showFps = false;
	/** frames a second the GL thread draws at most */
	public static int maxFps = 60;

	private static boolean debug = false;

	/** In debug mode the GL view checks each GL call for errors. */
	public static void setDebug(boolean debug) {
		EngineConfig.debug = debug;
	}

	public static boolean isDebug() {
		return debug;
	}
}
