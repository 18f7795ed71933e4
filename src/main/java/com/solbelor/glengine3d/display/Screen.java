package com.solbelor.glengine3d.display;

/**
 * The surface the game draws on. The game lays out on a virtual 480x854
 * screen (y up); scaleX/scaleY map it to the surface's pixels, nWidth/nHeight
 * and width are the surface's size in pixels. The GL renderer sets them when
 * the surface changes.
 */
public class Screen {
	public static float scaleX = 1;
	public static float scaleY = 1;
	public static float nWidth = 480;
	public static float nHeight = 854;
	public static float width = 480;
}
