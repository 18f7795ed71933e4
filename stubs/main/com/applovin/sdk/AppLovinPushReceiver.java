// Stand-in for AppLovin's C2DM receiver (com.applovin.sdk.AppLovinPushReceiver): it hands the C2DM REGISTRATION and
// RECEIVE intents to the notification service, as AppLovinNotificationReceiver does for the click intent.
package com.applovin.sdk;

public class AppLovinPushReceiver extends AppLovinNotificationReceiver {
}
