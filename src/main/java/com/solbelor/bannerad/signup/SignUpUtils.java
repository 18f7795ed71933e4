/*
 * Reads and writes two sticky flags, signed-up and canceled, through PrefsStore. Both default to
 * false, and nothing here clears them. The class also holds a regex check for email addresses.
 */
package com.solbelor.bannerad.signup;

import android.content.Context;

import com.solbelor.util.prefs.PrefsStore;

import java.util.regex.Pattern;

public class SignUpUtils {
	
	public static boolean isSignUpSuccessful(Context c) {
		return PrefsStore.getBoolean(c, "has_sign_up_successful", false);
	}
	
	public static boolean isSignUpCanceled(Context c) {
		return PrefsStore.getBoolean(c, "sign_up_canceled", false);
	}

	public static void setSignUpCanceled(Context c) {
		PrefsStore.putBoolean(c, "sign_up_canceled", true);
	}

	public static void setSignUpSuccessful(Context c) {
		PrefsStore.putBoolean(c, "has_sign_up_successful", true);
	}

	public static boolean isValidEmail(String email) {
		Pattern pt = Pattern.compile(
				"^[\\w\\-]([\\.\\w]*\\w)?@([\\w\\-]+\\.)+[A-Z]{2,}$",
				Pattern.CASE_INSENSITIVE);
		return pt.matcher(email).matches();
	}
}
