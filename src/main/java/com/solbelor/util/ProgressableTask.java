/*
 * Runs a TaskCallback on a background thread while a ProgressDialog is shown, and dismisses the
 * dialog when the work ends or throws. When a button resource is given, the button or a back-press
 * cancels: the task is flagged, the dialog closes, the thread is interrupted and the callback is
 * told. start must come before cancel, because cancel uses the thread field it sets, and it should
 * run on a thread that may show dialogs.
 */
package com.solbelor.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class ProgressableTask {
	private final TaskCallback callback;
	private final int titleRes;
	private int buttonTextRes = -1;
	private final CharSequence message;
	private final Context context;

	private ProgressDialog progressDialog;
	private Thread thread;
	private volatile boolean cancelled;

	public ProgressableTask(Context context, TaskCallback callback,
			int titleRes, int messageRes, int buttonTextRes) {
		// Passing null as the varargs array makes formatArgs null, so the message is read without
		// formatting.
		this(context, callback, titleRes, messageRes, buttonTextRes, null);
	}

	public ProgressableTask(Context context, TaskCallback callback,
			int titleRes, int messageRes, int buttonTextRes, Object... formatArgs) {
		this.context = context;
		this.titleRes = titleRes;
		this.message = (formatArgs == null) ? context.getString(messageRes)
				: context.getString(messageRes, formatArgs);
		this.buttonTextRes = buttonTextRes;
		this.callback = callback;
	}

	public void start() {
		showDialog();

		thread = new Thread("ProgressableTask") {
			@Override
			public void run() {
				try {
					callback.run();
				} finally {
					dismissDialog();
				}
			}
		};

		thread.start();
	}

	private void showDialog() {
		progressDialog = new ProgressDialog(context);

		// -1 means no title here, and no button below.
		if (titleRes != -1) {
			progressDialog.setTitle(titleRes);
		}

		progressDialog.setMessage(message);

		// Without a button resource, neither the button nor the cancel listener is set, so the
		// dialog offers no way to cancel the task.
		if (buttonTextRes != -1) {
			progressDialog.setButton(context.getText(buttonTextRes),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							cancel();
						}
					});

			progressDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							cancel();
						}
					});
		}

		progressDialog.show();
	}

	/**
	 * Interrupting only stops callback work that checks the interrupt flag or is blocked in an
	 * interruptible call. Otherwise the work keeps running after onCancelled.
	 */
	public void cancel() {
		cancelled = true;
		dismissDialog();
		thread.interrupt();
		callback.onCancelled();
	}

	private void dismissDialog() {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
