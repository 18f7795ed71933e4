// Stand-in for AppLovin's handling of a received C2DM push (obfuscated "V" in com.applovin.impl.sdk): the intent's
// "title" and "subtitle" make the message, and its "type" (a NotificationType name) picks the listeners it goes to.
package com.applovin.impl.sdk;

import android.content.Intent;

import com.applovin.notifications.AppLovinNotificationMessage;

final class V extends av {
    private final Intent intent;

    V(Intent intent, AppLovinSdkImpl sdk) {
        super("ReceivePush", sdk);
        this.intent = intent;
    }

    @Override
    public void run() {
        String type = intent.getStringExtra("type");
        AppLovinNotificationMessage message = new AppLovinNotificationMessage(intent.getStringExtra("title"), intent.getStringExtra("subtitle"), null);
        ((AppLovinNotificationServiceImpl) sdk.getNotificationService()).a(type == null ? null : AppLovinNotificationServiceImpl.NotificationType.valueOf(type), message);
    }
}
