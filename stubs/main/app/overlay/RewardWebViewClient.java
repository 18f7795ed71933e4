// Part of Kiip's reward dialog (renamed app.overlay) missing from the copy: shows the page once it has loaded, and
// reports a page that fails to load.
package app.overlay;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class RewardWebViewClient extends WebViewClient {
    final RewardDialog owner;

    RewardWebViewClient(RewardDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        if (this.owner.loading) {
            this.owner.loading = false;
            this.owner.spinner.setVisibility(View.GONE);
            this.owner.webView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        this.owner.loading = false;
        this.owner.listener.onError(description);
        this.owner.errorDialog.show();
    }
}
