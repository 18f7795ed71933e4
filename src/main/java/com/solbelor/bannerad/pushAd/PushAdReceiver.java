/*
 * Starts the push-ad service when the user unlocks the device. It stops early, without starting
 * anything, when the user has not opted in or ads are disabled. Otherwise it starts the service
 * only if ACTION_USER_PRESENT arrived and the service is not already running.
 */
package com.solbelor.bannerad.pushAd;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solbelor.bannerad.BannerAdManager;
import com.solbelor.util.AppConfig;

public class PushAdReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {

    if (!PushAdStorage.isUserEnabled(context)) {// Check if user enable pushing service.

      // Ends the whole process when BannerAdManager has not started in it.
      if (!BannerAdManager.started) {
        System.exit(0);
      }

      return;
    }

    if (AppConfig.isAdsDisabled()) {

      if (!BannerAdManager.started) {
        System.exit(0);
      }

      return;
    }


    // Check if service is already running
    if (!isServiceRunning(context)) {
      if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {

        Intent serviceIntent = new Intent();
        serviceIntent.setAction("com.solbelor.bannerad.ACTION_PUSHAD");
        // Restricting the intent to this package keeps the service start inside this app.
        serviceIntent.setPackage(context.getPackageName());
        context.startService(serviceIntent);
      }

    }
  }

  /**
   * Returns true if any running service's class name equals PushAdService's.
   */
  private boolean isServiceRunning(Context context) {
    ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
      if (PushAdService.class.getName().equals(service.service.getClassName())) {
        return true;
      }
    }
    return false;
  }

}
