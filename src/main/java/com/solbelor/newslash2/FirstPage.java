/*
 * Entry page that turns sign-up on and then goes either to the game activity or to the sign-up
 * screen, finishing itself in both cases.
 */
package com.solbelor.newslash2;

import android.content.Intent;

import com.solbelor.bannerad.firstpage.BannerFirstPage;
import com.solbelor.glengine3d.log.Logger2;

public class FirstPage extends BannerFirstPage {

	@Override
	public void initOptions() {
		signUpEnabled = true;
	}

	@Override
	public void startGame() {
		Logger2.info("entering game activity");
		// move to the next activity
		startActivity(new Intent(this, NewSlash2Activity.class));
		finish();
	}

	@Override
	public void startSignUp() {
		Intent intent = new Intent(this, NewSlash2SignupActivity.class);
		// The value false tells the sign-up screen to open the game when it finishes.
		intent.putExtra("from", false);
		startActivity(intent);
		finish();
	}

	@Override
	public void onExitPage() {

	}

}
