// Stand-in for SmartMad's ad listener (com.madhouse.android.ads.AdListener). The stand-in AdView never calls it.
package com.madhouse.android.ads;

public interface AdListener {
    void onAdFullScreenStatus(boolean fullScreen);

    // event 3: the ad is invalid
    void onAdEvent(AdView view, int event);
}
