// Stand-in for AppLovin's handling of a click on its notification (obfuscated "X" in com.applovin.impl.sdk). The
// click is not counted or sent.
package com.applovin.impl.sdk;

import android.content.Intent;

final class X extends av {
    private final Intent intent;

    X(Intent intent, AppLovinSdkImpl sdk) {
        super("NotificationClick", sdk);
        this.intent = intent;
    }

    @Override
    public void run() {
        sdk.getLogger().d(name, intent + " (stand-in: not counted)");
    }
}
