// Stand-in for Mobclix's 300x50 banner view (com.mobclix.android.sdk.MobclixMMABannerXLAdView). It never loads or shows an ad.
package com.mobclix.android.sdk;

import android.app.Activity;
import android.util.Log;

public class MobclixMMABannerXLAdView extends e {
    public MobclixMMABannerXLAdView(Activity activity) {
        super(activity);
    }

    // add a listener
    public void a(f listener) {
        // the stand-in receives no ad, so it has nothing to tell the listener
    }

    // get an ad
    public void f() {
        Log.d("Mobclix", "get ad (stand-in: no ad)");
    }
}
