// Stand-in for Kiip's notification content (renamed app.sdk.config.NotificationContent): what a reward toast shows.
package app.sdk.config;

import android.graphics.drawable.Drawable;

import app.sdk.config.NotificationSettings.Placement;

public class NotificationContent {
    public Placement placement;
    public CharSequence title;
    public CharSequence message;
    private final Drawable icon;

    public NotificationContent(Placement placement, CharSequence title, CharSequence message, Drawable icon) {
        this.placement = placement;
        this.title = title;
        this.message = message;
        this.icon = icon;
    }

    public Drawable getIcon() {
        return icon;
    }
}
