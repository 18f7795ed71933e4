/*
 * Builds an AlertDialog from either kind of notice, copying the notice's fields into its own so
 * the click handler can read them later. The OK button goes through AdActionHandler when a market
 * link is set, and otherwise through AdLauncher with the http link alone. Only cancelable popups
 * get a close button.
 */
package com.solbelor.bannerad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.solbelor.bannerad.links.AdActionHandler;
import com.solbelor.d.notice.MessageNotice;
import com.solbelor.d.notice.UpgradeNotice;

/*
 * Shows an upgrade or message notice from the ads server; its button opens
 * the notice's link. A forced upgrade cannot be dismissed.
 */
public class AdPopup {
	private Activity activity;
	private String title;
	private String message;
	private String packageName;
	private String marketLink;
	private String httpLink;
	/**
	 * False only for a forced upgrade; the message constructor leaves it true.
	 */
	private boolean cancelable = true;

	public AdPopup(Activity activity, UpgradeNotice notice) {
		this.activity = activity;
		title = notice.title;
		message = notice.description;
		packageName = notice.ownerPackageName;
		marketLink = notice.marketLink;
		httpLink = notice.httpLink;
		cancelable = !notice.forceUpgrade;
	}

	/**
	 * A message notice sets no market link, so marketLink stays null and OK always goes to
	 * AdLauncher with httpLink.
	 */
	public AdPopup(Activity activity, MessageNotice notice) {
		this.activity = activity;
		title = notice.title;
		message = notice.description;
		packageName = notice.ownerPackageName;
		httpLink = notice.httpLink;
	}

	public void showPopup(AdShowListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity)
				.setTitle(title)
				.setMessage(message)
				.setCancelable(cancelable)
				.setPositiveButton(activity.getString(AppResources.string.ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (marketLink != null) {
									AdActionHandler.openAdLink(activity, packageName, marketLink, httpLink);
								} else {
									AdLauncher.openStoreLink(activity, httpLink, null);
								}
							}
						});

		if (cancelable) {
			builder.setNegativeButton(activity.getString(AppResources.string.close), null);
		}

		AlertDialog dialog = builder.create();
		// Set after create and before show. popupBackground stays null until
		// AdDisplayHelper.prepare or load has run.
		dialog.getWindow().setBackgroundDrawable(AdDisplayHelper.popupBackground);
		dialog.show();

		// The listener is told as soon as show has been called, not when the user presses a
		// button.
		if (listener != null) {
			listener.onAdShown();
		}
	}
}
