// Stand-in for Google Analytics v1's tracker (obfuscated "h" in libGoogleAnalytics.jar). Nothing is counted or sent.
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

public final class h {
    private static final h instance = new h();

    public static h a() {
        return instance;
    }

    // start tracking under an account id
    public void a(String accountId, Context context) {
        Log.d("Analytics", "start " + accountId + " (stand-in: not sent)");
    }

    // a page view
    public void a(String page) {
        Log.d("Analytics", "page " + page + " (stand-in: not sent)");
    }

    public void b() {
        Log.d("Analytics", "b (stand-in: not sent)");
    }

    public void d() {
        Log.d("Analytics", "d (stand-in: not sent)");
    }
}
