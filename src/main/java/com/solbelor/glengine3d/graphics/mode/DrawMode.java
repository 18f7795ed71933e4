package com.solbelor.glengine3d.graphics.mode;

import javax.microedition.khronos.opengles.GL10;

/**
 * One queued draw command: filled on the update side, executed on the GL thread.
 */
public abstract class DrawMode {

	public abstract void draw(GL10 gl);
}
