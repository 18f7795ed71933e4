package com.solbelor.bannerad.firstpage;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

import com.solbelor.bannerad.BannerAdManager;
import com.solbelor.bannerad.signup.SignUpUtils;

/*
 * The launcher page: starts the in-house ads, then goes on to the sign-up
 * page (once, when the app turns it on) or straight to the game.
 */
public abstract class BannerFirstPage extends Activity {

	protected boolean signUpEnabled = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initOptions();

		// the flag reaches store.AdInfo and store.AdLoader as their portrait switch
		BannerAdManager.init(getApplicationContext(),
				getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE);
		BannerAdManager.loadAds(getApplicationContext());

		if (signUpEnabled && !SignUpUtils.isSignUpSuccessful(this) && !SignUpUtils.isSignUpCanceled(this)) {
			startSignUp();
		} else {
			startGame();
		}
	}

	@Override
	protected void onDestroy() {
		onExitPage();
		super.onDestroy();
	}

	public abstract void initOptions();

	public abstract void startGame();

	public abstract void startSignUp();

	public abstract void onExitPage();
}
