/*
 * Points each resource that the shared ad, push, sign-up and more-games code uses at this app's
 * generated R class, grouped in nested classes named after R's own. The fields are static but not
 * final, so callers read their values at run time rather than having them inlined as constants,
 * and code can point them at other resources by assigning them.
 */
package com.solbelor.bannerad;

import com.solbelor.newslash2.R;

/*
 * The resources the ads, push notice, sign-up and more-games pages use, kept
 * in one place so that each app points them at its own R.
 */
public class AppResources {

	/**
	 * Several field names differ from their layout files (adExitDialog for ad_exit_dialog), so
	 * search by the R name when renaming a layout.
	 */
	public static class layout {
		public static int adExitDialog = R.layout.ad_exit_dialog;
		public static int adItem = R.layout.ad_item;
		public static int adItemLarge = R.layout.ad_item_large;
		public static int adListDialog = R.layout.ad_list_dialog;
		public static int slideAd = R.layout.slide_ad;
		public static int more_games = R.layout.more_games;
		public static int push_ad_notification = R.layout.push_ad_notification;
		public static int sign_up = R.layout.sign_up;
	}

	/**
	 * View ids looked up inside those layouts. If an id is renamed or removed in XML, the matching
	 * field here stops compiling and has to change with it.
	 */
	public static class id {
		public static int actionButton = R.id.actionButton;
		public static int adBottomLayout = R.id.adBottomLayout;
		public static int adCancelButton = R.id.adCancelButton;
		public static int adCloseButton = R.id.adCloseButton;
		public static int adExitButton = R.id.adExitButton;
		public static int adItemButton = R.id.adItemButton;
		public static int adItemIcon = R.id.adItemIcon;
		public static int adItemLayout = R.id.adItemLayout;
		public static int adItemText = R.id.adItemText;
		public static int adItemTitle = R.id.adItemTitle;
		public static int adList = R.id.adList;
		public static int adProgress = R.id.adProgress;
		public static int adTopLayout = R.id.adTopLayout;
		public static int close_button = R.id.close_button;
		public static int description = R.id.description;
		public static int email = R.id.email;
		public static int first_name = R.id.first_name;
		public static int icon = R.id.icon;
		public static int last_name = R.id.last_name;
		public static int privacy_link = R.id.privacy_link;
		public static int push_ad_desc = R.id.push_ad_desc;
		public static int push_ad_icon = R.id.push_ad_icon;
		public static int push_ad_title = R.id.push_ad_title;
		public static int sign_up_icon = R.id.sign_up_icon;
		public static int sign_up_note = R.id.sign_up_note;
		public static int sign_up_title = R.id.sign_up_title;
		public static int skip_button = R.id.skip_button;
		public static int submit_button = R.id.submit_button;
		public static int title = R.id.title;
		public static int web_view = R.id.web_view;
	}

	/**
	 * Of these, AdPopup uses ok and close, and EnableDialog uses enable_push_title,
	 * enable_push_message, ok and exitCancel.
	 */
	public static class string {
		public static int close = R.string.close;
		public static int enable_push_message = R.string.enable_push_message;
		public static int enable_push_title = R.string.enable_push_title;
		public static int exitCancel = R.string.exitCancel;
		public static int exitConfirm = R.string.exitConfirm;
		public static int exitTitle = R.string.exitTitle;
		public static int invalid_email_message = R.string.invalid_email_message;
		public static int invalid_email_title = R.string.invalid_email_title;
		public static int ok = R.string.ok;
		public static int sign_up_failed = R.string.sign_up_failed;
		public static int sign_up_success_message = R.string.sign_up_success_message;
		public static int sign_up_success_title = R.string.sign_up_success_title;
		public static int sign_up_title_prefix = R.string.sign_up_title_prefix;
		public static int submitting_message = R.string.submitting_message;
		public static int submitting_title = R.string.submitting_title;
	}

	/**
	 * The theme that BannerDialog passes to the Dialog constructor.
	 */
	public static class style {
		public static int adDialog = R.style.adDialog;
	}

	/**
	 * The only drawable the shared code takes from the app.
	 */
	public static class drawable {
		public static int notification_icon = R.drawable.notification_icon;
	}
}
