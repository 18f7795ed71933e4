package com.solbelor.bannerad;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.solbelor.d.server.ServerStandIn;

import org.json.JSONObject;

import java.util.function.BooleanSupplier;

// the ads code works on threads of its own and posts back to the main looper
public class Background {
    /**
     * Pending main-looper tasks run between checks; 250 tries 20 ms apart give about 5 s before
     * failing.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    // BannerAdManager's fetch ends with the gamebox "loadads" request of store.AdLoader
    public static void waitForFetch(ServerStandIn server) throws InterruptedException {
        waitFor(() -> server.received("loadads").size() > 0);
    }

    /**
     * Icon links point at the given server, so icon requests go to the same place as the ads
     * requests.
     */
    public static JSONObject ad(ServerStandIn server, String pkg, String name) throws Exception {
        return new JSONObject().put("packageName", pkg).put("gameName", name).put("desc", name + " desc")
                .put("iconLink", server.baseUrl() + "icons/" + pkg).put("marketLink", "market://details?id=" + pkg)
                .put("httpLink", "http://games.example/" + pkg);
    }
}
