/*
 * Checks the delta-of-coins transaction. The two TransactionListener overloads record into
 * separate lists, so a test can tell a delta request from any other transaction. A full server
 * answer gives NO_ERROR with the delta and latest transaction id, an answer without the id gives
 * ERROR_INVALID_RESPONSE, and with no active network the other overload hears
 * ERROR_NO_INTERNET_CONNECTION and no delta is reported.
 */
package com.sponsorpay.sdk.android.publisher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.sponsorpay.sdk.android.publisher.PublisherRequest.ResultCode;
import com.sponsorpay.sdk.android.publisher.transaction.DeltaOfCoinsRequest;
import com.sponsorpay.sdk.android.publisher.transaction.TransactionListener;
import com.sponsorpay.sdk.android.publisher.transaction.TransactionOperation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeltaOfCoinsTest {
    /**
     * Receives only DeltaOfCoinsRequest results; others receives every other transaction.
     */
    private final List<PublisherRequest> deltas = new ArrayList<PublisherRequest>();
    private final List<PublisherRequest> others = new ArrayList<PublisherRequest>();
    private final TransactionListener listener = new TransactionListener() {
        @Override
        public void onTransactionCompleted(DeltaOfCoinsRequest request) {
            deltas.add(request);
        }

        @Override
        public void onTransactionCompleted(TransactionOperation transaction) {
            others.add(transaction);
        }
    };

    @Test
    public void coinServerAnswerIsParsedIntoTheDelta() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        g.a(activity, "device-1", listener, null, "token", "app");
        // A full answer: 35.0 coins and "tx-77" as latest transaction id, both read back from the
        // request.
        g.answer("{\"delta_of_coins\": 35.0, \"latest_transaction_id\": \"tx-77\"}");

        DeltaOfCoinsRequest request = (DeltaOfCoinsRequest) deltas.get(0);
        assertEquals(ResultCode.NO_ERROR, request.resultCode);
        assertEquals(35.0, request.getDeltaOfCoins(), 0.0);
        assertEquals("tx-77", request.getLatestTransactionId());

        // This call passes "tx-77" as the last id seen; its answer lacks latest_transaction_id, so
        // the request is marked invalid and its id is null though a delta is present.
        g.a(activity, "device-1", listener, "tx-77", "token", "app");
        g.answer("{\"delta_of_coins\": 5}");
        request = (DeltaOfCoinsRequest) deltas.get(1);
        assertEquals(ResultCode.ERROR_INVALID_RESPONSE, request.resultCode);
        assertNull(request.getLatestTransactionId());
        assertEquals(0, others.size());
    }

    @Test
    public void withoutNetworkTheListenerHearsNoInternet() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // A null active network stands for no connection; the failure then arrives through the
        // TransactionOperation overload, not the delta one.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        g.a(activity, "device-1", listener, null, "token", "app");

        assertEquals(0, deltas.size());
        assertEquals(ResultCode.ERROR_NO_INTERNET_CONNECTION, others.get(0).resultCode);
    }
}
