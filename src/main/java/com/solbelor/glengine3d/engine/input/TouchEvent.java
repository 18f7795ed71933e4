package com.solbelor.glengine3d.engine.input;

import android.view.MotionEvent;

/**
 * One touch in virtual screen coordinates (480x854, y up), made by the view
 * from a MotionEvent and dispatched to the scene on the GL thread.
 */
public class TouchEvent {
	public static final int DOWN = MotionEvent.ACTION_DOWN;
	public static final int UP = MotionEvent.ACTION_UP;
	public static final int MOVE = MotionEvent.ACTION_MOVE;
	public static final int CANCEL = MotionEvent.ACTION_CANCEL;

	private static float lastDownX;

	private final int action;
	private final float x;
	private final float y;
	private final float downX;

	public TouchEvent(int action, float x, float y) {
		this.action = action;
		this.x = x;
		this.y = y;
		if (action == DOWN) {
			lastDownX = x;
		}
		this.downX = lastDownX;
	}

	public int getAction() {
		return action;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	/** x where the touch went down */
	public float getDownX() {
		return downX;
	}
}
