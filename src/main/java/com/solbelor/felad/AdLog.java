/*
 * Wraps android.util.Log under the tag "FelAd", writing info and error messages only while the
 * static debug flag is true.
 */
package com.solbelor.felad;

import android.util.Log;

public class AdLog {

	public static boolean debug = false;
	
	public static void info(String info) {
		
		if(debug)
			Log.i("FelAd", info);
	}
	
	public static void error(String error) {
		
		if(debug)
			Log.e("FelAd", error);
	}
}
