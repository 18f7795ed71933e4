// Stand-in for Kiip's session and purchase entry point (renamed rewards.sdk.core.NotificationSettings). Nothing is
// sent; the purchase listener hears of a purchase only through the test hook purchase(...).
package rewards.sdk.core;

import android.app.Activity;
import android.util.Log;

public final class NotificationSettings {
    public static interface PurchaseListener {
        void onPurchase(String content, int quantity, String transactionId, String platform);
    }

    private static final NotificationSettings instance = new NotificationSettings();

    private PurchaseListener purchaseListener;

    public static void init(Activity activity, String appKey, String appSecret) {
        Log.d("Acme", "init " + appKey + " (stand-in: not connected)");
    }

    public static NotificationSettings getInstance() {
        return instance;
    }

    // done is run once the session has started
    public void startSession(Activity activity, Runnable done) {
        Log.d("Acme", "start session (stand-in: not sent)");
        if (done != null) {
            done.run();
        }
    }

    // done is run once the session has ended
    public void endSession(Activity activity, Runnable done) {
        Log.d("Acme", "end session (stand-in: not sent)");
        if (done != null) {
            done.run();
        }
    }

    public void setPurchaseListener(PurchaseListener listener) {
        this.purchaseListener = listener;
    }

    /** Test hook: a purchase made in a reward, handed to the host's listener. */
    public static void purchase(String content, int quantity, String transactionId, String platform) {
        instance.purchaseListener.onPurchase(content, quantity, transactionId, platform);
    }
}
