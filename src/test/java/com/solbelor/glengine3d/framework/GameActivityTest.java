/*
 * Robolectric tests of GameActivity's startup, frame loop, input and back key, driven through a
 * minimal Game subclass that logs each callback tagged with whether it ran on the GpuStandIn GL
 * thread. setUp builds the activity, then attaches GpuStandIn to its ReplicaView at 720x1280
 * pixels; each gpu.frame() runs one render pass, and gpu.calls returns the GL calls it logged.
 * Touches and key events sent from the test thread take effect only in a later frame, so tests
 * step frames and idle the main looper before asserting. tearDown restores the shared singletons
 * and Screen statics that the 720x1280 surface changed.
 */
package com.solbelor.glengine3d.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.solbelor.glengine3d.EngineConfig;
import com.solbelor.glengine3d.core.graphics.GLRenderer;
import com.solbelor.glengine3d.core.scene.node.sprite.Sprite;
import com.solbelor.glengine3d.display.Screen;
import com.solbelor.glengine3d.framework.view.GpuStandIn;
import com.solbelor.glengine3d.framework.view.ReplicaView;
import com.solbelor.glengine3d.gl.render.Renderer;
import com.solbelor.glengine3d.scene.event.listener.BackKeyListener;
import com.solbelor.glengine3d.texture.Texture;
import com.solbelor.glengine3d.texture.TextureManager;
import com.solbelor.glengine3d.texture.TextureRegion;
import com.solbelor.glengine3d.texture.TextureRegionCache;
import com.solbelor.newslash2.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    /**
     * Name of the thread GpuStandIn renders on; step compares the current thread against it to tag
     * each callback.
     */
    private static final String GL = "GpuStandIn GL thread";

    /** stands for the game's activity: loads as GameResources does and shows one button */
    public static class Game extends GameActivity implements GameCallback {
        /**
         * Synchronized because callbacks append from the GL thread, the loader thread and the main
         * thread while the test reads it.
         */
        final List<String> steps = Collections.synchronizedList(new ArrayList<String>());
        Texture loading;
        Texture menu;
        HashMap<String, TextureRegion> regions;
        Sprite button;
        /**
         * Set on the GL thread and polled from the test thread through framesUntil, hence
         * volatile.
         */
        volatile boolean loaded;

        @Override
        protected void initSettings() {
            EngineConfig.maxFps = 100;
            setGameListener(this);
        }

        @Override
        protected void initGameView() {
            // Built in code instead of inflated, so the test holds replicaView directly to attach
            // GpuStandIn and send touches.
            replicaView = new ReplicaView(this, null);
            setContentView(replicaView);
        }

        private void step(String name) {
            steps.add(name + (Thread.currentThread().getName().equals(GL) ? " on GL" : " off GL"));
        }

        @Override
        public void shortLoad(GL10 gl) {
            step("shortLoad");
            GLRenderer.getInstance().setClearColor(0, 0, 0, 1);
            // loadTextureNow uploads at once with the GL handle passed in, which is why the first
            // test finds a texture id above zero right after setUp.
            loading = TextureManager.getInstance().loadTextureNow(gl, getResources(), R.drawable.loading);
        }

        @Override
        public void loadResources() {
            step("loadResources");
            menu = TextureManager.getInstance().loadTexture(getResources(), R.drawable.second_menu_ui);
            regions = TextureManager.getInstance().loadAtlas(this, "second_menu_ui.json", menu);
        }

        @Override
        public void onResourcesLoaded() {
            step("onResourcesLoaded");
            // regions is filled by loadResources, so this callback relies on it having finished;
            // common_return is a key of second_menu_ui.json.
            button = new Sprite(regions.get("common_return"));
            // (240, 427) is the middle of the 480x854 virtual screen.
            button.setPosition(240, 427);
            // Rounding keeps the logged coordinates stable against float error from the
            // pixel-to-virtual conversion.
            button.setOnClickListener((x, y) -> step("click " + Math.round(x) + "," + Math.round(y)));
            Renderer.getInstance().getRoot().addChild(button);
            loaded = true;
        }

        @Override
        public void onGamePause() {
            step("pause");
        }

        @Override
        public void onGameExit() {
            step("exit");
        }
    }

    private ActivityController<Game> controller;
    private Game game;
    private GpuStandIn gpu;

    @Before
    public void setUp() {
        Renderer.getInstance().getRoot().reset();
        controller = Robolectric.buildActivity(Game.class).setup();
        game = controller.get();
        // 720x1280 is 1.5 times 480 across and 1280/854 times 854 down, so each pixel value in the
        // tests is a virtual value scaled by those factors.
        gpu = GpuStandIn.attach(game.replicaView, 720, 1280);
    }

    @After
    public void tearDown() {
        TextureManager.destroy();
        TextureRegionCache.clear();
        // back to the 480x854 screen the other tests draw on
        Screen.scaleX = Screen.scaleY = 1;
        Screen.nWidth = Screen.width = 480;
        Screen.nHeight = 854;
    }

    /**
     * Runs frames until the scene is built, then drops the startup steps so each test asserts only
     * on what it triggers.
     */
    private void start() {
        gpu.framesUntil(() -> game.loaded);
        game.steps.clear();
    }

    private void touch(int action, float x, float y) {
        // Raw view pixels with y down; ReplicaView converts them to virtual coordinates.
        game.replicaView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void gameStartsOnTheGlThreadAndItsSceneIsUpdatedAndDrawnEachFrame() {
        // shortLoad has already run on the GL thread by the time setUp returns.
        assertEquals("shortLoad on GL", game.steps.get(0));
        assertTrue(game.loading.getTextureId() > 0);
        // The projection spans the virtual screen, 480 by 854, not the 720x1280 pixel surface.
        assertEquals("[0.0, 480.0, 0.0, 854.0, -1.0, 1.0]",
                Arrays.toString(gpu.calls("glOrthof").get(0)));

        // loadResources waits for a frame to upload its texture
        gpu.framesUntil(() -> game.loaded);
        // loadResources runs off the GL thread, and onResourcesLoaded comes back onto it.
        assertEquals("[shortLoad on GL, loadResources off GL, onResourcesLoaded on GL]", game.steps.toString());
        // A higher id shows the menu texture was uploaded after the loading one.
        assertTrue(game.menu.getTextureId() > game.loading.getTextureId());

        game.button.setVelocity(2, 0);
        gpu.frame();
        gpu.frame();
        // Two frames at 2 units each: 240 + 2 + 2 = 244.
        assertEquals(244f, game.button.getX(), 0.001f);
        List<Object[]> draws = gpu.calls("glDrawTexfOES");
        assertEquals(1, draws.size());
        // 244 virtual times 1.5 is 366 pixels; subtracting 75 gives the left edge 291, so 75
        // pixels is half the drawn width and the sprite's x is its centre.
        assertEquals(244 * 1.5f - 75, (Float) draws.get(0)[0], 0.01f);
        // 427 - 30 = 397 virtual, times 1280/854 is about 595.0 pixels; glDrawTexfOES takes the
        // bottom-left corner with y up, so 30 is half the sprite's height.
        assertEquals((427 - 30) * 1280 / 854f, (Float) draws.get(0)[1], 0.01f);
    }

    @Test
    public void tapOnTheViewClicksTheNodeUnderItInVirtualCoordinates() {
        start();
        // 720x1280 pixels, y down: virtual (250, 427)
        touch(MotionEvent.ACTION_DOWN, 375, 1280 - 427 * 1280 / 854f);
        touch(MotionEvent.ACTION_UP, 375, 1280 - 427 * 1280 / 854f);
        // Nothing is clicked yet: the touches reach the scene only in the next frame.
        assertEquals("[]", game.steps.toString());
        gpu.frame();
        // (250, 427) lies inside the button centred at (240, 427), and its listener runs on the GL
        // thread.
        assertEquals("[click 250,427 on GL]", game.steps.toString());
    }

    @Test
    public void tapOutsideEveryNodeClicksNothing() {
        start();
        // (20, 20) pixels is near the top-left corner, far from the centred button.
        touch(MotionEvent.ACTION_DOWN, 20, 20);
        touch(MotionEvent.ACTION_UP, 20, 20);
        gpu.frame();
        gpu.frame();
        assertEquals("[]", game.steps.toString());
    }

    @Test
    public void backKeyReachesTheSceneAndClosesTheGameWhenNothingTakesIt() {
        start();
        // An array, so the anonymous listener reads a value the test changes between the two
        // presses.
        final boolean[] takes = { true };
        game.button.setBackKeyListener(new BackKeyListener() {
            @Override
            public boolean onBackKey() {
                game.step("back");
                return takes[0];
            }
        });
        // Down and up are both sent, yet the listener logs the back key once, on the GL thread in
        // the next frame.
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        gpu.frame();
        // Idling the main looper runs what the GL thread posted back to the UI thread, so a finish
        // request would show in isFinishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[back on GL]", game.steps.toString());
        // The listener returned true and took the key, so the activity stays open.
        assertFalse(game.isFinishing());

        takes[0] = false;
        // onBackPressed reaches the same listener; now it declines, and the game finishes.
        game.onBackPressed();
        gpu.frame();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.isFinishing());
        controller.pause().stop().destroy();
        // Pause and exit are logged off GL, from the lifecycle calls made on the main thread.
        assertEquals("[back on GL, back on GL, pause off GL, exit off GL]", game.steps.toString());
    }

    @Test
    public void loaderThatBeginsToWaitAfterItsUploadGoesOnWithoutAnotherFrame() throws Exception {
        start();
        // the frame uploads (and notifies) between the loader's queueing and its wait
        TextureManager.getInstance().loadTexture(game.getResources(), R.drawable.second_menu_bg, false);
        gpu.frame();
        // The upload and its notification already happened in the frame above; the loader passes
        // only if waitForUpload returns without another frame.
        Thread loader = new Thread(() -> TextureManager.getInstance().waitForUpload());
        // Daemon, so a loader stuck waiting cannot keep the JVM alive; join allows it five
        // seconds.
        loader.setDaemon(true);
        loader.start();
        loader.join(5000);
        assertFalse(loader.isAlive());
    }
}
