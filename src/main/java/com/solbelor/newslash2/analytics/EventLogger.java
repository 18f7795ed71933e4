/*
 * Static helpers that each build one event string from a fixed prefix and the given numbers, then
 * pass it to f.a; the class keeps no state.
 */
package com.solbelor.newslash2.analytics;

import com.flurry.android.f;

public class EventLogger {

	public static void logPassLevel(int levelIndex) {
		f.a("passLevel:" + levelIndex);
	}

	public static void logPlayLevel(int levelIndex) {
		f.a("playLevel:" + levelIndex);
	}

	public static void logPrepareIap(int levelIndex, int index) {
		f.a("prepareIap_in_level_" + levelIndex + ",index:" + index);
	}

	public static void logIapSuccess(int index) {
		f.a("successIap_index:" + index);
	}
	
	public static void logOfferWallSuccess(){
		f.a("successOfferWall");
	}
	
	public static void logBuyTools(int dizzyLevel){
		f.a("buy_tools:"+dizzyLevel);
	}

	public static void logUpgradeTools(int type,int level) {
		// There is no colon after "level", so type 2 at level 3 gives
		// "upgrade_tools_type:2,level3".
		f.a("upgrade_tools_type:" + type + ",level" + level);
	}
}
