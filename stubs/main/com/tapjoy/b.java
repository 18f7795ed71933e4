// Stand-in for Tapjoy's connect class (obfuscated "b" in the Tapjoy jar): the offer wall and its points.
// Nothing is connected, shown or fetched; the wall holds no points until a test awards some.
package com.tapjoy;

import android.content.Context;
import android.util.Log;

public final class b {
    private static b instance;

    private l notifier;

    // connect with the app's Tapjoy id and secret
    public static void a(Context context, String appId, String secret) {
        a();
        Log.d("Tapjoy", "connect " + appId + " (stand-in: not connected)");
    }

    public static synchronized b a() {
        if (instance == null) {
            instance = new b();
        }
        return instance;
    }

    // ask for the points total; the answer goes to the notifier
    public void a(l notifier) {
        this.notifier = notifier;
    }

    // show the offers
    public void b() {
        Log.d("Tapjoy", "show offers (stand-in: nothing shown)");
    }

    /** Test hook: the wall answers the last notifier with this points total. */
    public static void awardPoints(String currencyName, int pointTotal) {
        a().notifier.a(currencyName, pointTotal);
    }
}
