/*
 * Shows short or long toasts from either a string or a string resource id. An OutOfMemoryError
 * raised while building or showing the toast is caught and printed, so the caller carries on.
 */
package com.solbelor.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	public static final void showLong(Context ctx, String msg) {
		try {
			Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	public static final void showShort(Context ctx, String msg) {
		try {
			Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	/**
	 * The int overloads treat the number as a string resource id, so an int meant as text would be
	 * looked up as a resource instead.
	 */
	public static final void showLong(Context ctx, int resId) {
		try {
			Toast.makeText(ctx, resId, Toast.LENGTH_LONG).show();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	public static final void showShort(Context ctx, int resId) {
		try {
			Toast.makeText(ctx, resId, Toast.LENGTH_SHORT).show();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}
}
