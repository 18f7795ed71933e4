/*
 * A LinearLayout that shows one ad, an AppNotice, in a PopupWindow anchored just below itself. The
 * constructor builds the popup's view tree and sizes it to the screen width. setAdInfo or loadAd
 * chooses the ad and starts a background thread that loads the icon and banner bitmaps, then posts
 * message 19 so that updateView can rebuild the views on the handler's thread. showAt opens the
 * popup, and a click on the root or the button dismisses it, opens the ad's link and reports the
 * event with the displayType that updateView chose. The context must be an Activity, because the
 * constructor casts it.
 */
package com.solbelor.bannerad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbelor.bannerad.links.AdActionHandler;
import com.solbelor.d.notice.AppNotice;
import com.solbelor.util.StringUtil;
import com.solbelor.util.LocaleUtil;

public class SlideAd extends LinearLayout {
	private PopupWindow popup;

	private AppNotice adInfo;

	/**
	 * These views are found in init; they stay null if init fails before reaching them.
	 */
	RelativeLayout root;
	ImageView icon;
	TextView titleView;
	TextView descView;
	Button actionButton;

	private Bitmap iconBitmap, bannerBitmap;

	// 6 for a banner ad, 5 for an icon ad
	private int displayType;

	private Activity activity;

	// to indicate whether to display a compact banner
	private boolean compact = false;

	/**
	 * Created without a Looper, so it runs on the Looper of the thread that constructs SlideAd;
	 * updateView touches views and therefore runs here, not on the loader thread.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			// images loaded, refresh the view
			case 19:
				updateView();
				break;
			}
		}
	};
	
	public SlideAd(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Throws ClassCastException for a non-Activity context; the activity is needed for display
		// metrics, dp conversion and opening links.
		activity = (Activity) context;

		init(context, attrs);
	}

	/**
	 * Set ad information that should be displayed in slide ad.
	 * 
	 * @param adInfo
	 */
	public void setAdInfo(AppNotice adInfo) {
		this.adInfo = adInfo;

		// loadImages only starts a thread, so failures while downloading happen on that thread and
		// are not caught here.
		try {
			loadImages();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void loadAd() {
		try {
			// If pickAdItem returns null, the loader thread does nothing and showAt shows nothing.
			adInfo = BannerAdManager.pickAdItem();

			loadImages();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void init(Context context, AttributeSet attrs) {
		try {
			popup = new PopupWindow(context, attrs);

			root = (RelativeLayout) inflate(context,
					AppResources.layout.slideAd, null);
			// This is the default background; updateView may later replace it with a bitmap.
			root.setBackgroundDrawable(AdDisplayHelper.slideBackground);
			root.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onAdClick();
				}
			});

			icon = (ImageView) root.findViewById(AppResources.id.icon);
			titleView = (TextView) root.findViewById(AppResources.id.title);
			descView = (TextView) root.findViewById(AppResources.id.description);
			actionButton = (Button) root.findViewById(AppResources.id.actionButton);

			if (AdDisplayHelper.buttonBackground != null) {
				actionButton.setBackgroundDrawable(AdDisplayHelper.buttonBackground);
			}
			actionButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onAdClick();
				}
			});

			popup.setContentView(root);

			// do popup resizing
			sizePopup();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setPopupHeight(int height) {
		if (popup != null) {
			// The height is taken in dp and converted, while setPopupWidth takes raw pixels.
			popup.setHeight(LocaleUtil.dpToPx(activity, height));
		}
	}

	public void setPopupWidth(int width) {
		if (popup != null) {
			popup.setWidth(width);
		}
	}

	public void loadImages() {

		// Each call starts a new thread. The bitmap fields are written here and read by updateView
		// after message 19 arrives; if adInfo is null when the thread runs, no message is sent and
		// the view keeps its state.
		new Thread() {
			@Override
			public void run() {

				if (SlideAd.this.adInfo != null) {
					
					// Both images are loaded even when the banner link is empty.
					iconBitmap = BannerAdManager.loadAdBitmap(SlideAd.this.adInfo.iconLink);
					bannerBitmap = BannerAdManager.loadAdBitmap(SlideAd.this.adInfo.bannerLink);
				
					handler.sendEmptyMessage(19);
				}
			}
		}.start();
	}

	private void sizePopup() {
		DisplayMetrics dm = new DisplayMetrics();

		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

		int width = dm.widthPixels;

		// Fixed 100 px height and full screen width in pixels, for example 480 wide on a
		// 480-pixel-wide display.
		popup.setHeight(100);
		popup.setWidth(width);
	}

	public void showAt(int offset) {
		try {

			if (adInfo != null) {
				// The popup's top-left sits at this view's bottom-left, moved down by offset
				// pixels.
				popup.showAsDropDown(this, 0, offset);

				// The event name depends on whether the banner link is non-empty, not on whether
				// its bitmap loaded, so it can differ from the displayType updateView set.
				if (StringUtil.isNotEmpty(adInfo.bannerLink)) {

					com.flurry.android.f.a("SlideBannerAdDisplay");
				} else {
					com.flurry.android.f.a("SlideIconAdDisplay");
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void dismiss() {
		if (popup != null) {
			popup.dismiss();
		}
	}

	private void updateView() {
		try {
			if (compact) {

				popup.setWidth(80);
				popup.setHeight(80);
				
				BitmapDrawable draw = new BitmapDrawable(iconBitmap);
				
				root.setBackgroundDrawable(draw);
				icon.setVisibility(View.GONE);
				titleView.setVisibility(View.GONE);
				descView.setVisibility(View.GONE);

				actionButton.setVisibility(View.GONE);
				
			} else if (StringUtil.isNotEmpty(adInfo.bannerLink)
					&& bannerBitmap != null && !bannerBitmap.isRecycled()) {

				BitmapDrawable draw = new BitmapDrawable(bannerBitmap);

				root.setBackgroundDrawable(draw);

				icon.setVisibility(View.GONE);
				titleView.setVisibility(View.GONE);
				descView.setVisibility(View.GONE);

				actionButton.setVisibility(View.GONE);
				displayType = 6;
			} else {

				root.setBackgroundDrawable(AdDisplayHelper.slideBackground);

				icon.setVisibility(View.VISIBLE);
				titleView.setVisibility(View.VISIBLE);
				descView.setVisibility(View.VISIBLE);
				actionButton.setVisibility(View.VISIBLE);

				icon.setImageBitmap(iconBitmap);
				descView.setText(adInfo.description);
				titleView.setText(adInfo.gameName);

				displayType = 5;
			}
		} catch(OutOfMemoryError e) {
			// Clearing adInfo after running out of memory makes later showAt and onAdClick calls
			// do nothing.
			this.adInfo = null;
		}
	}

	public void onAdClick() {

		// The popup closes first, even when adInfo is null or opening the link fails.
		dismiss();

		if (adInfo != null) {
			AdActionHandler.openAdLink(activity, adInfo.packageName,
					adInfo.marketLink, adInfo.httpLink);
		}

		try {
			if (adInfo != null) {

				// displayType is passed as the reported event type.
				BannerAdManager
						.reportAdEvent(activity, adInfo.packageName, displayType);

				// flurry ad click report
				if(displayType == 6) {					
					com.flurry.android.f.a("SlideBannerAdClick");
				} else if(displayType == 5) {	
					com.flurry.android.f.a("SlideIconAdClick");
				}
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}
}
