/*
 * Opens an offer wall and requests earned points from the offer providers. showOfferWall remembers
 * the activity and takes the Youmi path when AdConfig.isEnableSlide is set, the region is Chinese
 * and a device ID exists. Otherwise ChanceRouter picks between the Tapjoy and SponsorPay paths
 * using offerWallTapjoyWeight. A toast follows in every case. The activity given to the Tapjoy and
 * points methods must implement l, and for requestSponsorPayCoins also TransactionListener,
 * because it is cast to those types.
 */
package com.solbelor.offerwall.gl3d;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.solbelor.chance.ChanceListener;
import com.solbelor.chance.ChanceRouter;
import com.solbelor.felad.AdConfig;
import com.solbelor.util.DeviceInfo;
import com.solbelor.util.LocaleUtil;
import com.solbelor.util.ToastUtil;
import com.sponsorpay.sdk.android.publisher.transaction.TransactionListener;
import com.sponsorpay.sdk.android.publisher.g;
import com.tapjoy.l;

import net.youmi.android.appoffers.YoumiOffersManager;

public class OfferWallLauncher
{
    /**
     * Last activity passed to showOfferWall; it is set before any branch runs.
     */
    public static Activity currentActivity;

    public static void showOfferWall(Activity activity, final String placementID)
    {
        currentActivity = activity;

        if (AdConfig.isEnableSlide && LocaleUtil.isChineseRegion() && DeviceInfo.hasDeviceId(activity))
        {
            YoumiOffersManager.showOffers(activity, 0);
        }
        else
        {
            // onHit takes the Tapjoy path and onMiss the SponsorPay path; ChanceRouter decides how
            // the weight maps to odds.
            ChanceRouter.chooseBranch(AdConfig.offerWallTapjoyWeight, new ChanceListener()
            {
                @Override
                public void onHit()
                {
                    showTapjoyOffers((l) activity);
                }

                @Override
                public void onMiss()
                {
                    startSponsorPayOffers(activity, placementID);
                }
            });
        }

        // Reached on every path, after the provider call has been made or handed to ChanceRouter.
        openOfferWallPage(activity);
    }

    private static void openOfferWallPage(Context context)
    {
        ToastUtil.showShort(context, OfferWallResources.Strings.offerWallToast);
    }

    public static void startSponsorPayOffers(Activity activity, String placementId)
    {
        try
        {
            String userId = DeviceInfo.getDeviceSerial(activity);
            Intent spOfferWallIntent = g.a(activity, userId, true, placementId);

            // Request code 255 marks this launch in the activity's onActivityResult.
            activity.startActivityForResult(spOfferWallIntent, 255);
        }
        catch (RuntimeException e)
        {
            e.printStackTrace();
        }
    }

    public static void requestOfferWallPoints(Activity activity, String userId, String placementId)
    {
        // Runs in sequence; a SponsorPay failure is caught inside, so the Tapjoy request still
        // runs.
        requestSponsorPayCoins(activity, userId, placementId);
        requestTapjoyPoints((l) activity);
    }

    public static void requestSponsorPayCoins(Activity activity, String userId, String placementId)
    {
        try
        {
            // The provider user ID comes from the device serial, while the caller's userId is
            // passed on as a separate argument.
            String spUserID = DeviceInfo.getDeviceSerial(activity);
            g.a(activity, spUserID, (TransactionListener) activity, null, userId,
                    placementId);
        }
        catch (RuntimeException e)
        {
            e.printStackTrace();
        }
    }

    public static void showTapjoyOffers(l listener)
    {
        com.tapjoy.b.a().b();
    }

    public static void requestTapjoyPoints(l listener)
    {
        com.tapjoy.b.a().a(listener);
    }

}
