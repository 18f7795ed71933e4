// Stand-in for Flurry's agent under its obfuscated name "f"; it hands each call to FlurryAgent.
package com.flurry.android;

import android.content.Context;

public final class f {
    private f() {
    }

    public static void a(String eventId) {
        FlurryAgent.logEvent(eventId);
    }

    public static void a(Context context, String apiKey) {
        FlurryAgent.onStartSession(context, apiKey);
    }

    public static void a(Context context) {
        FlurryAgent.onEndSession(context);
    }
}
