/*
 * Checks the payment flow through PayUtil and FelpayReceiver: a purchase shows an install offer
 * when the payment plugin is absent and sends an order intent to it when present. Paid results
 * reach onPaymentSuccess only when they pass the receiver's checks. The receiver below records
 * each credited PayInfo, so an empty list at the end of a test means nothing was paid out. Each
 * test builds its own activity.
 */
package com.solbelor.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.solbelor.util.AppConfig;
import com.solbelor.util.BytesCodec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

// PayUtil is in an instrumented package (robolectric.properties): its loadLibrary does nothing and its native
// token function answers null, so no token can ever match.
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * Filled only through onPaymentSuccess; each test that checks it expects it empty.
     */
    private final List<PayInfo> credited = new ArrayList<PayInfo>();

    private final FelpayReceiver receiver = new FelpayReceiver() {
        @Override
        public void onPaymentSuccess(Context context, PayInfo payInfo) {
            credited.add(payInfo);
        }
    };

    /**
     * Product 3 at 50 units for 1.99; its index comes back from the parsed order as currencyType
     * 3.
     */
    private static PayItem item(Activity activity) {
        PayItem item = new PayItem();
        item.packageName = activity.getPackageName();
        item.productId = "ft_newslash2_3";
        item.amount = 50;
        item.price = 1.99f;
        item.index = 3;
        return item;
    }

    // as NewSlash2Activity.purchaseItem does it
    private static void purchase(Activity activity) {
        // Without the plugin no activity starts and the install offer still appears, so the
        // readiness check itself shows the offer.
        if (PayUtil.isPaymentPluginReady(activity)) {
            PayUtil.purchase(activity, item(activity));
        }
    }

    /**
     * A paid result whose key and token cannot match, around a content string the receiver has to
     * parse.
     */
    private static Intent result(String content) {
        Intent intent = new Intent();
        intent.putExtra(PayUtil.PARAM_CONTENT, content);
        intent.putExtra(PayUtil.PARAM_RESULT, PayUtil.RESULT_CODE_PAID);
        intent.putExtra(PayUtil.PARAM_KEY, "key");
        intent.putExtra(PayUtil.PARAM_TOKEN, "forged-token");
        return intent;
    }

    @Test
    public void purchaseWithoutThePluginEndsInTheInstallOffer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        purchase(activity);

        assertNull(shadowOf(activity).getNextStartedActivity());
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(offer.isShowing());
        // The positive button leads to the store page for the payment package; the main looper is
        // idled so work queued by the click runs before the check.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=" + AppConfig.PAYMENT_PACKAGE,
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(credited.isEmpty());
    }

    @Test
    public void purchaseWithThePluginSendsTheOrderToIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PackageInfo plugin = new PackageInfo();
        plugin.packageName = AppConfig.PAYMENT_PACKAGE;
        // Registering a package under the plugin's name is enough for the readiness check to pass.
        shadowOf(activity.getPackageManager()).installPackage(plugin);
        purchase(activity);

        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppConfig.PAYMENT_PACKAGE + ".ChoosePayment", order.getComponent().getClassName());
        // The order id is generated, so only its presence is checked.
        PayInfo info = PayUtil.parsePaymentInfo(order);
        assertEquals("ft_newslash2_3", info.productId);
        assertEquals(50, info.amount);
        assertEquals(1.99f, info.price, 0f);
        assertEquals(3, info.currencyType);
        assertFalse(info.orderId.isEmpty());
    }

    @Test
    public void paidResultWithoutAValidTokenCreditsNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PayInfo info = new PayInfo();
        info.packageName = activity.getPackageName();
        info.productId = "ft_newslash2_0";
        info.orderId = "order-1";
        info.buyerId = "device-1";
        info.amount = 100;
        info.price = 0.99f;
        Intent intent = PayUtil.createPaymentIntent(info);
        intent.putExtra(PayUtil.PARAM_RESULT, PayUtil.RESULT_CODE_PAID);
        intent.putExtra(PayUtil.PARAM_KEY, "key");
        intent.putExtra(PayUtil.PARAM_TOKEN, "forged-token");

        // Delivered once with a key and token that cannot match, then again with both removed;
        // neither credits.
        receiver.onReceive(activity, intent);
        intent.removeExtra(PayUtil.PARAM_KEY);
        intent.removeExtra(PayUtil.PARAM_TOKEN);
        receiver.onReceive(activity, intent);

        assertTrue(credited.isEmpty());
    }

    @Test
    public void malformedPaymentResultsAreRejected() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String pkg = activity.getPackageName();

        // Rejected in turn: content that is not base64, content with too few fields, one of the
        // right shape but with a non-numeric field, and an intent with no extras.
        receiver.onReceive(activity, result("%%not-base64%%"));
        receiver.onReceive(activity, result(BytesCodec.encode((pkg + ":ft_newslash2_0").getBytes())));
        receiver.onReceive(activity, result(BytesCodec.encode((pkg + ":p:o:b:many:0.99:0").getBytes())));
        receiver.onReceive(activity, new Intent());

        assertTrue(credited.isEmpty());
    }
}
