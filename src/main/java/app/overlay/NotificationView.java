/*
 * Shows a reward as a small banner window that slides in at the top or bottom of the screen and
 * leaves after the reward's delay. The constructor builds the view tree once from one of three
 * sources: a host layout resource, a layout JSON plus background image from AssetCache, or
 * built-in portrait rectangles. setNotification must supply a Reward before show. show fills icon
 * and text, adds the container to the WindowManager, animates the banner in and posts hideTask.
 * The helper listener classes read and write this object's package-private fields, with visible
 * guarding against a double show or exit.
 */
package app.overlay;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

import app.sdk.assets.AssetCache;
import app.sdk.config.NotificationContent;
import app.sdk.config.NotificationSettings;
import app.sdk.config.NotificationSettings.Placement;
import app.sdk.reward.Reward;

public final class NotificationView {
    /**
     * Built-in geometry in density-independent units, scaled by the system density when used. The
     * icon, title and message rectangles are positions inside this 304 by 59 box.
     */
    private static final Rect portraitBounds = new Rect(0, 0, 304, 59);
    private static final Rect portraitIconBounds = new Rect(15, 5, 70, 47);
    private static final Rect portraitMessageBounds = new Rect(75, 27, 305, 47);
    /**
     * Both default text styles are bold with a near-zero-radius white shadow shifted one unit
     * down. The title is size 13 in red and the message size 11 in dark gray.
     */
    private static final TextStyle portraitMessageStyle = new TextStyle(11, Color.argb(255, 37, 37, 37), new TextStyle.Shadow(0.00001f, 0.0f, 1.0f, Color.argb(255, 255, 255, 255)));
    private static final Point portraitOffset = new Point(0, 8);
    private static final Rect portraitTitleBounds = new Rect(75, 5, 261, 25);
    private static final TextStyle portraitTitleStyle = new TextStyle(13, Color.argb(255, 255, 0, 0), new TextStyle.Shadow(0.00001f, 0.0f, 1.0f, Color.argb(255, 255, 255, 255)));
    /**
     * These translations are relative to the view's own size. The In variants start one full
     * height above (slideDownIn) or below (slideUpIn) and end in place. The Out variants move from
     * place one height up or down. Because they are shared statics, the duration and listener are
     * set again on each use.
     */
    private static final Animation slideDownIn = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, -1.0f, 1, 0.0f);
    static final Animation slideDownOut = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.0f, 1, 1.0f);
    private static final Animation slideUpIn = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 1.0f, 1, 0.0f);
    static final Animation slideUpOut = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.0f, 1, -1.0f);
    private Drawable appIcon;
    private Drawable background;
    Handler handler;
    private int height;
    RelativeLayout container;
    ImageView iconView;
    NotificationListener listener;
    private JSONObject layoutJson;
    private final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(-2, -2, 2, 40, -3);
    private final View.OnClickListener clickListener = new NotificationClickListener(this);
    /**
     * Posted by show and removed again by hide, by a click, or by its own run.
     */
    final Runnable hideTask = new DismissTask(this);
    /**
     * Holds the layout JSON's notification_id. It stays null with a host layout or the built-in
     * layout.
     */
    public String notificationId = null;
    Reward reward;
    RelativeLayout view;
    private TextView messageView;
    private TextView titleView;
    private final View.OnTouchListener touchListener = new PressFeedbackListener(this);
    /**
     * Set at the start of show and cleared by ExitAnimationListener or hide. The touch, click and
     * dismiss handlers do nothing while it is false.
     */
    boolean visible = false;
    WindowManager windowManager;
    /**
     * Pixel offsets scaled from dp. yOffset becomes a top or bottom margin and extra window height
     * in show.
     */
    private int xOffset;
    private int yOffset;

    public static interface NotificationListener {
        void onDismissed(Reward reward, boolean viaClick);

        void onShown(Reward reward);
    }

    public NotificationView(Context context, Handler handler, NotificationListener notificationListener) {
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.handler = handler;
        this.listener = notificationListener;
        AssetCache assetCache = AssetCache.getInstance();
        // Any failure while reading either asset, including a JSON parse error, leaves both fields
        // null, so the two are only ever used together.
        try {
            this.layoutJson = new JSONObject(assetCache.readString("notification_layout.json"));
            InputStream backgroundStream = assetCache.openStream("notification_bg.png");
            this.background = new BitmapDrawable(backgroundStream);
            backgroundStream.close();
        } catch (Exception e) {
            this.layoutJson = null;
            this.background = null;
        }
        // Evicts both cached entries when either one failed, so a half-valid pair is dropped as a
        // whole.
        if (this.layoutJson == null || this.background == null) {
            assetCache.evict("notification_layout.json");
            assetCache.evict("notification_bg.png");
        }
        String packageName = context.getPackageName();
        this.container = new RelativeLayout(context);
        try {
            this.appIcon = context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            // without an application icon the reward icon alone is used
        }
        int layoutResId = NotificationSettings.getInstance().getLayoutResId();
        if (layoutResId > 0) {
            // layout supplied by the host application
            Resources resources = context.getResources();
            this.view = (RelativeLayout) LayoutInflater.from(context).inflate(layoutResId, this.container, false);
            RelativeLayout.LayoutParams inflatedParams = (RelativeLayout.LayoutParams) this.view.getLayoutParams();
            // Height includes the vertical margins, in pixels: a 100 px layout with an 8 px top
            // and 4 px bottom margin gives 112. On this path xOffset and yOffset stay 0, and
            // neither the JSON nor the background is used.
            int margins = inflatedParams.topMargin + inflatedParams.bottomMargin;
            this.height = inflatedParams.height + margins;
            this.container.addView(this.view);
            // Child ids are looked up by name in the host package. A missing id is only logged and
            // leaves its field null.
            this.iconView = (ImageView) this.view.findViewById(resources.getIdentifier("kp_notification_icon", "id", packageName));
            if (this.iconView == null) {
                Log.e("Acme", "Required ImageView id not found: kp_notification_icon");
            }
            this.titleView = (TextView) this.view.findViewById(resources.getIdentifier("kp_notification_title", "id", packageName));
            if (this.titleView == null) {
                Log.e("Acme", "Required TextView id not found: kp_notification_title");
            }
            this.messageView = (TextView) this.view.findViewById(resources.getIdentifier("kp_notification_message", "id", packageName));
            if (this.messageView == null) {
                Log.e("Acme", "Required TextView id not found: kp_notification_message");
            }
        } else {
            // The JSON layout is used only when both the layout JSON and the background loaded.
            boolean useDefault = this.layoutJson == null || this.background == null;
            Resources resources = context.getResources();
            // The system display density converts every JSON or default coordinate into pixels.
            float density = Resources.getSystem().getDisplayMetrics().density;
            Rect iconBounds = null;
            Rect titleBounds = null;
            Rect messageBounds = null;
            TextStyle titleStyle = null;
            this.view = new RelativeLayout(context);
            this.iconView = new ImageView(context);
            this.titleView = new TextView(context);
            this.messageView = new TextView(context);
            TextStyle messageStyle;
            Rect bounds;
            if (!useDefault) {
                bounds = null;
                try {
                    String gravity = this.layoutJson.optString("gravity");
                    JSONObject iconJson = this.layoutJson.optJSONObject("icon");
                    JSONObject titleJson = this.layoutJson.optJSONObject("title");
                    JSONObject messageJson = this.layoutJson.optJSONObject("message");
                    // parseBounds requires width and height, so a layout without them throws and
                    // falls back to the defaults below.
                    bounds = parseBounds(this.layoutJson);
                    this.view.setBackgroundDrawable(this.background);
                    this.notificationId = this.layoutJson.optString("notification_id");
                    // Offsets are dp values: x_offset 10 at density 1.5 gives 15 px. Absent keys
                    // give 0.
                    this.xOffset = (int) (((float) this.layoutJson.optInt("x_offset")) * density);
                    this.yOffset = (int) (((float) this.layoutJson.optInt("y_offset")) * density);
                    this.height = (int) (((float) bounds.height()) * density);
                    // Only the exact strings left and right choose those sides; anything else,
                    // including a missing key, centers horizontally. show adds the vertical
                    // gravity later.
                    if ("left".equals(gravity)) {
                        this.layoutParams.gravity = Gravity.LEFT;
                    } else if ("right".equals(gravity)) {
                        this.layoutParams.gravity = Gravity.RIGHT;
                    } else {
                        this.layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                    }
                    // Each child section is optional. A missing one leaves its bounds null, and
                    // that child is never added to the banner.
                    if (iconJson != null) {
                        iconBounds = parseBounds(iconJson);
                    }
                    if (titleJson != null) {
                        titleBounds = parseBounds(titleJson);
                        titleStyle = new TextStyle(titleJson);
                    }
                    if (messageJson != null) {
                        messageBounds = parseBounds(messageJson);
                        messageStyle = new TextStyle(messageJson);
                    } else {
                        messageStyle = null;
                        messageBounds = null;
                    }
                } catch (JSONException e) {
                    useDefault = true;
                    AssetCache cache = AssetCache.getInstance();
                    cache.evict("notification_layout.json");
                    cache.evict("notification_bg.png");
                    messageStyle = null;
                }
            } else {
                titleStyle = null;
                titleBounds = null;
                iconBounds = null;
                bounds = null;
                messageStyle = null;
            }
            // With the built-in layout at density 2.0, the 304 by 59 box becomes 608 by 118 px,
            // height is 118 and yOffset is 16.
            if (useDefault) {
                this.notificationId = null;
                this.view.setBackgroundResource(resources.getIdentifier("kp_notification_bg_portrait", "drawable", packageName));
                this.layoutParams.gravity = Gravity.CENTER;
                bounds = portraitBounds;
                this.xOffset = (int) (((float) portraitOffset.x) * density);
                this.yOffset = (int) (((float) portraitOffset.y) * density);
                this.height = (int) (((float) bounds.height()) * density);
                iconBounds = portraitIconBounds;
                titleBounds = portraitTitleBounds;
                messageBounds = portraitMessageBounds;
                titleStyle = portraitTitleStyle;
                messageStyle = portraitMessageStyle;
            }
            // Children are placed by left and top margins inside the banner, all scaled. For
            // example, portraitIconBounds (15,5)-(70,47) at density 2 becomes 110 by 84 px at left
            // 30 and top 10.
            RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams((int) (((float) bounds.width()) * density), (int) (((float) bounds.height()) * density));
            this.container.addView(this.view, viewParams);
            if (iconBounds != null) {
                RelativeLayout.LayoutParams childParams = new RelativeLayout.LayoutParams((int) (((float) iconBounds.width()) * density), (int) (((float) iconBounds.height()) * density));
                childParams.leftMargin = (int) (((float) iconBounds.left) * density);
                childParams.topMargin = (int) (((float) iconBounds.top) * density);
                this.view.addView(this.iconView, childParams);
            }
            if (titleBounds != null) {
                RelativeLayout.LayoutParams childParams = new RelativeLayout.LayoutParams((int) (((float) titleBounds.width()) * density), (int) (((float) titleBounds.height()) * density));
                childParams.leftMargin = (int) (((float) titleBounds.left) * density);
                childParams.topMargin = (int) (((float) titleBounds.top) * density);
                // A style is always set together with its bounds, so it is present whenever its
                // child is added.
                TextStyle.applyTo(this.titleView, titleStyle);
                this.view.addView(this.titleView, childParams);
            }
            if (messageBounds != null) {
                RelativeLayout.LayoutParams childParams = new RelativeLayout.LayoutParams((int) (((float) messageBounds.width()) * density), (int) (((float) messageBounds.height()) * density));
                childParams.leftMargin = (int) (((float) messageBounds.left) * density);
                childParams.topMargin = (int) (((float) messageBounds.top) * density);
                TextStyle.applyTo(this.messageView, messageStyle);
                this.view.addView(this.messageView, childParams);
            }
        }
        // Touch feedback and clicks attach to the inner banner, which is also the view that
        // animates.
        this.view.setOnTouchListener(this.touchListener);
        this.view.setOnClickListener(this.clickListener);
    }

    public final boolean isShowing() {
        return this.visible;
    }

    public final void show() {
        // Does nothing while the banner is already visible or before setNotification has supplied
        // a reward.
        if (!this.visible && this.reward != null) {
            this.visible = true;
            NotificationContent content = this.reward.getContent();
            // Top-center placement pins the banner to the top edge and slides it down from above;
            // every other placement uses the bottom edge.
            final int verticalGravity = content.placement == Placement.NOTIFICATION_TOP_CENTER ? Gravity.TOP : Gravity.BOTTOM;
            // onShown fires before the window is added.
            this.listener.onShown(this.reward);
            Drawable icon = content.getIcon();
            // Falls back to the application icon when the reward has none; that icon may also be
            // null.
            if (icon == null) {
                icon = this.appIcon;
            }
            this.iconView.setImageDrawable(icon);
            this.titleView.setText(content.title);
            this.messageView.setText(content.message);
            // The margin is only rewritten for the programmatic layouts; a host layout keeps its
            // own margins.
            if (NotificationSettings.getInstance().getLayoutResId() <= 0) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.view.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, 0);
                if ((verticalGravity & Gravity.TOP) == Gravity.TOP) {
                    layoutParams.topMargin = this.yOffset;
                } else {
                    layoutParams.bottomMargin = this.yOffset;
                }
                this.view.setLayoutParams(layoutParams);
            }
            WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
            // Copying the template means OR-ing TOP or BOTTOM into gravity never changes the
            // stored parameters between showings.
            windowParams.copyFrom(this.layoutParams);
            windowParams.gravity |= verticalGravity;
            // The window is taller than the banner by yOffset so that the margin gap fits: 118 +
            // 16 = 134 px with the defaults at density 2.
            windowParams.height = this.height + this.yOffset;
            this.windowManager.addView(this.container, windowParams);
            Animation animation = content.placement == Placement.NOTIFICATION_TOP_CENTER ? slideDownIn : slideUpIn;
            animation.setDuration(300);
            this.view.startAnimation(animation);
            // Automatic dismissal after the reward's delay is done by DismissTask with the exit
            // animation.
            this.handler.postDelayed(this.hideTask, this.reward.getDelay());
        }
    }

    public final void hide() {
        // Removes the window at once, with no exit animation and no onDismissed call. The parent
        // check keeps a hide before show, or a second hide, from making removeView throw.
        if (this.container.getParent() != null) {
            this.windowManager.removeView(this.container);
        }
        this.visible = false;
        this.handler.removeCallbacks(this.hideTask);
    }

    public final void setNotification(Reward reward) {
        this.reward = reward;
    }

    /**
     * Builds a rectangle of the required width and height, moved to the optional x and y. For
     * example, width 300, height 60 and x 10 give (10,0)-(310,60).
     */
    private static Rect parseBounds(JSONObject json) throws JSONException {
        int width = json.getInt("width");
        int height = json.getInt("height");
        Rect rect = new Rect(0, 0, width, height);
        rect.offsetTo(json.optInt("x"), json.optInt("y"));
        return rect;
    }
}
