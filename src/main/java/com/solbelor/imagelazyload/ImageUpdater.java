/*
 * Carries a download result to the view: run hides the progress bar and shows the drawable, or the
 * default one when it is null. It touches widgets, so callers run it on the UI thread.
 */
package com.solbelor.imagelazyload;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.ProgressBar;

public class ImageUpdater implements Runnable {
    protected Drawable    drawable;
    protected Drawable    defaultDrawable;
    protected ImageView   imageView;
    protected ProgressBar progressBar;

    public ImageUpdater(ImageView imageView, Drawable drawable,
            Drawable defaultDrawable, ProgressBar progressBar) {
        this.imageView = imageView;
        this.drawable = drawable;
        this.defaultDrawable = defaultDrawable;
        this.progressBar = progressBar;
    }

    @Override
    public void run() {
        // The progress bar is used without a null check, so it must be set.
        this.progressBar.setVisibility(ProgressBar.GONE);
        if (drawable != null) {
            imageView.setImageDrawable(drawable);
        } else {
            imageView.setImageDrawable(defaultDrawable);
        }
    }
}
