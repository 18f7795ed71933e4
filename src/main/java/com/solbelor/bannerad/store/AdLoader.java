/*
 * Fetches the current ad description from GameServiceClient for this orientation, country,
 * channel, SDK level and package, and stores it for AdInfo in the shared
 * game_ad_version_preference file. A non-empty payment package overrides
 * AppConfig.PAYMENT_PACKAGE. Images and prefs are written only for a version newer than the stored
 * one. Images download before prefs are saved, so an IOException skips the save and the next
 * update tries again.
 */
package com.solbelor.bannerad.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;

import com.solbelor.log.LoggerHolder;
import com.solbelor.d.exception.ApiException;
import com.solbelor.d.api.GameServiceClient;
import com.solbelor.d.api.model.AdsInfo;
import com.solbelor.util.AppConfig;
import com.solbelor.util.FileDownloader;
import com.solbelor.util.StringUtil;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class AdLoader
{
    private Context context;
    private boolean portrait;
    private AdsInfo adInfo;
    private SharedPreferences prefs;

    public AdLoader(Context context, boolean portrait)
    {
        this.context = context;
        this.portrait = portrait;
        prefs = this.context.getSharedPreferences("game_ad_version_preference",
                Context.MODE_PRIVATE);
    }

    public void update()
    {
        try
        {
            adInfo = GameServiceClient.INSTANCE.loadAds(portrait, Locale
                            .getDefault().getCountry(), AppConfig.channel,
                    Build.VERSION.SDK_INT, context.getPackageName());
            if (adInfo != null)
            {
                if (StringUtil.isNotEmpty(adInfo.paymentPackage))
                {
                    // Replaces the static value; an empty value leaves it as it was.
                    AppConfig.PAYMENT_PACKAGE = adInfo.paymentPackage;
                }
                if (!isVersionCurrent())
                {
                    downloadImages();
                    saveVersionPrefs();
                }
            }
        }
        catch (ApiException e)
        {
            e.printStackTrace();

        }
        catch (IOException e)
        {
            LoggerHolder.instance.logInfo(getClass(), "Load Images Exception");
            e.printStackTrace();
        }
    }

    private boolean isVersionCurrent()
    {
        int version = prefs.getInt("game_ad_version", 0);

        // Example: with 4 stored, a server version of 4 or less counts as current and 5 does not.
        // With nothing stored, the default is 0.
        return adInfo.version <= version;
    }

    private void saveVersionPrefs()
    {
        // Each key is committed on its own, and a new version always resets game_ad_isclicked to
        // false.
        prefs.edit().putInt("game_ad_version", adInfo.version).commit();
        prefs.edit().putString("game_ad_marketlink", adInfo.marketLink).commit();
        prefs.edit().putString("game_ad_full_marketlink", adInfo.realMarketLink).commit();
        prefs.edit().putString("game_ad_httplink", adInfo.httpLink).commit();
        prefs.edit().putBoolean("game_ad_isclicked", false).commit();
    }

    private void downloadImages() throws IOException
    {
        int numberOfImages = adInfo.numberOfImages;
        String dir = Environment.getExternalStorageDirectory() + "/.gameAd/" + context.getPackageName();
        List<String> imageLinks = adInfo.imageLinks;

        // Reads imageLinks by index up to numberOfImages, so the list needs at least that many
        // entries.
        for (int i = 0; i < numberOfImages; i++)
        {
            String imageName = portrait ? dir + "AD_PORTRAIT.jpg"
                    : dir + "AD_LANDSCAPE.jpg";

            FileDownloader.download(imageLinks.get(i), imageName, true);
        }
    }
}
