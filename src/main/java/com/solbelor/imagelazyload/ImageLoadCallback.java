/*
 * Receives the start notice and the finished ImageUpdater of a download.
 */
package com.solbelor.imagelazyload;

import android.widget.ImageView;

public interface ImageLoadCallback {
    void postResult(ImageUpdater u);

    void onLoadStart(ImageView iv);
}
