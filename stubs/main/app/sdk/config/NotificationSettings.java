// Stand-in for Kiip's notification settings (renamed app.sdk.config.NotificationSettings): where a reward shows and
// the host's own notification layout (none: 0, so the built-in layout is used).
package app.sdk.config;

public final class NotificationSettings {
    public enum Placement {
        NOTIFICATION_TOP_CENTER,
        FULLSCREEN
    }

    private static final NotificationSettings instance = new NotificationSettings();

    public static NotificationSettings getInstance() {
        return instance;
    }

    // the host application sets no layout of its own
    public int getLayoutResId() {
        return 0;
    }
}
