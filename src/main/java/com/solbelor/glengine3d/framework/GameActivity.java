package com.solbelor.glengine3d.framework;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

import com.solbelor.glengine3d.EngineConfig;
import com.solbelor.glengine3d.core.graphics.GLRenderer;
import com.solbelor.glengine3d.engine.thread.GLThread;
import com.solbelor.glengine3d.framework.view.ReplicaView;
import com.solbelor.glengine3d.gl.render.Renderer;

/**
 * The activity a game runs in. The game sets itself up in initSettings
 * (setGameListener among it) and makes its view in initGameView, with
 * replicaView; the activity then draws on it with the GLRenderer, which
 * starts the game once the surface is there (see GameCallback).
 */
public abstract class GameActivity extends Activity {
	protected ReplicaView replicaView;

	private GameCallback gameCallback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSettings();
		initGameView();

		GLRenderer.getInstance().setGame(gameCallback, getResources());
		if (EngineConfig.isDebug()) {
			replicaView.setDebugFlags(GLSurfaceView.DEBUG_CHECK_GL_ERROR);
		}
		replicaView.setRenderer(GLRenderer.getInstance());
	}

	protected abstract void initSettings();

	protected abstract void initGameView();

	public void setGameListener(GameCallback callback) {
		gameCallback = callback;
	}

	@Override
	protected void onResume() {
		super.onResume();
		replicaView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		replicaView.onPause();
		gameCallback.onGamePause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		gameCallback.onGameExit();
	}

	/** The back key goes to the scene; when nothing there takes it, the activity closes. */
	@Override
	public void onBackPressed() {
		GLThread.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				if (!Renderer.getInstance().getRoot().dispatchBackKey()) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							GameActivity.super.onBackPressed();
						}
					});
				}
			}
		});
	}
}
