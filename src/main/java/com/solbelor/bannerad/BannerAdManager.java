/*
 * Fetches a list of promoted apps plus optional upgrade and message notices from the server on a
 * background thread. It keeps only notices newer than what the app already knows and shows them as
 * a popup, a banner dialog, a slide ad or an interstitial list on exit. All state is held in
 * static fields shared by the UI thread and worker threads, and adsFetched signals that the fetch
 * thread has finished. init must run before the show methods. Install, active-user and ad-event
 * reports each run on their own thread.
 */
package com.solbelor.bannerad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.solbelor.bannerad.store.AdInfo;
import com.solbelor.bannerad.store.AdLoader;
import com.solbelor.bannerad.store.ImageCache;
import com.solbelor.util.prefs.PrefsStore;
import com.solbelor.net.api.ApiClient;
import com.solbelor.d.notice.AppNotice;
import com.solbelor.d.notice.MessageNotice;
import com.solbelor.d.notice.NoticeResponse;
import com.solbelor.d.notice.UpgradeNotice;
import com.solbelor.d.exception.ApiException;
import com.solbelor.util.AppConfig;
import com.solbelor.util.DeviceInfo;
import com.solbelor.util.StringUtil;
import com.flurry.android.FlurryAgent;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Locale;

public class BannerAdManager {

	private static AdLoader adLoader = null;
	private static List<AppNotice> adItems;
	private static AdInfo adInfo;
	private static AdInterstitialDialog interstitialDialog;
	private static AdPopup popupAd;
	private static SlideAd slideAd;

	private static BannerDialog bannerDialog;

	/**
	 * storedBannerVersion is the last message version shown, persisted under
	 * banner_ad_msg_version. appVersionCode starts as the installed version code and is raised to
	 * an upgrade's version once that upgrade has been offered.
	 */
	private static int bannerVersion     = 0;
	private static int storedBannerVersion   = 0;
	private static int appVersionCode  = 0;

	/**
	 * adsFetched becomes true when the fetch thread ends, whether or not the request succeeded.
	 * showPending records a show request made before that, which makes the fetch thread save the
	 * notices.
	 */
	private static boolean adsFetched    = false;
	private static boolean showPending   = false;
	/**
	 * True when a notice saved on an earlier run is still newer than the known version; that
	 * stored notice is then shown instead of freshly fetched ones.
	 */
	private static boolean useBanner     = false;
	private static boolean useUpgrade    = false;

	private static EnableDialog enableDialog;

	private static Drawable adImage;
	private static String adPackageName;
	private static String adMarketLink;
	private static String adHttpLink;

	/**
	 * The cached notices come from the current fetch; bannerInfo and upgradeInfo are loaded from
	 * storage.
	 */
	private static MessageNotice cachedBanner;
	private static UpgradeNotice cachedUpgrade;

	private static MessageNotice bannerInfo;
	private static UpgradeNotice upgradeInfo;

	public static boolean started = false;

	private static boolean noDialog = false;
	
	// initialize ads
	public static void init(Context ctx, boolean portrait) {
		initInternal(ctx, portrait);
	}

	// main initialization method — loads config, checks updates, fetches ads
	private static void initInternal(Context ctx, boolean portrait) {
		// nothing to do when ads are turned off
		if (AppConfig.isAdsDisabled()) {
			return;
		}

		// load ad configuration
		loadAdConfig(ctx, portrait);

		// Resets the fetch state so that a repeated init starts over. With adsFetched false,
		// prepareInterstitial's waiting thread keeps waiting.
		adLoader = new AdLoader(ctx, portrait);
		adsFetched = false;
		showPending = false;
		cachedBanner = null;
		cachedUpgrade = null;
		adItems = null;
		popupAd = null;

		appVersionCode = getVersionCode(ctx);
		storedBannerVersion = PrefsStore.getInt(ctx, "banner_ad_msg_version", 0);
		useUpgrade = SlideAdStore.hasStored(ctx);

		// A stored upgrade notice is checked first, and the stored message only when no upgrade is
		// stored. For example, a stored upgrade 12 with app version 10 keeps useUpgrade true,
		// while 10 clears the store.
		if (!useUpgrade) {
			useBanner = BannerAdStore.hasStored(ctx);

			if (useBanner) {
				checkBannerUpdate(ctx);
			}
		} else {
			checkUpgradeUpdate(ctx);
		}

		fetchAdsInBackground(ctx);
	}

	// loads the ad configuration
	private static void loadAdConfig(Context ctx, boolean portrait) {
		adInfo = new AdInfo(ctx, portrait);
		adImage = adInfo.getImageIfNotInstalled();
		adPackageName = adInfo.getMarketPackageName();
		adMarketLink = adInfo.getFullMarketLink();
		adHttpLink = adInfo.getHttpLink();
	}

	// fetches ads from server in background thread
	private static void fetchAdsInBackground(final Context context) {
		new Thread() {
			@Override
			public void run() {
				try {
					String deviceId = DeviceInfo.getDeviceSerial(context);
					String deviceModel = DeviceInfo.getDeviceModel(context);
					String language = Locale.getDefault().getDisplayLanguage();
					String country = Locale.getDefault().getCountry();
					int sdkInt = Build.VERSION.SDK_INT;
					String packageName = context.getPackageName();

					NoticeResponse response = ApiClient.instance.fetchBannerAds(
							deviceId, language, country, sdkInt, packageName, AppConfig.channel, deviceModel);

					adItems = response.appNotices;
					bannerVersion = response.version;

					// Fresh notices are kept only when no stored notice is pending, so this fetch
					// never overrides a stored one.
					if (!useUpgrade && !useBanner) {
						cachedUpgrade = response.upgradeNotice;
						cachedBanner = response.messageNotice;
					}

					// adItems is null when the response carries no app list, and then removal is
					// skipped.
					if (adItems != null) {
						removeInstalledApps(context);
					}
				} catch (ApiException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Runs even if the fetch failed. The first-run flag is cleared only after
				// submitInstall succeeds, so a failed report is retried on the next fetch.
				boolean isFirstRun = PrefsStore.getBoolean(context, "banner_ad_first_run", true);

				if (isFirstRun) {
					reportFirstRun(context);
				} else {
					reportAdRequest(context);
				}

				// Runs before adsFetched is set, so a reader that sees adsFetched true gets
				// notices already filtered by version.
				clearExpiredAds(context);

				adsFetched = true;

				// A show requested before the fetch finished is not shown now. The notices are
				// saved so that the next init picks them up through useUpgrade or useBanner.
				if (showPending) {
					cacheAds(context);
				}

				if (adLoader != null) {
					adLoader.update();
				}
			}
		}.start();
	}

	// reports a later run to server
	private static void reportAdRequest(Context context) {
		try {
			String language = Locale.getDefault().getDisplayLanguage();
			String country = Locale.getDefault().getCountry();

			ApiClient.instance.submitActiveUser(context.getPackageName(), DeviceInfo.getDeviceSerial(context), language, country);
		} catch (ApiException e2) {
			e2.printStackTrace();
		}
	}

	// reports first run to server
	private static void reportFirstRun(Context context) {
		try {
			// On a first run, the fetched upgrade's version becomes appVersionCode and the upgrade
			// is dropped, so it is never offered during that run. For example, upgradeVersion 12
			// sets appVersionCode to 12.
			if (cachedUpgrade != null) {
				appVersionCode = cachedUpgrade.upgradeVersion;
				cachedUpgrade = null;
			}

			String language = Locale.getDefault().getDisplayLanguage();
			String country = Locale.getDefault().getCountry();

			ApiClient.instance.submitInstall(
					context.getPackageName(), DeviceInfo.getDeviceSerial(context), language, country);

			PrefsStore.putBoolean(context, "banner_ad_first_run", false);
		} catch (ApiException ae) {
			ae.printStackTrace();
		}
	}

	// drops the fetched {@link MessageNotice} & {@link UpgradeNotice} unless
	// they are newer than the known versions
	private static void clearExpiredAds(Context context) {
		// An upgrade newer than the app wins and discards the message notice. Upgrade 12 against
		// app 10 keeps the upgrade and nulls the banner; 10 against 10 drops the upgrade and lets
		// the banner be checked.
		if (cachedUpgrade != null) {
			if (cachedUpgrade.upgradeVersion > appVersionCode) {
				AdDisplayHelper.prepare(context);
				cachedBanner = null;
			} else {
				cachedUpgrade = null;
			}
		}

		if (cachedBanner != null) {
			if (cachedBanner.messageVersion > storedBannerVersion) {
				AdDisplayHelper.prepare(context);
			} else {
				cachedBanner = null;
			}
		}
	}

	// stores current {@link UpgradeNotice} & {@link MessageNotice} so they
	// can be shown later
	private static void cacheAds(Context context) {
		if (cachedUpgrade != null)
			SlideAdStore.save(context, cachedUpgrade);

		if (cachedBanner != null)
			BannerAdStore.save(context, cachedBanner);
	}

	// reads the app's version code, 1 if unknown
	private static int getVersionCode(Context context) {
		String packageName = context.getPackageName();

		try {
			return context.getPackageManager().getPackageInfo(
					packageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 1;
		}
	}

	// removes items that are already installed
	private static void removeInstalledApps(Context ctx) {
		// Walks from the end so that removing index i does not shift the items still to visit. A
		// found package counts as installed and is removed; NameNotFoundException leaves the item
		// in place.
		for (int i = adItems.size() - 1; i >= 0; i--) {
			try {
				PackageInfo info = ctx.getPackageManager().getPackageInfo(
						adItems.get(i).packageName, 0);

				if (info != null) {
					adItems.remove(i);
				}
			} catch (PackageManager.NameNotFoundException e) {
			} catch (Exception e) {
			}
		}
	}

	// checks whether the stored {@link MessageNotice} is still newer
	private static void checkBannerUpdate(final Context context) {
		bannerInfo = BannerAdStore.load(context);

		// Callers check BannerAdStore.hasStored before calling this.
		if (bannerInfo.messageVersion > storedBannerVersion) {
			AdDisplayHelper.prepare(context);
		} else {
			BannerAdStore.clear(context);
			useBanner = false;
		}
	}

	// checks whether the stored {@link UpgradeNotice} is still newer
	private static void checkUpgradeUpdate(final Context context) {
		upgradeInfo = SlideAdStore.load(context);

		if (upgradeInfo.upgradeVersion > appVersionCode) {
			AdDisplayHelper.prepare(context);
		} else {
			SlideAdStore.clear(context);
			useUpgrade = false;
		}
	}

	// loads ads
	public static void loadAds(Context context) {
		try {
			// An OutOfMemoryError while loading releases the images and resets bannerVersion to 0
			// instead of propagating.
			AdDisplayHelper.load(context);
		} catch (final OutOfMemoryError e) {
			e.printStackTrace();
			AdDisplayHelper.release();

			bannerVersion = 0;
		} catch (Exception e) {
			AdDisplayHelper.release();
			bannerVersion = 0;
		}
	}

	// builds a {@link AdInterstitialDialog} and fills it once ads are fetched
	public static void prepareInterstitial(final Context context) {
		if (AppConfig.isAdsDisabled()) {
			return;
		}

		try {
			interstitialDialog = new AdInterstitialDialog(context);

			// Polls adsFetched once a second on its own thread. It then fills the dialog only if
			// at least one app is left after installed apps were removed.
			new Thread() {
				@Override
				public void run() {
					while (!adsFetched) {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

					if (adItems != null && adItems.size() > 0) {
						interstitialDialog.showItems(adItems);
					}
				}
			}.start();
		} catch (Exception e) {
			e.printStackTrace();
			AdDisplayHelper.release();

			bannerVersion = 0;
		}
	}

	/*
	* Creates the enable dialog unless it was already shown.
	*/
	public static void createEnableDialog(final Context context) {
		boolean isDialogShowed = PrefsStore.getBoolean(context,
				"banner_ad_enable_dialog_is_showed", false);
		// The enable dialog is built only while it has never been shown; showEnableDialogOnce sets
		// the same preference key.
		if (isDialogShowed) {
			enableDialog = null;
		} else {
			try {
				enableDialog = new EnableDialog(context);
			} catch (final Exception e) {
			}
		}
	}

	/*
	 * Creates the banner dialog if necessary.
	 */
	public static void createBannerDialog(final Context context) {
		if (AppConfig.isAdsDisabled()) {
			bannerDialog = null;
			noDialog = true;
		} else {
			boolean isShowed = PrefsStore.getBoolean(context,
					"banner_ad_enable_dialog_is_showed", false);
			// A banner dialog is built only when there is an ad image and the enable dialog has
			// already been shown. In every other case noDialog is set and no dialog exists.
			if (adImage == null) {
				bannerDialog = null;
				noDialog = true;
			} else {
				if (isShowed) {
					noDialog = false;
					bannerDialog = new BannerDialog(context);
					bannerDialog.setContent(adPackageName, adMarketLink, adHttpLink, adImage);

				} else {
					bannerDialog = null;
					noDialog = true;
				}
			}
		}
	}

	public static void setSlideAd(SlideAd ad) {
		slideAd = ad;

		// Binds the first fetched app only if the list is already there when this is called.
		if (adItems != null && adItems.size() > 0) {
			slideAd.setAdInfo(adItems.get(0));
		}
	}

	/*
	 * Picks one of the first three items, mostly the first one.
	 */
	public static AppNotice pickAdItem() {
		AppNotice pickedItem = null;
		
		if (adItems != null && adItems.size() > 0) {
			// Math.random is in [0,1). Below 0.8 gives item 0, between 0.8 and 0.9 item 1, and
			// between 0.9 and 0.99 item 2. Anything else falls back to item 0, including exactly
			// 0.8 or 0.9 or a missing second or third item. For example, 0.95 with only two items
			// returns item 0.
			double number = Math.random();
			if (number < 0.8) {
				pickedItem = adItems.get(0);
			} else if (number > 0.8 && number < 0.9 && adItems.size() > 1) {
				pickedItem = adItems.get(1);
			} else if (number > 0.9 && number < 0.99 && adItems.size() > 2) {
				pickedItem = adItems.get(2);
			} else {
				pickedItem = adItems.get(0);
			}
		} 
		return pickedItem;
	}
	
	public static void showEnableDialogOnce(final Context context) {
		boolean hasShowed = PrefsStore.getBoolean(context,
				"banner_ad_enable_dialog_is_showed", false);

		// Shows the dialog at most once, because the flag is written in PrefsStore right after
		// showing.
		if (enableDialog == null || hasShowed) {
			return;
		}

		enableDialog.show();

		PrefsStore.putBoolean(context,
				"banner_ad_enable_dialog_is_showed", true);

		FlurryAgent.a("UserEnableDialogShow");
	}

	
	public static void showAd(Activity act) {
		showAdWithListener(act, null);
	}

	public static void showAdWithListener(Activity act, AdShowListener listener) {
		if (AppConfig.isAdsDisabled()) {
			return;
		}
		
		// Stored notices from an earlier run take priority. Otherwise fresh notices are shown only
		// after the fetch has finished; before that the request is deferred through showPending.
		if (useBanner || useUpgrade) {
			showAdItem(act, listener, bannerInfo, upgradeInfo);
		} else {
			if (adsFetched) {
				showAdItem(act, listener, cachedBanner, cachedUpgrade);
			} else {
				showPending = true;
			}
		}
	}

	private static void showAdItem(Activity act, AdShowListener listener,
			MessageNotice msgNotice, UpgradeNotice upgNotice) {
		try {
			if (AdDisplayHelper.popupBackground != null) {
				// Upgrade notices take priority over message notices. Showing one raises
				// appVersionCode to its version, so it is not offered again during this run.
				if (upgNotice != null) {
					if (upgNotice.upgradeVersion > appVersionCode) {
						appVersionCode = upgNotice.upgradeVersion;
						popupAd = new AdPopup(act, upgNotice);
						popupAd.showPopup(listener);
					} else {
						if (useUpgrade) {
							SlideAdStore.clear(act.getApplicationContext());
						}
					}
				} else if (msgNotice != null) {
					// The shown version is persisted before the popup opens. For example, with 3
					// stored, message 4 is shown and 4 is stored, so later runs skip it.
					if (msgNotice.messageVersion > storedBannerVersion) {
						PrefsStore.putInt(
								act.getApplicationContext(),
								"banner_ad_msg_version",
								msgNotice.messageVersion);

						storedBannerVersion = msgNotice.messageVersion;

						popupAd = new AdPopup(act, msgNotice);
						popupAd.showPopup(listener);
					}

					// The stored message is cleared whether or not it was shown.
					if (useBanner) {
						BannerAdStore.clear(act.getApplicationContext());
					}
				}
			}

		} catch (Exception e) {
		}
	}

	public static void showInterstitial(AdDismissListener listener) {
		// With no activity, the fallback path exits the process at once instead of asking the
		// user.
		showAdOrExit(null, listener);
	}
	
	/**
	 * The slide methods need setSlideAd to have been called first.
	 */
	public static void showSlide(int offset) {
		slideAd.showAt(offset);
	}
	
	public static void hideSlide() {
		slideAd.dismiss();
	}
	
	public static void setSlideWidth(int width) {
		slideAd.setPopupWidth(width);
	}
	
	public static void setSlideHeight(int height) {
		slideAd.setPopupHeight(height);
	}
	
	public static void loadSlide() {
		slideAd.loadAd();
	}

	/*
	 * Shows the interstitial when there are ads, else the exit dialog.
	 */
	public static void showAdOrExit(Activity activity,
			AdDismissListener listener) {
		if (AppConfig.isAdsDisabled())
		{
			showExitDialog(activity, listener);
		} 
		else
		{
			// Falls back to the exit dialog when no apps are left or prepareInterstitial never
			// ran.
			if (adItems != null && adItems.size() > 0)
			{
				if (interstitialDialog != null) {
					interstitialDialog.showWithCallback(listener);
				} else {
					showExitDialog(activity, listener);
				}
			} else {
				showExitDialog(activity, listener);
			}
		}
	}

	/*
	 * Reports an ad event of type 0 to server.
	 */
	public static void reportAdClick(final Context context, final String name) {
		reportAdEvent(context, name, 0);
	}

	/*
	 * Reports an ad event of type 1 to server.
	 */
	public static void reportAdShow(final Context context, final String name) {
		reportAdEvent(context, name, 1);
	}

	/*
	 * Reports current event to server.
	 */
	public static void reportAdEvent(final Context context, final String name, 
			final int event) {
		if (AppConfig.isAdsDisabled()) {
			return;
		}

		// Each event is sent on a new thread; an ApiException is printed and the event is not
		// retried.
		new Thread() {
			@Override
			public void run() {
				try {
					String language = Locale.getDefault().getDisplayLanguage();
					String country = Locale.getDefault().getCountry();

					ApiClient.instance.submitClick(context.getPackageName(),
							DeviceInfo.getDeviceSerial(context), name, event, language,
							country);
				} catch (ApiException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/*
	 * Prepares all dialogs and ads.
	 */
	public static void startAds(final Activity activity) {
		// Set only here. showAd may just set showPending if the fetch has not finished yet.
		started = true;
		createBannerDialog(activity);
		createEnableDialog(activity);
		showAd(activity);
		prepareInterstitial(activity);
	}

	/*
	 * Shows an exit confirmation dialog; exits at once without an activity.
	 */
	private static void showExitDialog(final Activity activity, 
			final AdDismissListener listener) {
		if (activity == null) {
			System.exit(0);
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);

			builder.setTitle(AppResources.string.exitTitle);
			builder.setPositiveButton(activity.getString(AppResources.string.exitConfirm),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

							// With a listener, confirming passes the exit to it instead of ending
							// the process.
							if (listener != null) {
								listener.onExit();
							} else {
								System.exit(0);
							}
						}
					});
			builder.setNegativeButton(activity.getString(AppResources.string.exitCancel),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		}
	}

	public static Bitmap loadAdBitmap(String link) {
		Bitmap bitmap = null;

		if (StringUtil.isEmpty(link)) {
			return null;
		}

		// The cache key is the text after the last slash, so a link ending in /img/icon.png is
		// cached as icon.png. Links with the same file name share one entry.
		int index = link.lastIndexOf("/");
		String fileName = link.substring(index + 1);

		bitmap = ImageCache.loadBitmap(fileName);

		if (bitmap == null) {
			bitmap = downloadBitmap(link);
			ImageCache.saveIcon(fileName, bitmap);
		}

		return bitmap;
	}

	private static Bitmap downloadBitmap(String link) {
		Bitmap bitmap = null;

		try {
			URL url = new URL(link);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();

			conn.setDoInput(true);
			conn.connect();

			InputStream is = conn.getInputStream();
			// decodeStream gives null for data it cannot decode, so callers must accept a null
			// bitmap.
			bitmap = BitmapFactory.decodeStream(is);

			is.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			System.gc();
			System.gc();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			System.gc();
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bitmap;
	}
}
