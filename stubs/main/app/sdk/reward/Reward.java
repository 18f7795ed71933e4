// Stand-in for Kiip's reward (renamed app.sdk.reward.Reward): its toast content, how long the toast stays, and the
// downloaded page of the full reward. The stand-in downloads nothing, so it never reports the page ready by itself.
package app.sdk.reward;

import app.sdk.config.NotificationContent;

public class Reward {
    public static interface RewardStateListener {
        void onReady();

        void onRetry();
    }

    private final NotificationContent content;
    private final long delay;
    private final String htmlPath;
    private final String baseUrl;
    private final String loadingText;

    public Reward(NotificationContent content, long delay, String htmlPath, String baseUrl, String loadingText) {
        this.content = content;
        this.delay = delay;
        this.htmlPath = htmlPath;
        this.baseUrl = baseUrl;
        this.loadingText = loadingText;
    }

    public NotificationContent getContent() {
        return content;
    }

    // milliseconds the toast stays
    public long getDelay() {
        return delay;
    }

    public String getHtmlPath() {
        return htmlPath;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getLoadingText() {
        return loadingText;
    }

    public void setListener(RewardStateListener listener) {
        // the stand-in downloads no page, so it has no state change to report
    }
}
