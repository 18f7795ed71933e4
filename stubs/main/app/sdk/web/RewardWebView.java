// Stand-in for Kiip's reward web view (renamed app.sdk.web.RewardWebView): the web view the full reward page shows in.
package app.sdk.web;

import android.app.Activity;
import android.webkit.WebView;

public class RewardWebView extends WebView {
    public RewardWebView(Activity activity) {
        super(activity);
    }

    // the reward page runs scripts
    public void setupSettings() {
        getSettings().setJavaScriptEnabled(true);
    }
}
