package com.solbelor.glengine3d.framework.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.solbelor.glengine3d.display.Screen;
import com.solbelor.glengine3d.engine.input.TouchEvent;
import com.solbelor.glengine3d.engine.thread.GLThread;

/**
 * The game's GL view. Touches (window pixels, y down) become TouchEvents on
 * the virtual screen (480x854, y up) and reach the scene on the GL thread.
 */
public class ReplicaView extends GLSurfaceView {

	public ReplicaView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final TouchEvent touch = new TouchEvent(event.getAction(),
				event.getX() / Screen.scaleX,
				(Screen.nHeight - event.getY()) / Screen.scaleY);
		GLThread.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				// the engine's Renderer (GLSurfaceView.Renderer hides the simple name here)
				com.solbelor.glengine3d.gl.render.Renderer.getInstance().getRoot()
						.dispatchTouch(touch);
			}
		});
		return true;
	}
}
