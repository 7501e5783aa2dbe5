/*
 * Runs as a background task: the bitmap is fetched from the shared image cache on whatever thread
 * runs it, then a second task passes it to the main thread.
 */
package com.vivo.mobilead.util;

import android.graphics.Bitmap;

import com.vivo.mobilead.cache2.ImageCache;
import com.vivo.mobilead.unified.base.callback.ImageCallback;
import com.vivo.mobilead.util.threading.SafeRunnable;
import com.vivo.mobilead.util.threading.ThreadUtils2;

/** Decodes a cached picture, sampled down by sampleSize, and hands it to the callback on the main thread. */
public class ImageLoadTask extends SafeRunnable {
    private final String url;
    private final int sampleSize;
    private final ImageCallback callback;

    public ImageLoadTask(String url, int sampleSize, ImageCallback callback) {
        this.url = url;
        this.sampleSize = sampleSize;
        this.callback = callback;
    }

    @Override
    public void safelyRun() {
        final Bitmap bitmap = ImageCache.getInstance().getSampledBitmap(url, sampleSize);
        // With no callback the fetched bitmap is simply dropped.
        if (callback != null) {
            // Wrapped as a SafeRunnable, so a throwing callback is logged instead of reaching the
            // main thread.
            ThreadUtils2.runOnMainThread(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    callback.onLoaded(url, bitmap);
                }
            });
        }
    }
}
