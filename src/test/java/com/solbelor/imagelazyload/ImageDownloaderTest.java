/*
 * Robolectric test of ImageDownloader against a local ServerStandIn serving one small PNG. An
 * ImageDownloader starts its work on construction and is joined like a thread; its result reaches
 * the ImageView only after the main looper is idled, since the view update runs on the UI thread.
 * A failing download runs first, then a good one that also writes the image into a cache
 * directory.
 */
package com.solbelor.imagelazyload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.solbelor.d.server.ServerStandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ImageDownloaderTest {
    // a 1x1 PNG
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==";

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void downloadedImageIsHandedToTheCallback() throws Exception {
        ServerStandIn server = ServerStandIn.start();
        server.putFile("icons/star.png", Base64.decode(PNG, Base64.DEFAULT));
        ListImageActivity activity = Robolectric.buildActivity(ListImageActivity.class).setup().get();
        ImageView view = new ImageView(activity);
        ProgressBar progress = new ProgressBar(activity);
        // A distinct drawable instance, so assertSame can tell the placeholder from a decoded
        // image.
        Drawable placeholder = new ColorDrawable(0);
        String url = server.baseUrl() + "icons/star.png";

        // a failed download leaves the placeholder and is tried again on the next request
        server.fail(503);
        // fail(0) in the finally block turns the failure off even if the first download throws, so
        // the second request is served.
        try {
            // No cache directory and a throwaway progress bar for the attempt that fails.
            new ImageDownloader(url, activity, view, placeholder, new ProgressBar(activity), null).join(10000);
        } finally {
            server.fail(0);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(placeholder, view.getDrawable());

        ImageDownloader downloader = new ImageDownloader(url, activity, view,
                placeholder, progress, dir.getRoot().getPath() + "/");
        downloader.join(10000);
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(view.getDrawable());
        assertNotSame(placeholder, view.getDrawable());
        // The progress bar is hidden once the image is shown.
        assertEquals(View.GONE, progress.getVisibility());
        assertTrue(new File(dir.getRoot(), "star.png").length() > 0);
    }
}
