package com.solbelor.offerwall.gl3d;

import android.os.Bundle;

import com.solbelor.glengine3d.framework.GameActivity;
import com.solbelor.glengine3d.log.Logger2;
import com.solbelor.util.ToastUtil;
import com.solbelor.util.prefs.PrefsStore;
import com.sponsorpay.sdk.android.publisher.PublisherRequest.ResultCode;
import com.sponsorpay.sdk.android.publisher.transaction.DeltaOfCoinsRequest;
import com.sponsorpay.sdk.android.publisher.transaction.TransactionListener;
import com.sponsorpay.sdk.android.publisher.transaction.TransactionOperation;
import com.tapjoy.l;

/**
 * The game activity with the offer walls: it connects the walls and turns the
 * points they report into the game's coins (onPointsEarned).
 */
public abstract class FTOfferWallActivity extends GameActivity implements l, TransactionListener
{
    private static final String TAPJOY_POINTS_KEY = "offerwall_tapjoy_points";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        com.tapjoy.b.a(this, getOfferWallAppId(), getOfferWallAppSecret());
    }

    // Tapjoy reports the points total of the account: what is above the total already credited is earned now
    @Override
    public void a(String currencyName, int pointTotal)
    {
        int credited = PrefsStore.getInt(this, TAPJOY_POINTS_KEY, 0);

        if (pointTotal > credited)
        {
            PrefsStore.putInt(this, TAPJOY_POINTS_KEY, pointTotal);
            earnPoints(pointTotal - credited);
        }
    }

    // SponsorPay reports the coins earned since the last transaction
    @Override
    public void onTransactionCompleted(DeltaOfCoinsRequest request)
    {
        if (request.getResultCode() == ResultCode.NO_ERROR && request.getDeltaOfCoins() > 0)
        {
            earnPoints((int) request.getDeltaOfCoins());
        }
    }

    @Override
    public void onTransactionCompleted(TransactionOperation transaction)
    {
        Logger2.debug("offer wall request ended without an answer: " + transaction.getResultCode());
    }

    private void earnPoints(final int points)
    {
        onPointsEarned(points);

        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                ToastUtil.showLong(FTOfferWallActivity.this, getPointsMessage(points));
            }
        });
    }

    public abstract void onPointsEarned(int coins);

    public abstract String getPointsMessage(float coins);

    public abstract String getOfferWallAppId();

    public abstract String getOfferWallAppSecret();
}
