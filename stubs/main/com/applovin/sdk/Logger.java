// Stand-in for AppLovin's logger (com.applovin.sdk.Logger): writes to the Android log.
package com.applovin.sdk;

import android.util.Log;

public class Logger {
    public void d(String tag, String message) {
        Log.d("AppLovin", tag + ": " + message);
    }

    public void e(String tag, String message, Throwable error) {
        Log.e("AppLovin", tag + ": " + message, error);
    }

    // a mistake in the host app's setup
    public void userError(String tag, String message) {
        Log.e("AppLovin", tag + ": " + message);
    }
}
