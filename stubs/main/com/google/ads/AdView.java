// Stand-in for the legacy AdMob banner view (com.google.ads.AdView, GoogleAdMobAdsSdk). It never loads or shows an ad.
package com.google.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    private final String adUnitId;

    public AdView(Activity activity, d size, String adUnitId) {
        super(activity);
        this.adUnitId = adUnitId;
    }

    // set the ad listener
    public void a(b listener) {
        // the stand-in receives no ad, so it has nothing to tell the listener
    }

    // load an ad for the request
    public void a(c request) {
        Log.d("AdMob", "load " + adUnitId + " (stand-in: no ad)");
    }

    // stop loading
    public void a() {
        Log.d("AdMob", "stop " + adUnitId);
    }
}
