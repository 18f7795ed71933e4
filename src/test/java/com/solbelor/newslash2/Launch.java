package com.solbelor.newslash2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Looper;

import com.solbelor.bannerad.AppResources;
import com.solbelor.d.server.ServerStandIn;
import com.solbelor.glengine3d.common.CachedList;
import com.solbelor.glengine3d.core.scene.node.Node;
import com.solbelor.glengine3d.framework.view.GpuStandIn;
import com.solbelor.glengine3d.gl.render.Renderer;
import com.solbelor.newslash2.menu.MainMenuScreen;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.Set;

/**
 * The program's start, with Robolectric as the Android host: it launches FirstPage and follows the activities it
 * starts as Android would (the sign-up page, when it comes, is declined with its skip button), with the ads server
 * stand-in on 127.0.0.1 and the GPU stand-in giving the game frames. It prints each activity and each screen that
 * comes up, and once the main menu is up it keeps running frames for launch.seconds (default 3).
 *
 *   mvn -q test-compile exec:java -Dexec.mainClass=com.solbelor.newslash2.Launch -Dexec.classpathScope=test
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    private final Set<String> shown = new HashSet<String>();

    public static void main(String[] args) {
        // Set before JUnitCore starts the Robolectric runner, which reads it.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = new JUnitCore().run(Request.method(Launch.class, "launch"));
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Exit code 0 only if the test passed. System.exit also ends the threads the game leaves
        // running, since the activity is never destroyed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        // the ads server hands felad its banner config (six lines: switches, network weights, offer-wall weights...)
        ServerStandIn.start().putFile("felad/com.solbelor.newslash2.txt",
                "1;0;0\n0.5:mobsage;0.5:smartmad\n1:admob\n0.5;0.5\n0:0;0:0\n\n".getBytes("UTF-8"));
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));

        Activity page = Robolectric.buildActivity(FirstPage.class).setup().get();
        show("FirstPage");
        Intent next = shadowOf(page).getNextStartedActivity();
        // The sign-up page does not come on every run; otherwise FirstPage starts the game
        // directly.
        if (next.getComponent().getClassName().equals(NewSlash2SignupActivity.class.getName())) {
            Activity signUp = Robolectric.buildActivity(NewSlash2SignupActivity.class, next).setup().get();
            show("NewSlash2SignupActivity");
            signUp.findViewById(AppResources.id.skip_button).performClick();
            next = shadowOf(signUp).getNextStartedActivity();
        }
        // Either way, the next activity must be the game.
        assertEquals(NewSlash2Activity.class.getName(), next.getComponent().getClassName());

        NewSlash2Activity game = Robolectric.buildActivity(NewSlash2Activity.class, next).setup().get();
        show("NewSlash2Activity");
        GpuStandIn gpu = GpuStandIn.attach((GLSurfaceView) game.findViewById(R.id.replica_view), 480, 854);
        // Frames run until the main menu has been seen; each screen on the way is printed once.
        gpu.framesUntil(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            showScreens(Renderer.getInstance().getRoot());
            return shown.contains(MainMenuScreen.class.getSimpleName());
        });

        // launch.seconds is an integer system property: the default 3 gives 3000 ms.
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("launch.seconds", 3);
        while (System.currentTimeMillis() < end) {
            gpu.frame();
            shadowOf(Looper.getMainLooper()).idle();
            showScreens(Renderer.getInstance().getRoot());
        }
    }

    private void show(String name) {
        // add returns false for a name already printed, so each name prints once.
        if (shown.add(name)) {
            System.out.println(name);
        }
    }

    // the game's screens and menus on the scene
    private void showScreens(Node node) {
        String name = node.getClass().getSimpleName();
        // startsWith also takes subpackages such as menu.logo; only class names ending in Screen
        // or Menu count.
        if (node.getClass().getPackage().getName().startsWith("com.solbelor.newslash2.menu")
                && (name.endsWith("Screen") || name.endsWith("Menu"))) {
            show(name);
        }
        CachedList<Node> children = ReflectionHelpers.getField(node, "children");
        for (int i = 0; i < children.size(); i++) {
            showScreens(children.get(i));
        }
    }
}
