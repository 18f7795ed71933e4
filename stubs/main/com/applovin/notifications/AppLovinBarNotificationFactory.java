// Stand-in for AppLovin's status-bar notification factory interface (com.applovin.notifications.AppLovinBarNotificationFactory).
package com.applovin.notifications;

import android.app.Notification;
import android.content.Context;

public interface AppLovinBarNotificationFactory {
    Notification createNotification(AppLovinNotificationMessage message, Context context);
}
