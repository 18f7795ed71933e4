/*
 * Loads an image for an ImageView on a worker thread and keeps decoded drawables in a static map
 * keyed by URL. The constructor either hands a cached drawable straight to the callback or calls
 * onLoadStart and starts the thread itself, so creating the object is all a caller does. run
 * decodes the stream, can also save a file copy, and always posts an ImageUpdater, which falls
 * back to the placeholder when decoding produced nothing.
 */
package com.solbelor.imagelazyload;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.solbelor.log.LoggerHolder;
import com.solbelor.util.FileDownloader;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ImageDownloader extends Thread {
    protected ImageLoadCallback       listener;
    protected ImageView               imageView;
    protected String                  url;
    protected ProgressBar             progressBar;

    /**
     * Synchronized because the constructor reads it on the caller's thread while run writes it on
     * the worker.
     */
    protected static Map<String, Drawable> cache = Collections.synchronizedMap(new HashMap<String, Drawable>());
    protected Drawable                     placeholder;

    protected String                  cacheDir;

    /**
     * 启动异步下载图片，并设置一个预定默认图
     * 
     * @param url
     *            要下载的图片的url
     * @param listener
     *            回调(调用位置实现)
     * @param imageView
     *            显示图片的ImageView
     * @param placeholder
     *            默认显示的图
     * @param progressBar
     *            显示的进度条
     * @param cacheDir
     *            保存图片的目录，为null时不保存
     */
    public ImageDownloader(String url, ImageLoadCallback listener,
            ImageView imageView, Drawable placeholder,
            ProgressBar progressBar, String cacheDir) {
        this.url = url;
        this.listener = listener;
        this.imageView = imageView;
        this.progressBar = progressBar;
        this.placeholder = placeholder;
        this.cacheDir = cacheDir;

        // On a hit no thread starts, and postResult is called on the constructing thread.
        if (ImageDownloader.cache.containsKey(this.url)) {
            Drawable drawable = ImageDownloader.cache.get(this.url);
            ImageUpdater u = new ImageUpdater(this.imageView, drawable,
                    this.placeholder, this.progressBar);
            listener.postResult(u);
        } else {
            LoggerHolder.instance.logInfo(getClass(), "download", this.url);

            listener.onLoadStart(this.imageView);
            start();
        }
    }

    @Override
    public void run() {
        Drawable drawable = null;
        try {
            drawable = Drawable.createFromStream((InputStream) new URL(url)
                    .getContent(), "src");
            if (this.cacheDir != null) {
                int pos = this.url.lastIndexOf('/');
                // The file name is the text after the last slash, and cacheDir is prepended with
                // no separator: "cache/" with a URL ending "/img/a.png" gives "cache/a.png".
                String fileName = url.substring(pos + 1, url.length());
                String dst = this.cacheDir + fileName;
                FileDownloader.download(url, dst, true);
            }
        } catch (MalformedURLException e) {
            LoggerHolder.instance.logError(getClass(), e);
        } catch (IOException e) {
            LoggerHolder.instance.logError(getClass(), e);
        } catch (NullPointerException e) {
            LoggerHolder.instance.logError(getClass(), e);
        } finally {
            // Only successful decodes are cached, so a failed URL is fetched again next time.
            if (drawable != null) {
                ImageDownloader.cache.put(this.url, drawable);
            }

            ImageUpdater u = new ImageUpdater(this.imageView, drawable,
                    this.placeholder, this.progressBar);
            // Posted even when decoding failed, so the progress bar is hidden in every case.
            listener.postResult(u);
            LoggerHolder.instance.logInfo(getClass(), "download finish,", this.url);
        }
    }
}
