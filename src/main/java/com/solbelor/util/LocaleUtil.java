/*
 * Checks the default locale for Chinese language or the China region, and converts
 * density-independent pixels to screen pixels.
 */
package com.solbelor.util;

import android.content.Context;

import java.util.Locale;

public class LocaleUtil {

	public static int index = 0;

	public static boolean isChinese() {
		String lang = Locale.getDefault().getLanguage();

		if (lang == null) {
			return false;
		}

		return lang.equals("zh");
	}

	public static boolean isChineseRegion() {
		String region = Locale.getDefault().getCountry();

		if (region == null) {
			return false;
		}

		return region.equals("CN");
	}

	public static int dpToPx(Context context ,float dp){
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel, e.g. 3 dp at density 1.5 gives
		// 4.5 + 0.5 = 5.
		return (int) (dp * scale + 0.5f);
	}
}
