package com.solbelor.bannerad;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.solbelor.bannerad.links.UrlValidator;

/**
 * A helper class to open an app's store page.
 */
public class AdLauncher {

	// opens the market link, falling back to the web link
	public static void openStoreLink(Context context, String marketURL,
			String httpURL) {
		// Without a valid market link nothing opens, even when the web link is valid.
		if (!UrlValidator.isValid(marketURL)) {
			return;
		}

		Uri uri = Uri.parse(marketURL);

		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
		} catch (Exception e) {
			e.printStackTrace();

			// Reached when no activity takes the market link. The web link is tried once, and a
			// second failure is only logged.
			try {
				if (UrlValidator.isValid(httpURL)) {
					uri = Uri.parse(httpURL);
					context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}

	// opens amazon store
	public static void openAmazonLink(final Context context, String pkgName) {
		if (!UrlValidator.isValidPackage(pkgName)) {
			return;
		}

		Uri uri = Uri.parse("http://www.amazon.com/gp/mas/dl/android?p="
				+ pkgName);

		// Unlike openStoreLink, a failure to start the activity is not caught here.
		context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}
}
