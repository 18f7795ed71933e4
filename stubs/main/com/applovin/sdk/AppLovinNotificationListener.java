// Stand-in for AppLovin's push message listener (com.applovin.sdk.AppLovinNotificationListener).
package com.applovin.sdk;

import android.content.Context;

import com.applovin.notifications.AppLovinNotificationMessage;

public interface AppLovinNotificationListener {
    void notificationRecieved(AppLovinNotificationMessage message, Context context);
}
