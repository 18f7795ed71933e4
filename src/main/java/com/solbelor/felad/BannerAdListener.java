package com.solbelor.felad;

import android.app.Activity;

//a banner that AdConfig starts once the configuration is loaded and pauses on notifyPause
public interface BannerAdListener {
	
	public void initAds(Activity activity);
	
	public void pauseAds();
}
