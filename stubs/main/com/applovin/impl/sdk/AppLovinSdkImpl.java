// Stand-in for AppLovin's SDK core (com.applovin.impl.sdk.AppLovinSdkImpl): its logger, settings, task manager and
// the copied notification service. It loads nothing from AppLovin's servers.
package com.applovin.impl.sdk;

import android.content.Context;

import com.applovin.sdk.AppLovinNotificationService;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.Logger;

public class AppLovinSdkImpl extends AppLovinSdk {
    private final Context applicationContext;
    private final Logger logger = new Logger();
    private final TaskManager taskManager = new TaskManager();
    private final M settingsManager;
    private final AppLovinNotificationServiceImpl notificationService;

    public AppLovinSdkImpl(Context context) {
        this.applicationContext = context.getApplicationContext();
        this.settingsManager = new M(applicationContext);
        this.notificationService = new AppLovinNotificationServiceImpl(this);
    }

    public Logger getLogger() {
        return logger;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    // the value of a setting
    Object a(J key) {
        return settingsManager.a(key);
    }

    TaskManager a() {
        return taskManager;
    }

    // errors that stop the SDK; the stand-in loads nothing from the servers, so it meets none
    public boolean hasCriticalErrors() {
        return false;
    }

    M getSettingsManager() {
        return settingsManager;
    }

    @Override
    public AppLovinNotificationService getNotificationService() {
        return notificationService;
    }
}
