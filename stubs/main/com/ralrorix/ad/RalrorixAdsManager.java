// Stand-in for Kuguo's ad manager (KuguoAdsManager, renamed com.ralrorix.ad.RalrorixAdsManager): push ads and the
// floating recommendation sprite. Nothing is fetched or shown.
package com.ralrorix.ad;

import android.app.Activity;
import android.util.Log;

public final class RalrorixAdsManager {
    private static final RalrorixAdsManager instance = new RalrorixAdsManager();

    public static RalrorixAdsManager getInstance() {
        return instance;
    }

    public void receivePushMessage(Activity activity, boolean enabled) {
        Log.d("Ralrorix", "push messages " + enabled + " (stand-in: none fetched)");
    }

    public void showRalrorixSprite(Activity activity, int position) {
        Log.d("Ralrorix", "sprite " + position + " (stand-in: nothing shown)");
    }
}
