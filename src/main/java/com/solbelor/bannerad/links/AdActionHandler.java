/*
 * Static helpers that open store or web pages for an ad through an ACTION_VIEW intent. The store
 * address depends on AppConfig.isAmazon() and AppConfig.marketEnabled, and the links page also
 * depends on the default locale's country. openAdLink hands the choice to AdLauncher instead of
 * building a URI. The two open methods return true only once startActivity has returned without
 * throwing.
 */
package com.solbelor.bannerad.links;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.solbelor.bannerad.AdLauncher;
import com.solbelor.util.AppConfig;

import java.util.Locale;

public class AdActionHandler
{
    public static boolean openMarket(Context context, String pkg)
    {
        // Stays false when the package fails validation, when no URI is picked (isAmazon false and
        // marketEnabled false), or when startActivity throws, for example because no activity
        // handles the URI.
        boolean ret = false;
        if (UrlValidator.isValidPackage(pkg))
        {
            Uri uri = null;
            if (AppConfig.isAmazon())
            {
                uri = Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" + pkg);
            }
            else
            {
                if (AppConfig.marketEnabled)
                {
                    uri = Uri.parse("market://details?id=" + pkg);
                }
            }
            
            if (uri != null)
            {
                try
                {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    ret = true;
                }
                catch (Exception e)
                {
                }
            }
        }
        return ret;
    }
    
    public static boolean openLinksPage(Context context, String pkg)
    {
        boolean ret = false;
        
        if ( !UrlValidator.isBlank(pkg) )
        {
            Uri uri = null;
            if (AppConfig.isAmazon())
            {
                // The blank check above ran on the raw argument; from here pkg holds only the
                // value AppConfig.extractParam pulls out of it.
                pkg = AppConfig.extractParam(pkg);
                uri = Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" + pkg + "&showAll=1");
            }
            else
            {
                Locale locale = Locale.getDefault();
                // getCountry gives the region code, so a locale whose region is CN gets the first
                // page and every other region, including none, gets the second.
                if (locale.getCountry().equals("CN"))
                {
                    uri = Uri.parse("http://www.publisher.example/cn/mobile/Links/list/46.html");
                }
                else
                {
                    uri = Uri.parse("http://www.publisher.example/mobile/Links/list/46.html");
                }
            }
            
            if (uri != null)
            {
                try
                {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    ret = true;
                }
                catch (Exception e)
                {
                }
            }
        }        
        
        return ret;
    }
    
    public static void openAdLink(Context context, String pkg, String marketUrl, String httpUrl)
    {
        if (AppConfig.isAmazon())
        {
            AdLauncher.openAmazonLink(context, pkg);
        }
        else
        {
            AdLauncher.openStoreLink(context, marketUrl, httpUrl);
        }
    }
}
