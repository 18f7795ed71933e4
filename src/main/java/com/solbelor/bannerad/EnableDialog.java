/*
 * Sets the title, message and both buttons in the constructor, so callers only need to call show.
 * Dismissing with the back key or by touching outside presses no button, so nothing is stored in
 * that case.
 */
package com.solbelor.bannerad;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.solbelor.bannerad.pushAd.PushAdStorage;

/*
 * Asks the user once whether push ads may be shown, and keeps the answer for
 * PushAdReceiver.
 */
public class EnableDialog extends AlertDialog {

	public EnableDialog(final Context context) {
		super(context);

		setTitle(context.getString(AppResources.string.enable_push_title));
		setMessage(context.getString(AppResources.string.enable_push_message));
		setButton(BUTTON_POSITIVE, context.getString(AppResources.string.ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						PushAdStorage.setUserEnabled(context, true);
					}
				});
		// Reuses the exit dialog's cancel text as the label for refusing.
		setButton(BUTTON_NEGATIVE, context.getString(AppResources.string.exitCancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						PushAdStorage.setUserEnabled(context, false);
					}
				});
	}
}
