// Stand-in for AppLovin's push start-up step (obfuscated "F" in com.applovin.impl.sdk). It asks C2DM for nothing.
package com.applovin.impl.sdk;

final class F {
    private final AppLovinSdkImpl sdk;

    F(AppLovinNotificationServiceImpl service, AppLovinSdkImpl sdk) {
        this.sdk = sdk;
    }

    void a() {
        sdk.getLogger().d("NotificationService", "push start-up (stand-in: no C2DM registration)");
    }
}
