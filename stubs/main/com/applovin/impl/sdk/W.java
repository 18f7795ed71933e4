// Stand-in for AppLovin's handling of a C2DM registration (obfuscated "W" in com.applovin.impl.sdk): it keeps the
// push token the intent carries and has the notification service register it.
package com.applovin.impl.sdk;

import android.content.Intent;

final class W extends av {
    private final Intent intent;

    W(Intent intent, AppLovinSdkImpl sdk) {
        super("RegisterPush", sdk);
        this.intent = intent;
    }

    @Override
    public void run() {
        String token = intent.getStringExtra("registration_id");
        if (token != null) {
            M settings = sdk.getSettingsManager();
            settings.a(J.N, token);
            settings.b();
            ((AppLovinNotificationServiceImpl) sdk.getNotificationService()).b();
        }
    }
}
