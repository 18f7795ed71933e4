// Stand-in for SmartMad's banner view (com.madhouse.android.ads.AdView). It never loads or shows an ad.
package com.madhouse.android.ads;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Activity activity, AttributeSet attrs, int defStyle, String posId, int p1, int p2, int p3, boolean p4) {
        super(activity, attrs, defStyle);
    }

    public void setListener(AdListener listener) {
        // the stand-in receives no ad, so it has no event for the listener
    }
}
