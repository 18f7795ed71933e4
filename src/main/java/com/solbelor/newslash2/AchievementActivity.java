/*
 * Shows the player's achievements as a full-screen list without a title bar, filled from
 * GameManager.playerData. The adapter's bitmaps are recycled when the activity is destroyed.
 */
package com.solbelor.newslash2;

import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.solbelor.imagelazyload.ListImageActivity;
import com.solbelor.newslash2.game.GameManager;
import com.solbelor.newslash2.storage.AchievementAdapter;

public class AchievementActivity extends ListImageActivity {

	AchievementAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, because Android rejects window features requested
		// after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		try {
			setContentView(R.layout.achievement);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			loadAchievements();
		} catch (OutOfMemoryError e) {
			Log.e(">>>>>", "AchievementActivity OME");
			finish();
		}

	}

	private void loadAchievements() {
		this.adapter = new AchievementAdapter(this,
				GameManager.playerData.getAchievements());
		this.setListAdapter(this.adapter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The adapter is still null if onCreate failed before loadAchievements assigned it.
		if (this.adapter != null) {
			this.adapter.recycleBitmaps();
		}
	}

}
