// Stand-in for MobiSage's banner view base (MobiSageAdView, renamed com.jallatix.android.JallaTixAdView).
// It asks for no ad over the network and never shows one; its handler asks again when a refresh comes due.
package com.jallatix.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public abstract class JallaTixAdView extends View {
    protected final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            requestAd();
        }
    };

    public JallaTixAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void setup(Context context) {
        Log.d("JallaTix", "setup (stand-in: no ads)");
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
    }

    // asks for an ad; true when one was loaded
    protected boolean loadAd() {
        return false;
    }

    void requestAd() {
        loadAd();
    }

    protected void onAdLoaded(AdResponse response) {
        applyInterval();
    }

    // the refresh interval of the loaded ad
    protected void applyInterval() {
        Log.d("JallaTix", "interval applied");
    }
}
