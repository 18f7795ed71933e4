// Stand-in for AppLovin's settings manager (obfuscated "M" in com.applovin.impl.sdk): settings kept in the app's
// shared preferences.
package com.applovin.impl.sdk;

import android.content.Context;
import android.content.SharedPreferences;

final class M {
    private final SharedPreferences preferences;
    private final SharedPreferences.Editor editor;

    M(Context context) {
        this.preferences = context.getSharedPreferences("applovin_settings", Context.MODE_PRIVATE);
        this.editor = preferences.edit();
    }

    String a(J key) {
        return preferences.getString(key.name, null);
    }

    void a(J key, String value) {
        editor.putString(key.name, value);
    }

    // saves what a(key, value) set
    void b() {
        editor.apply();
    }
}
