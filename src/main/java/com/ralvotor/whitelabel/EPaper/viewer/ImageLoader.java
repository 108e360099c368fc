/*
 * Loads images by URL into ImageViews through three tiers: a BitmapLruCache in memory, files in a
 * FileCache folder, and HTTP. display records the URL each view now wants and either shows a
 * cached bitmap at once or submits a LoadRunnable to an eight-thread pool. That runnable loads the
 * bitmap, puts it in the memory cache and posts a UiUpdateRunnable to the Handler. Both runnables
 * check pendingViews through isViewStale, so a result is dropped when its view has been bound to
 * another URL since.
 */
package com.ralvotor.whitelabel.EPaper.viewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.newrelic.agent.android.instrumentation.HttpInstrumentation;
import com.ralvotor.whitelabel.FeedActivities.BitmapLruCache;
import com.ralvotor.whitelabel.FeedActivities.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {

    FileCache storage;
    ExecutorService executor;
    /**
     * A Handler built without a Looper binds to the constructing thread, so the loader has to be
     * built on the main thread for image updates to run there.
     */
    Handler handler = new Handler();
    BitmapLruCache cache = new BitmapLruCache();
    private class ImageTarget {
        public String url;
        public ImageView view;

        public ImageTarget(String url, ImageView view) {
            this.url = url;
            this.view = view;
        }
    }

    /**
     * Weak keys let discarded views be collected without explicit removal, and the synchronized
     * wrapper lets worker threads read while display writes.
     */
    private Map<ImageView, String> pendingViews = Collections.synchronizedMap(
            new WeakHashMap<ImageView, String>());

    public ImageLoader(Context context, String path) {
        storage = new FileCache(context,path);
        executor = Executors.newFixedThreadPool(8);
    }

    public void display(String url, ImageView imageView) {
        // Recording the URL before the cache check makes any earlier load still running for this
        // view stale.
        pendingViews.put(imageView, url);

        Bitmap bitmap = cache.get(url);

        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            queueLoad(url, imageView);
        }
    }

    private void queueLoad(String url, ImageView imageView) {
        ImageTarget target = new ImageTarget(url, imageView);
        executor.submit(new LoadRunnable(target));
    }

    /**
     * Runs on a pool thread when called through LoadRunnable; the disk file comes first and the
     * network is used only when it is missing or does not decode.
     */
    public Bitmap loadBitmap(String url) {
        File file = storage.fileForKey(url);
        Bitmap bitmap = decodeFile(file);

        if (bitmap != null) return bitmap;

        try {
            URL realUrl = new URL(url);

            HttpURLConnection connection = (HttpURLConnection) HttpInstrumentation.openConnection(realUrl.openConnection());
            // Both timeouts are 40 seconds, since these setters take milliseconds.
            connection.setConnectTimeout(40 * 1000);
            connection.setReadTimeout(40 * 1000);
            connection.setInstanceFollowRedirects(true);

            InputStream inputStream = connection.getInputStream();

            OutputStream outputStream = new FileOutputStream(file);
            StreamUtils.copy(inputStream, outputStream);
            outputStream.close();
            // copy ends quietly when the download breaks off, so a file shorter than the length
            // the server gave is dropped rather than kept in the cache.
            if (connection.getContentLength() >= 0 && file.length() != connection.getContentLength()) {
                file.delete();
            }

            connection.disconnect();

            // If the file was just deleted, decodeFile hits FileNotFoundException and returns
            // null.
            bitmap = decodeFile(file);
        } catch (Throwable ex) {
            // Only OutOfMemoryError leads to a retry, after clearing the memory cache; any other
            // failure such as a timeout or bad URL leaves bitmap null.
            if (ex instanceof OutOfMemoryError) {
                cache.clear();
                bitmap = null;
                try {
                    bitmap = loadBitmap(url);
                } catch (Exception e) {

                }
            }
        }

        return bitmap;
    }

    private Bitmap decodeFile(File file) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Full size with RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4, so a 1000 x
            // 1500 page needs about 3 MB rather than 6 MB.
            options.inSampleSize = 1;
            options.inMutable = true;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inDither = true;

            FileInputStream stream = new FileInputStream(file);
            Bitmap bitmap = BitmapFactoryInstrumentation.decodeStream(stream, null, options);
            stream.close();

            return bitmap;
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        }

        // Null for a missing file or a read error, while decodeStream itself gives null for data
        // that is not an image.
        return null;
    }

    class UiUpdateRunnable implements Runnable {
        Bitmap bitmap;
        ImageTarget target;

        public UiUpdateRunnable(Bitmap bitmap, ImageTarget target) {
            this.bitmap = bitmap;
            this.target = target;
        }

        @Override
        public void run() {
            // Runs on the Handler's thread; a null bitmap leaves the view's current image in
            // place.
            if (isViewStale(target)) return;

            if (bitmap != null) {
                target.view.setImageBitmap(bitmap);
            }
        }
    }

    class LoadRunnable implements Runnable {
        ImageTarget target;

        LoadRunnable(ImageTarget target) {
            this.target = target;
        }

        @Override
        public void run() {
            try {
                // Checking before loading skips the disk and network work for a view that has
                // already been rebound.
                if (isViewStale(target)) return;
                Bitmap bitmap = loadBitmap(target.url);
                cache.put(target.url, bitmap);
                // Checked again because the view may have been rebound during the slow load; the
                // bitmap stays in the memory cache either way.
                if (isViewStale(target)) return;
                UiUpdateRunnable uiUpdate = new UiUpdateRunnable(bitmap, target);
                handler.post(uiUpdate);
            } catch (Throwable e) {

            }
        }
    }

    // true when the view has since been bound to another url
    boolean isViewStale(ImageTarget target) {
        String currentUrl = pendingViews.get(target.view);
        return currentUrl == null || !currentUrl.equals(target.url);
    }
}
