/*
 * Shows a reward full screen in its own window. One root layout holds a black backdrop, a centered
 * loading box with spinner, message and close button, and a web view filling the screen. show adds
 * the root and calls loadReward. If the HTML file exists, loadReward loads it into the web view.
 * If not, it registers RewardDialogCallback to retry once the reward is ready, shows the loading
 * box and posts hideTask after four seconds. close removes the window and blanks the page, while
 * dismiss tears the views down. An unreadable file shows a non-cancelable error alert.
 */
package app.overlay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;

import app.sdk.config.NotificationSettings.Placement;
import app.sdk.reward.Reward;
import app.sdk.web.RewardWebView;

public final class RewardDialog {
    /**
     * Host callbacks for dialog and page events. Within this class, only onRewardShown and
     * onRewardClosed are called.
     */
    public static interface RewardListener {
        void onError(String message);

        void onPageOpened(String source, int code, String message, String target);

        void onRewardShown(Reward reward);

        void onRewardDismissed(Reward reward);

        void onRewardClosed(Reward reward);

        void onRewardHidden(Reward reward);
    }

    private final View.OnClickListener clickListener = new RewardCloseListener(this);
    ImageButton closeButton;
    private FrameLayout backdrop;
    boolean loading;
    AlertDialog errorDialog;
    Handler handler;
    private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(2, 0, -3);
    RewardListener listener;
    private TextView messageView;
    private final View.OnKeyListener keyListener = new RewardKeyListener(this);
    protected WindowManager windowManager;
    Reward reward;
    /**
     * Posted with a four-second delay while the reward's content is still missing, and removed by
     * close and dismiss.
     */
    final Runnable hideTask = new RewardHideTask(this);
    private RelativeLayout root;
    RelativeLayout spinner;
    private boolean visible;
    RewardWebView webView;

    public RewardDialog(Activity activity, Handler handler, RewardListener rewardListener) {
        this.windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        this.handler = handler;
        this.listener = rewardListener;
        // keep the activity's fullscreen flag on the overlay window
        if ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0) {
            this.layoutParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        Resources resources = activity.getResources();
        String packageName = activity.getPackageName();
        // Activity density sizes the loading box: at density 2 the box is 364 by 228 px, holding a
        // 120 px progress indicator 26 px from its top.
        float density = activity.getResources().getDisplayMetrics().density;
        BitmapDrawable closeIcon = new BitmapDrawable(BitmapFactory.decodeResource(resources, resources.getIdentifier("kp_close", "drawable", packageName)));
        this.root = new RelativeLayout(activity);
        this.root.setOnKeyListener(this.keyListener);
        RelativeLayout.LayoutParams backdropParams = new RelativeLayout.LayoutParams(-1, -1);
        this.backdrop = new FrameLayout(activity);
        this.backdrop.setBackgroundColor(Color.BLACK);
        this.backdrop.setVisibility(View.INVISIBLE);
        this.root.addView(this.backdrop, backdropParams);
        RelativeLayout.LayoutParams spinnerParams = new RelativeLayout.LayoutParams(-2, -2);
        spinnerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        BitmapDrawable spinnerBackground = new BitmapDrawable(BitmapFactory.decodeResource(resources, resources.getIdentifier("kp_spinner_bg", "drawable", packageName)));
        RelativeLayout spinnerLayout = new RelativeLayout(activity);
        RelativeLayout spinnerBox = new RelativeLayout(activity);
        spinnerLayout.addView(spinnerBox, (int) (182.0f * density), (int) (114.0f * density));
        spinnerBox.setBackgroundDrawable(spinnerBackground);
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams((int) (60.0f * density), (int) (60.0f * density));
        progressParams.topMargin = (int) (13.0f * density);
        progressParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        ProgressBar progressBar = new ProgressBar(activity);
        progressBar.setPadding((int) (14.0f * density), (int) (14.0f * density), (int) (14.0f * density), (int) (14.0f * density));
        spinnerBox.addView(progressBar, progressParams);
        RelativeLayout.LayoutParams messageParams = new RelativeLayout.LayoutParams(-2, -2);
        messageParams.topMargin = (int) (72.0f * density);
        messageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        this.messageView = new TextView(activity);
        this.messageView.setTextColor(Color.RED);
        this.messageView.setTextSize(12.0f);
        this.messageView.setTypeface(null, Typeface.BOLD);
        this.messageView.setSingleLine();
        spinnerBox.addView(this.messageView, messageParams);
        this.spinner = spinnerLayout;
        // The loading box stays gone until loadReward finds no HTML yet.
        this.spinner.setVisibility(View.GONE);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams((int) (32.0f * density), (int) (36.0f * density));
        this.closeButton = new ImageButton(activity);
        this.closeButton.setBackgroundColor(Color.TRANSPARENT);
        this.closeButton.setBackgroundDrawable(closeIcon);
        this.closeButton.setOnClickListener(this.clickListener);
        // With no placement rules, the close button sits at the loading box's top-left corner.
        this.spinner.addView(this.closeButton, closeParams);
        this.root.addView(this.spinner, spinnerParams);
        RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(-1, -1);
        RewardWebView rewardWebView = new RewardWebView(activity);
        rewardWebView.setBackgroundColor(Color.TRANSPARENT);
        rewardWebView.setOnKeyListener(this.keyListener);
        rewardWebView.setupSettings();
        rewardWebView.setWebViewClient(new RewardWebViewClient(this));
        this.webView = rewardWebView;
        // Added last, the web view is drawn above both the backdrop and the loading box.
        this.root.addView(this.webView, webViewParams);
        ErrorDialogListener errorDialogListener = new ErrorDialogListener(this);
        // Built once and reused. Because it cannot be cancelled, only its OK button closes it.
        this.errorDialog = new AlertDialog.Builder(activity).setTitle("Acme Error").setMessage("Unable to load").setNegativeButton(android.R.string.ok, errorDialogListener).setCancelable(false).create();
    }

    public final boolean isShowing() {
        return this.visible;
    }

    public final void dismiss() {
        // Full teardown: it cancels the timeout, detaches from the reward, removes the window if
        // attached, empties the root and destroys the web view. The dialog has nothing left to
        // show afterwards.
        this.handler.removeCallbacks(this.hideTask);
        if (this.reward != null) {
            this.reward.setListener(null);
        }
        if (this.root.getParent() != null) {
            this.windowManager.removeView(this.root);
        }
        this.root.removeAllViews();
        this.webView.setOnKeyListener(null);
        this.webView.destroy();
        this.root.setOnKeyListener(null);
        this.closeButton.setOnClickListener(null);
        this.visible = false;
    }

    public final boolean show() {
        // Returns false with no side effects when no reward is set or the dialog is already up.
        if (this.reward == null || this.visible) {
            return false;
        }
        this.visible = true;
        // Marks the reward's content with full-screen placement before the listener is told.
        this.reward.getContent().placement = Placement.FULLSCREEN;
        this.listener.onRewardShown(this.reward);
        this.windowManager.addView(this.root, this.layoutParams);
        // Focus lets key events reach the key listener set on both the root and the web view.
        this.root.requestFocus();
        // The result comes from loadReward: true once HTML loading was attempted, false while
        // waiting for the content.
        return loadReward();
    }

    final boolean loadReward() {
        // A non-null HTML path means the content is on disk. The state listener is cleared so that
        // a late onReady does not load the page again.
        if (this.reward.getHtmlPath() != null) {
            this.loading = true;
            this.reward.setListener(null);
            try {
                String html = readFile(this.reward.getHtmlPath());
                // Loading the HTML as data against the reward's base URL makes relative references
                // resolve there; base URL plus #display serves as the history URL.
                this.webView.loadDataWithBaseURL(this.reward.getBaseUrl(), html, "text/html", "UTF-8", this.reward.getBaseUrl() + "#display");
            } catch (IOException e) {
                // An unreadable file shows the error alert, yet the method still returns true.
                this.errorDialog.show();
            }
            return true;
        }
        // content not ready yet: show the spinner until the reward reports back
        this.reward.setListener(new RewardDialogCallback(this));
        this.handler.postDelayed(this.hideTask, 4000);
        // A 300 ms fade of the backdrop to 0.3 alpha, kept after it ends by setFillAfter.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 0.3f);
        alphaAnimation.setDuration(300);
        alphaAnimation.setFillAfter(true);
        this.backdrop.startAnimation(alphaAnimation);
        String loadingText = this.reward.getLoadingText();
        if (loadingText == null) {
            loadingText = "loading your acme reward";
        }
        this.messageView.setText(loadingText);
        this.spinner.setVisibility(View.VISIBLE);
        // While waiting, only the loading box shows: the close button and the web view are hidden.
        this.closeButton.setVisibility(View.GONE);
        this.webView.setVisibility(View.GONE);
        return false;
    }

    public final void close() {
        if (this.visible) {
            // Unlike dismiss, close keeps the views and listeners and only removes the window. A
            // NullPointerException from stopLoading is ignored so the rest still runs.
            this.handler.removeCallbacks(this.hideTask);
            if (this.root.getParent() != null) {
                this.windowManager.removeView(this.root);
            }
            try {
                this.webView.stopLoading();
            } catch (NullPointerException e) {
            }
            // Pointing the web view at a blank page drops the reward page.
            this.webView.loadUrl("about:blank");
            this.visible = false;
            this.listener.onRewardClosed(this.reward);
        }
    }

    public final void setReward(Reward reward) {
        this.reward = reward;
    }

    private static String readFile(String path) throws IOException {
        // Maps the whole file read-only and decodes it with the platform default charset. The
        // finally block closes the stream even if mapping or decoding throws, and an empty file
        // gives an empty string.
        FileInputStream fileInputStream = new FileInputStream(new File(path));
        try {
            FileChannel channel = fileInputStream.getChannel();
            return Charset.defaultCharset().decode(channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size())).toString();
        } finally {
            fileInputStream.close();
        }
    }
}
