/*
 * Handles the broadcast sent when a push-ad notification is tapped. It acts only on the click
 * action, and only when the package extra matches this app's own package. It then logs a click
 * event inside an analytics session and opens the advertised app's store page, falling back to its
 * web link if the market link cannot be launched. The extras it reads are the ones PushAdService
 * puts on the notification's intent.
 */
package com.solbelor.bannerad.pushAd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.solbelor.bannerad.links.UrlValidator;
import com.solbelor.util.AppConfig;
import com.flurry.android.FlurryAgent;

public class PushAdClickReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    if ("com.solbelor.bannerad.PUSH_AD_CLICK".equals(intent.getAction())) {

      String param_pn = intent.getStringExtra("data_key_pn");
      String pn = context.getPackageName();

      // The package check means a click broadcast carrying another app's package under the same
      // action string is ignored here.
      if (param_pn.equals(pn)) {
        FlurryAgent.onStartSession(context, "YOUR_FLURRY_API_KEY");
        FlurryAgent.logEvent("ClickNotification");

        String mLink = intent.getStringExtra("data_marketlink");
        String hLink = intent.getStringExtra("data_httplink");
        String targetPackage = intent.getStringExtra("data_targetpackge");

        openLink(context, mLink, hLink, targetPackage);
        FlurryAgent.onEndSession(context);
      }
    }
  }

  /**
   * When AppConfig.isAmazon() is true, only targetPN is used. Otherwise the market link is tried
   * first, and the http link is opened only if starting the market activity throws, for example
   * when no app can handle it. Returns false on every path.
   */
  private boolean openLink(Context context, String marketLink, String httpLink, String targetPN) {
    if (AppConfig.isAmazon()) {
      Uri destUri = Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" + targetPN);

      Intent startIntent = new Intent(Intent.ACTION_VIEW, destUri);
      // NEW_TASK is needed because the activity is started from a receiver's context rather than
      // from an Activity.
      startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

      context.startActivity(startIntent);
    } else {
      if (UrlValidator.isValid(marketLink)) {
        // Open market app
        Uri mUri = Uri.parse(marketLink);

        try {
          Intent startIntent = new Intent(Intent.ACTION_VIEW, mUri);
          startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

          context.startActivity(startIntent);

        } catch (Exception e) {
          e.printStackTrace();
          // Open browser
          try {
            if (UrlValidator.isValid(httpLink)) {
              Uri hUri = Uri.parse(httpLink);

              Intent hIntent = new Intent(Intent.ACTION_VIEW, hUri);
              hIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

              context.startActivity(hIntent);
            }
          } catch (Exception e1) {
            e1.printStackTrace();
          }
        }
      }
    }


    return false;
  }
}
