package com.solbelor.bannerad;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.solbelor.util.LocaleUtil;

/*
 * Makes the backgrounds of the popup, list, buttons and slide ad, and lets
 * them go again when memory runs short.
 */
public class AdDisplayHelper {
	public static Drawable popupBackground;
	public static Drawable itemBackground;
	public static Drawable buttonBackground;
	public static Drawable dialogBackground;
	public static Drawable slideBackground;

	// made as soon as a notice is waiting to be shown
	public static void prepare(Context context) {
		if (popupBackground == null) {
			popupBackground = panel(context, 0xF0202830, 8);
		}
	}

	public static void load(Context context) {
		prepare(context);
		itemBackground = panel(context, 0xFF303840, 4);
		buttonBackground = panel(context, 0xFF2E7D32, 6);
		dialogBackground = panel(context, 0xF0202830, 8);
		slideBackground = panel(context, 0xE0202830, 0);
	}

	public static void release() {
		popupBackground = null;
		itemBackground = null;
		buttonBackground = null;
		dialogBackground = null;
		slideBackground = null;
	}

	private static Drawable panel(Context context, int color, int cornerDp) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(color);
		drawable.setCornerRadius(LocaleUtil.dpToPx(context, cornerDp));
		return drawable;
	}
}
