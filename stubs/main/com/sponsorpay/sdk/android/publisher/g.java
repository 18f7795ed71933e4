// Stand-in for SponsorPay's publisher entry point (obfuscated "g" in the SponsorPay jar): the offer wall and the coin
// balance. Nothing is shown or sent; the coin server answers only through the test hook answer(String).
package com.sponsorpay.sdk.android.publisher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sponsorpay.sdk.android.publisher.transaction.NoInternetTransaction;
import com.sponsorpay.sdk.android.publisher.transaction.Transaction;
import com.sponsorpay.sdk.android.publisher.transaction.TransactionListener;
import com.sponsorpay.sdk.android.publisher.transaction.TransactionOperation;

public final class g {
    private static PublisherRequest pending;

    private g() {
    }

    // the intent that opens the offer wall; no activity of this build answers it
    public static Intent a(Activity activity, String userId, boolean flag, String placementId) {
        return new Intent().putExtra("user_id", userId).putExtra("placement_id", placementId);
    }

    // asks the coin server for the coins earned since the given transaction
    public static TransactionOperation a(Activity activity, String userId, TransactionListener listener, String transactionId, String securityToken, String appId) {
        NetworkInfo network = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            TransactionOperation noInternet = new NoInternetTransaction();
            noInternet.setListener(listener);
            noInternet.dispatchResult();
            return noInternet;
        }
        TransactionOperation request = TransactionOperation.createForType(Transaction.Type.DELTA_COINS);
        request.setListener(listener);
        pending = request;
        return request;
    }

    /** Test hook: the coin server's answer to the last request. */
    public static void answer(String responseBody) {
        PublisherRequest request = pending;
        pending = null;
        request.onResponse(responseBody);
    }
}
