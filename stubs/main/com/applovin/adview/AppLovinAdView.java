// Stand-in for AppLovin's banner view (com.applovin.adview.AppLovinAdView). It never loads or shows an ad.
package com.applovin.adview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AppLovinAdView extends View {
    public AppLovinAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadNextAd() {
        Log.d("AppLovin", "load next ad (stand-in: no ad)");
    }
}
