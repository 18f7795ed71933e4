/*
 * Holds a Context; MoreGamesPage exposes an instance to page JavaScript as bannerAd.
 */
package com.solbelor.bannerad.moregames;

import android.content.Context;

public class BannerAdBridge
{
    Context context;

    public BannerAdBridge(Context context)
    {
        this.context = context;
    }
}
