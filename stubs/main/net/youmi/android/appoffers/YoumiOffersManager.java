// Stand-in for Youmi's offer wall (net.youmi.android.appoffers.YoumiOffersManager). Nothing is shown; no points come back.
package net.youmi.android.appoffers;

import android.app.Activity;
import android.util.Log;

public final class YoumiOffersManager {
    private YoumiOffersManager() {
    }

    public static void showOffers(Activity activity, int type) {
        Log.d("Youmi", "show offers " + type + " (stand-in: nothing shown)");
    }
}
