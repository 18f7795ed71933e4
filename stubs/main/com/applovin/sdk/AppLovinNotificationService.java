// Stand-in for AppLovin's notification service interface (com.applovin.sdk.AppLovinNotificationService), implemented
// by the copied AppLovinNotificationServiceImpl.
package com.applovin.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.Map;

public interface AppLovinNotificationService {
    void broadcastMessage(String templateAlias);

    void broadcastMessage(String templateAlias, String trigger);

    void broadcastMessage(String templateAlias, String trigger, Map params);

    void broadcastMessage(String trigger, Map params);

    void handleMessage(Context ctx, Intent msg);

    void setBarNotificationFactory(Class clazz);
}
