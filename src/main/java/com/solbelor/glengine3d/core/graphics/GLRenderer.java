package com.solbelor.glengine3d.core.graphics;

import android.content.res.Resources;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;

import com.solbelor.glengine3d.EngineConfig;
import com.solbelor.glengine3d.display.Screen;
import com.solbelor.glengine3d.engine.thread.GLThread;
import com.solbelor.glengine3d.engine.time.FrameClock;
import com.solbelor.glengine3d.framework.GameCallback;
import com.solbelor.glengine3d.gl.GLState;
import com.solbelor.glengine3d.gl.render.Renderer;
import com.solbelor.glengine3d.log.Logger2;
import com.solbelor.glengine3d.text.TextBoard;
import com.solbelor.glengine3d.texture.TextureManager;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the game on the GL thread. Once the first surface is there it starts
 * the game (shortLoad, then loadResources on a loader thread, then
 * onResourcesLoaded back on the GL thread); each frame it uploads and
 * releases textures, runs what was queued for the GL thread (touches
 * included), updates the scene and draws it.
 */
public class GLRenderer implements GLSurfaceView.Renderer {
	/** the virtual screen the game lays out on */
	private static final float WIDTH = 480;
	private static final float HEIGHT = 854;

	private static GLRenderer instance;

	private GameCallback callback;
	private Resources resources;
	private boolean started;

	private float red, green, blue, alpha;

	private long frameStart;
	private long fpsStart;
	private int fpsFrames;

	public static GLRenderer getInstance() {
		if (instance == null) {
			instance = new GLRenderer();
		}
		return instance;
	}

	/** The game the next surface starts; resources reload the textures after a context loss. */
	public void setGame(GameCallback callback, Resources resources) {
		this.callback = callback;
		this.resources = resources;
		// The next onSurfaceChanged starts this game, even if another one already ran.
		started = false;
	}

	public void setClearColor(float r, float g, float b, float a) {
		red = r;
		green = g;
		blue = b;
		alpha = a;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glEnable(GL10.GL_BLEND);
		GLState.reset(gl);
		// started is still false on the first surface, when nothing has been loaded yet. After
		// that, each new context must upload every texture again.
		if (started) {
			// a new context: the old one took the textures with it
			TextureManager.getInstance().invalidateAll();
			TextureManager.getInstance().reloadAll(gl, resources);
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		Screen.nWidth = width;
		Screen.nHeight = height;
		Screen.width = width;
		// Real pixels per virtual unit. For example, a 720 px wide surface gives 720 / 480 = 1.5.
		Screen.scaleX = width / WIDTH;
		Screen.scaleY = height / HEIGHT;

		gl.glViewport(0, 0, width, height);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// The whole viewport shows the 480x854 virtual screen whatever its aspect, with the origin
		// at the bottom left and y up.
		gl.glOrthof(0, WIDTH, 0, HEIGHT, -1, 1);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();

		// Only the first surface change starts the game; later ones only redo the viewport and
		// projection.
		if (!started) {
			started = true;
			// Captured, so a later setGame cannot change which game the loader thread carries on
			// with.
			final GameCallback game = callback;
			game.shortLoad(gl);
			TextureManager.getInstance().startThread(new Runnable() {
				@Override
				public void run() {
					game.loadResources();
					// Runs from runQueued() in a later onDrawFrame, not on the loader thread.
					GLThread.getInstance().queueEvent(new Runnable() {
						@Override
						public void run() {
							game.onResourcesLoaded();
						}
					});
				}
			});
		}
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		TextureManager textures = TextureManager.getInstance();
		// Pending uploads go first, so textures a loader queued exist before anything draws with
		// them.
		if (textures.hasPendingUploads()) {
			textures.uploadPending(gl);
		}
		// wakes a loader thread waiting for its upload
		textures.notifyUpload();
		if (textures.hasPendingReleases()) {
			textures.deleteReleased(gl);
		}
		TextBoard.renderAll(gl);

		// Queued events run before the scene update, so their changes show in this very frame.
		GLThread.getInstance().runQueued();

		// maxFps must be above 0. Integer division: at 60 this is 16 ms, so if the last frame
		// began 10 ms ago, this sleeps 6 ms.
		long wait = frameStart + 1000 / EngineConfig.maxFps - SystemClock.uptimeMillis();
		if (wait > 0) {
			SystemClock.sleep(wait);
		}
		// Taken after the sleep, so the next frame's wait is measured from here.
		frameStart = SystemClock.uptimeMillis();
		FrameClock.tick();
		Renderer.getInstance().getRoot().update();

		gl.glClearColor(red, green, blue, alpha);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		Renderer.getInstance().render(gl);

		if (EngineConfig.showFps) {
			fpsFrames++;
			// fpsStart starts at 0, so the first report comes on the first frame and counts only
			// that frame.
			if (frameStart - fpsStart >= 1000) {
				Logger2.info("fps:" + fpsFrames);
				fpsFrames = 0;
				fpsStart = frameStart;
			}
		}
	}
}
