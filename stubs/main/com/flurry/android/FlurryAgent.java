// Stand-in for Flurry's analytics agent (com.flurry.android.FlurryAgent). Nothing is counted or sent.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {
    private FlurryAgent() {
    }

    public static void onStartSession(Context context, String apiKey) {
        Log.d("Flurry", "start session " + apiKey + " (stand-in: not sent)");
    }

    public static void onEndSession(Context context) {
        Log.d("Flurry", "end session (stand-in: not sent)");
    }

    public static void logEvent(String eventId) {
        Log.d("Flurry", "event " + eventId + " (stand-in: not sent)");
    }

    // obfuscated name of logEvent
    public static void a(String eventId) {
        logEvent(eventId);
    }
}
