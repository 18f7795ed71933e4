/*
 * Sign-up screen set up with the app's name and icon. On finishing it closes, and it opens the
 * game only when its intent carries "from" as false.
 */
package com.solbelor.newslash2;

import android.content.Intent;

import com.solbelor.bannerad.signup.SignUpActivity;

public class NewSlash2SignupActivity extends SignUpActivity {
	@Override
	public void initLayout() {
		
		noteText = "";
		appName = getString(R.string.app_name);
		iconRes = R.drawable.icon;
	}

	@Override
	public void onSignUpSuccess() {
		
	}

	@Override
	public void finishSignUp() {
		// A missing extra reads as true, so the game opens only when the caller set it to false,
		// as FirstPage does.
		if(!getIntent().getBooleanExtra("from", true)) {
			startActivity(new Intent(this, NewSlash2Activity.class));
		}
		finish();
	}
}
