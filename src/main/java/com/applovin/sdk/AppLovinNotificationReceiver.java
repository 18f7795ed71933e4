/*
 * A broadcast receiver that forwards each intent it gets, with its context, to the SDK instance's
 * notification service, which acts on the intent action.
 */
package com.applovin.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AppLovinNotificationReceiver extends BroadcastReceiver
{
    public AppLovinNotificationReceiver() {
    }

    @Override
    public void onReceive(Context ctx, Intent intent)
    {
        AppLovinSdk.getInstance(ctx).getNotificationService().handleMessage(ctx, intent);
    }
}
