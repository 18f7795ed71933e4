/*
 * Builds an Android status-bar Notification from an AppLovinNotificationMessage, and returns null
 * when the context, the message or its title is missing. createNotification sets the icon, ticker
 * text and timestamp, then calls a(Notification, ...) to fill in the content, then sets
 * auto-cancel and default lights and sound. Vibration is added only when the app holds the VIBRATE
 * permission. The content helper looks up the platform's status_bar_latest_event_content layout
 * and its icon, title and text view ids by name, and falls back to setLatestEventInfo when any
 * lookup fails.
 */
package com.applovin.impl.notifications;

import android.app.Notification;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import com.applovin.notifications.AppLovinBarNotificationFactory;
import com.applovin.notifications.AppLovinNotificationMessage;

public class AppLovinBarNotificationFactoryImpl implements AppLovinBarNotificationFactory
{
    @Override
    public Notification createNotification(AppLovinNotificationMessage message, Context context)
    {
        Notification n = null;

        // perform preliminary checks to see if we have everything we need
        if (context == null || message == null) return null;

        String title = message.getTitle();
        // An empty title counts as missing, so a notification without title text is never built.
        if (title == null || title.length() < 1)
        {
            return null;
        }

        int iconId   = context.getApplicationInfo().icon;

        n = new Notification();
        n.icon     = iconId;
        n.tickerText  = title;
        n.when     = System.currentTimeMillis();

        a(n, message, context);

        // Assigned rather than OR-ed, so auto-cancel is the only flag set; the defaults below are
        // OR-ed onto whatever the Notification constructor left.
        n.flags = Notification.FLAG_AUTO_CANCEL;
        n.defaults |= Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND;
        if (a("android.permission.VIBRATE", context))
        {
            n.defaults |= Notification.DEFAULT_VIBRATE;
        }

        return n;
    }

    private void a(Notification n, AppLovinNotificationMessage message, Context context)
    {
        int icon = context.getApplicationInfo().icon;
        String title = message.getTitle();
        // A null subtitle becomes an empty string, so the text view is always given a non-null
        // value.
        String subtitle = (message.getSubtitle() != null) ? message.getSubtitle() : "";
        Bitmap picture = message.getTitlePicture();

        Resources r = Resources.getSystem();
        // getIdentifier returns 0 when a name is not found, which is why every id is checked
        // against zero before the layout is used.
        final int layoutId = r.getIdentifier("status_bar_latest_event_content", "layout", "android");
        final int iconId = r.getIdentifier("icon", "id", "android");
        final int titleId = r.getIdentifier("title", "id", "android");
        final int textId = r.getIdentifier("text", "id", "android");

        if (layoutId > 0 && iconId > 0 && titleId > 0 && textId > 0)
        {
            RemoteViews contentView = new RemoteViews(context.getPackageName(), layoutId);
            contentView.setTextViewText(titleId, title);
            contentView.setTextViewText(textId, subtitle);

            if (picture != null)
            {
                // A title picture takes the place of the application icon in the icon slot of the
                // layout.
                contentView.setImageViewBitmap(iconId, picture);
            } else
            {
                contentView.setImageViewResource(iconId, icon);
            }

            n.contentView = contentView;
        } else
        {
            // system layout not found, fall back to the default notification layout
            n.setLatestEventInfo(context, title, subtitle, null);
            // The icon is set again after setLatestEventInfo so the fallback layout still shows
            // the application icon.
            n.icon = icon;
        }
    }

    private boolean a(String permission, Context ctx)
    {
        // The permission is checked against this application's own package name.
        return (ctx.getPackageManager().checkPermission(permission, ctx.getPackageName()) == PackageManager.PERMISSION_GRANTED);
    }
}
