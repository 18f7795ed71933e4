// Stand-in for AppLovin's SDK entry point (com.applovin.sdk.AppLovinSdk): one SDK per app, whose notification
// service is the copied AppLovinNotificationServiceImpl.
package com.applovin.sdk;

import android.content.Context;

import com.applovin.impl.sdk.AppLovinSdkImpl;

public abstract class AppLovinSdk {
    private static AppLovinSdk instance;

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdkImpl(context);
        }
        return instance;
    }

    public abstract AppLovinNotificationService getNotificationService();
}
