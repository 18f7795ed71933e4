/*
 * Reads the ad state AdLoader keeps in the game_ad_version_preference file. Once a version above 0
 * is stored, it loads the cached image for the chosen orientation; it also hands out the stored
 * links. When AppConfig.isAdsDisabled() is true, the constructor sets no fields, leaving context
 * and prefs null.
 */
package com.solbelor.bannerad.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.solbelor.bannerad.links.UrlValidator;
import com.solbelor.util.AppConfig;

public class AdInfo
{
    private Context context;
    private boolean portrait;
    private SharedPreferences prefs;
    private Drawable cachedDrawable = null;

    public AdInfo(Context context, boolean portrait)
    {
        if (!AppConfig.isAdsDisabled())
        {
            this.context = context;
            this.portrait = portrait;
            prefs = this.context.getSharedPreferences("game_ad_version_preference",
                    Context.MODE_PRIVATE);
            checkCachedVersion();
        }
    }

    private void checkCachedVersion()
    {
        // The value is -1 when AdLoader has never saved a version; only a value above 0 loads the
        // image.
        int cachedVersion = prefs.getInt("game_ad_version", -1);

        // at least there is one version pushed.
        if (cachedVersion > 0)
        {
            loadCachedDrawable();
        }
    }

    private void loadCachedDrawable()
    {
        // Same path expression AdLoader.downloadImages writes to, so this reads the file it saved.
        String dir = Environment.getExternalStorageDirectory() + "/.gameAd/" + context.getPackageName();
        String imageName = portrait ? dir + "AD_PORTRAIT.jpg"
                : dir + "AD_LANDSCAPE.jpg";
        this.cachedDrawable = ImageCache.loadDrawable(imageName);
    }

    /**
     * Returns the cached image when the package named by the stored market link cannot be found by
     * the package manager. Returns null when that package is installed or the link is blank. The
     * cached image itself is null if no file was loaded.
     */
    public Drawable getImageIfNotInstalled()
    {
        Drawable ret = null;
        String marketLinkStr = prefs.getString("game_ad_marketlink", "");

        if (!UrlValidator.isBlank(marketLinkStr))
        {
            try
            {
                String packageName = AppConfig.extractParam(marketLinkStr);
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                        packageName, 0);
                if (packageInfo != null) // if app exist
                {
                }
                else
                // if app not exist
                {
                    ret = cachedDrawable;
                }

            }
            catch (PackageManager.NameNotFoundException e)
            {
                ret = cachedDrawable;
            }
            catch (Exception e)
            {
                // Any other lookup failure is treated like a missing app.
                ret = cachedDrawable;
            }
        }
        return ret;
    }

    public String getFullMarketLink()
    {
        return prefs.getString("game_ad_full_marketlink", "");
    }

    public String getHttpLink()
    {
        return prefs.getString("game_ad_httplink", "");
    }

    public String getMarketPackageName()
    {
        return AppConfig.extractParam(prefs.getString("game_ad_marketlink", ""));
    }

}
