/*
 * A list screen that runs each finished ImageUpdater through runOnUiThread and clears the view's
 * background when a load starts.
 */
package com.solbelor.imagelazyload;

import android.app.ListActivity;
import android.widget.ImageView;

public class ListImageActivity extends ListActivity implements
		ImageLoadCallback {

	@Override
	public void postResult(ImageUpdater u) {
		this.runOnUiThread(u);
	}

	/**
	 * 图片加载开始默认回调函数
	 */	
	@Override
	public void onLoadStart(ImageView imageView) {
		imageView.setBackgroundDrawable(null);
	}
}
