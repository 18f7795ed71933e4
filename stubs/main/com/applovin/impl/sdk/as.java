// Stand-in for AppLovin's push token registration with its server (obfuscated "as" in com.applovin.impl.sdk).
// Nothing is sent.
package com.applovin.impl.sdk;

final class as extends av {
    as(AppLovinSdkImpl sdk) {
        super("RegisterPushToken", sdk);
    }

    @Override
    public void run() {
        sdk.getLogger().d(name, sdk.a(J.N) + " (stand-in: not sent)");
    }
}
