/*
 * Fetches push-ad candidates from the API and may post one notification per run. onStartCommand
 * reads the last-run time from external storage. If none is stored, or six hours have passed, it
 * starts a background thread running refreshAd and schedules the next alarm; that thread stops the
 * service when done. refreshAd, between 8:00 and 22:59, picks the first notice flagged for
 * notification and merges it with the record saved by PushAdStorage to set the expired flag. It
 * notifies only if the target app is not installed and the record is not expired. The fetching
 * flag pairs the analytics session started here with its end in onDestroy.
 */
package com.solbelor.bannerad.pushAd;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.solbelor.bannerad.AppResources;
import com.solbelor.bannerad.BannerAdManager;
import com.solbelor.net.api.ApiClient;
import com.solbelor.d.notice.AppNotice;
import com.solbelor.d.exception.ApiException;
import com.solbelor.util.AppConfig;
import com.solbelor.util.DeviceInfo;
import com.flurry.android.FlurryAgent;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

public class PushAdService extends Service {

  private List<AppNotice> ads;
  private AppNotice selectedAd;
  private PushAdRecord savedAd;
  private Bitmap iconBitmap;
  /**
   * True only when this start launched a refresh thread. onDestroy uses it to end the analytics
   * session opened alongside that thread.
   */
  private boolean fetching = false;

  // fetches and shows the ad off the main thread, then stops the service
  private final Runnable refresher = new Runnable() {
    @Override
    public void run() {
      refreshAd();
      stopSelf();
    }
  };

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public void onCreate() {
    super.onCreate();
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // Reset on every start so an earlier start's value does not decide stopping or the session
    // end.
    fetching = false;

    if (AppConfig.isAdsDisabled()) {
      stopSelf();
    } else {
      long time = 0;
      boolean isExternalStorageMounted = false;

      // readLastTime throws IOException when the file is missing or unreadable. In that case the
      // storage state alone decides whether a fetch may run, and time 0 stands for "no previous
      // run".
      try {
        time = PushAdStorage.readLastTime();
        isExternalStorageMounted = true;
      } catch (IOException e) {
        e.printStackTrace();
        isExternalStorageMounted = Environment.getExternalStorageState().equals(
            Environment.MEDIA_MOUNTED);
        time = 0;
      } catch (JSONException e) {
        e.printStackTrace();
        isExternalStorageMounted = true; // the file was read, so the storage is there
        time = 0;
      }


      if (isExternalStorageMounted) {
        // With no usable stored time, a refresh runs at once.
        if (0 == time) {
          fetching = true;
          FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
          new Thread(refresher).start();
          // scheduleNextAlarm also rewrites the stored time, so the next start measures six hours
          // from this moment.
          PushAdStorage.scheduleNextAlarm(this.getApplicationContext());
        } else {
          // Refresh at most every six hours
          if (time + 21600000L < System.currentTimeMillis()) {
            fetching = true;
            FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
            new Thread(refresher).start();
            PushAdStorage.scheduleNextAlarm(this.getApplicationContext());
          }

        }// end of if
      }

      // When no thread was launched, nothing else would stop the service.
      if (!fetching) {
        stopSelf();
      }
    }

    // The system does not recreate the service after killing it; the scheduled alarm starts it
    // again.
    return START_NOT_STICKY;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    if (fetching) {
      FlurryAgent.onEndSession(this);
    }
  }

  /**
   * Runs on the worker thread. Every exception is printed and swallowed, so a failed fetch skips
   * saving and notifying for this run.
   */
  private void refreshAd() {
    Calendar calendar = Calendar.getInstance();
    int curHour = calendar.get(Calendar.HOUR_OF_DAY);

    // The hour is local time 0 to 23. For example, 22:30 passes this check but 23:05 and 7:59
    // return without fetching.
    if (curHour < 8 || curHour > 22) {
      return;
    }

    Context ctx = this.getApplicationContext();

    try {
      String deviceId = DeviceInfo.getDeviceSerial(ctx);
      String channel = AppConfig.channel;
      String language = Locale.getDefault().getDisplayLanguage();
      String region = Locale.getDefault().getCountry();
      int sdkVer = Build.VERSION.SDK_INT;
      String packageName = ctx.getPackageName();

      ads =
          ApiClient.instance.fetchBannerAds(deviceId, language, region, sdkVer, packageName,
              AppConfig.BANNER_POS_PUSH, channel).appNotices;

      // loadRecord returns null when no record file exists or it cannot be parsed.
      savedAd = PushAdStorage.loadRecord();

      // get selected ad
      if (null != ads && ads.size() != 0) {
        selectedAd = null;
        // Only the first notice with needNotification set is used; later ones are ignored.
        for (AppNotice ad : ads) {
          if (ad.needNotification) {
            selectedAd = ad;
            break;
          }
        }
      } else {
        selectedAd = null;
      }

      if (null != selectedAd) {
        if (null == savedAd) {
          savedAd = new PushAdRecord();
          savedAd.notice = selectedAd;
        } else {
          // A different package resets expired to false. The same package is expired only if
          // appearOnce is set; for example, the same package with appearOnce true gives expired
          // true, and nothing is shown. With no selected notice, the saved record keeps its stored
          // state.
          if (!savedAd.notice.packageName.equals(selectedAd.packageName)) {
            savedAd.expired = false;
          } else {
            if (!selectedAd.appearOnce) {
              savedAd.expired = false;
            } else {
              savedAd.expired = true;
            }
          }

          savedAd.notice = selectedAd;
        }
      }

      // Now decide to show or not to show!!
      if (null != savedAd) {

        // If the target app is installed, the record is saved without notifying.
        if (isPackageInstalled(savedAd.notice.packageName)) {
          PushAdStorage.saveRecord(savedAd);
        } else {
          this.iconBitmap = BannerAdManager.loadAdBitmap(this.savedAd.notice.iconLink);

          if (!savedAd.expired) {
            // Marking an appearOnce ad expired before saving means later runs skip it until the
            // server sends a different package.
            if (savedAd.notice.appearOnce) {
              savedAd.expired = true;
            } else {
              savedAd.expired = false;
            }

            showNotification();

            PushAdStorage.saveRecord(savedAd);
          }// end of saved ad is not expired
        }
      }

    } catch (ApiException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }

    return;
  }

  /**
   * Any exception, not only NameNotFoundException, counts as not installed.
   */
  private boolean isPackageInstalled(String packagename) {
    boolean isInstalled = false;

    try {
      PackageInfo info = this.getPackageManager().getPackageInfo(packagename, 0);

      if (null != info) {
        isInstalled = true;
      }

    } catch (PackageManager.NameNotFoundException e) {
      isInstalled = false;
    } catch (Exception e) {
      isInstalled = false;
    }

    return isInstalled;
  }

  /**
   * Reads savedAd and iconBitmap, which refreshAd sets just before calling this.
   */
  private void showNotification() {
    FlurryAgent.logEvent("ShowNotification");

    NotificationManager nManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

    Notification notification =
        new Notification(AppResources.drawable.notification_icon, savedAd.notice.gameName,
            System.currentTimeMillis());

    notification.defaults = Notification.DEFAULT_SOUND;
    // AUTO_CANCEL removes the notification when tapped. FLAG_NO_CLEAR, added for non-cleanable
    // notices, keeps it through clear-all.
    notification.flags |= Notification.FLAG_AUTO_CANCEL;

    if (!this.savedAd.notice.cleanable) {
      notification.flags |= Notification.FLAG_NO_CLEAR;
    }

    RemoteViews rv = new RemoteViews(getPackageName(), AppResources.layout.push_ad_notification);

    rv.setImageViewBitmap(AppResources.id.push_ad_icon, iconBitmap);
    rv.setTextViewText(AppResources.id.push_ad_title, savedAd.notice.gameName);
    rv.setTextViewText(AppResources.id.push_ad_desc, savedAd.notice.description);

    notification.contentView = rv;

    String mLink = savedAd.notice.marketLink;
    String hLink = savedAd.notice.httpLink;

    // The action and these extra keys must match what PushAdClickReceiver reads, or taps do
    // nothing.
    Intent intent = new Intent("com.solbelor.bannerad.PUSH_AD_CLICK");
    intent.putExtra("data_key_pn", getPackageName());
    intent.putExtra("data_marketlink", mLink);
    intent.putExtra("data_httplink", hLink);
    intent.putExtra("data_targetpackge", savedAd.notice.packageName);

    // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras
    // with this ad's links.
    PendingIntent pi =
        PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    notification.contentIntent = pi;

    // The fixed id 0 means a new push ad replaces the previous notification.
    nManager.notify(0, notification);
  }
}
