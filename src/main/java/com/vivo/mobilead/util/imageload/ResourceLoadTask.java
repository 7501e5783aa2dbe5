/*
 * Downloads one URL into ImageCache, then reads it back as a bitmap, a byte array or a File, and
 * fans the outcome out to every listener waiting on that URL. LoadRunnable runs call() through a
 * Future and then calls notifyBitmap, notifyData or notifyError. Each notify method posts
 * callbacks to HandlerHolder's handler, clears the list and sets notified. addListener and the
 * notify methods share the object's lock. A late listener is therefore either notified with the
 * rest or refused with false, so its caller can retry.
 */
package com.vivo.mobilead.util.imageload;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.cache2.ImageCache;
import com.vivo.mobilead.model.AdResult;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.request.HttpRequester;
import com.vivo.mobilead.request.CachingRequest;
import com.vivo.mobilead.request.RequestException;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.HandlerHolder;
import com.vivo.mobilead.util.imageload.loader.listener.ImageLoadListener;
import com.vivo.mobilead.util.threading.SafeRunnable;

import java.io.File;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

import obfuscation.strings.runtime.codec.decoder.StringCipher;
import app.crypto.StringDecoder;

public class ResourceLoadTask implements Callable<AdResult> {

    public Builder task;
    /**
     * Vector so additions are synchronized; the builder's listener comes first, later ones arrive
     * through addListener.
     */
    public List<ImageLoadListener> listeners;
    /**
     * Set by the notify methods and never reset, so after a notification addListener refuses new
     * listeners and further notify calls find an empty list.
     */
    private boolean notified;

    public ResourceLoadTask(Builder builder) {
        this.task = builder;
        listeners = new Vector<>();
        if (Builder.getListener(builder) != null) {
            listeners.add(Builder.getListener(builder));
        }
    }

    @Override
    public AdResult call() {

        String url = Builder.getUrl(task);

        // A null or empty URL counts as not raw, so the suffix test never runs on it.
        boolean isRawResource = !TextUtils.isEmpty(url) && url.endsWith(StringDecoder.decode(new byte[]{},245));

        // When ImageCache already holds the resource the network is skipped and the result is read
        // straight from the cache below.
        boolean hasCache = ImageCache.getInstance().hasResource(url);

        AdResult result = new AdResult();

        // 如果没缓存 先去缓存
        if (!hasCache) {
            CachingRequest data = new CachingRequest(url, null);

            HttpRequester requester = new HttpRequester(data);
            try {
                // Only a parsed response with success false is rejected here; any other returned
                // object falls through to the cache read.
                Object response = requester.requestWithRetry(1);
                if (response instanceof CachingRequest.ParsedResponse && !((CachingRequest.ParsedResponse) response).success) {
                    result.error = new VivoAdError(StringDecoder.decode(new byte[]{},83),40214);
                    return result;
                }
            } catch (RequestException e) {
                String msg = StringCipher.decode(new byte[]{},192)+e.getMessage();
                LogUtil.info(StringDecoder.decode(new byte[]{},56), msg);
                // A network exception and an unsuccessful response share code 40214; the exception
                // message goes only to the log.
                result.error = new VivoAdError(StringCipher.decode(new byte[]{},218),40214);
                return result;
            }
        }
        // Fills just one of bitmap, file or data; the cache read may still yield null, which is
        // returned as is.
        if (!isRawResource) {
            result.bitmap = ImageCache.getInstance().getBitmap(url);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                result.file = ImageCache.getInstance().getFile(url);
            } else {
                result.data = ImageCache.getInstance().getBytes(url);
            }
        }
        return result;
    }


    /** False once the task has told its listeners: the listener is then not kept. */
    public synchronized boolean addListener(ImageLoadListener listener) {
        if (notified) {
            return false;
        }
        listeners.add(listener);
        return true;
    }

    /**
     * Callbacks are posted, not run, so listener code runs on HandlerHolder's handler outside this
     * lock; an exception while iterating is logged and leaves the list and flag unchanged.
     */
    public synchronized void notifyBitmap(final Bitmap bitmap) {
        try {
            for (final ImageLoadListener listener : listeners) {
                if (listener != null) {
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            listener.onBitmapLoaded(Builder.getUrl(task), bitmap);
                        }
                    });
                }
            }
            listeners.clear();
            notified = true;
        } catch (Exception e) {
            String msg = e.getMessage();
            LogUtil.info(StringCipher.decode(new byte[]{},130), msg);
        }
    }

    public synchronized void notifyData(final byte[] data, final File file) {

        try {
            for (final ImageLoadListener listener : listeners) {
                if (listener != null) {
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            listener.onDataLoaded(Builder.getUrl(task), data, file);
                        }
                    });
                }
            }
            listeners.clear();
            notified = true;
        } catch (Exception e) {
            String msg = e.getMessage();
            LogUtil.info(StringCipher.decode(new byte[]{},91), msg);
        }
    }


    /**
     * Used both for failures reported by call() and for timeouts or exceptions caught in
     * LoadRunnable.
     */
    public synchronized void notifyError(final VivoAdError error) {
        for (final ImageLoadListener listener : listeners) {
            if (listener != null) {
                post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        listener.onFailed(error);
                    }
                });
            }
        }
        listeners.clear();
        notified = true;
    }

    private void post(SafeRunnable r) {
        HandlerHolder.getInstance().getHandler().post(r);
    }

    /**
     * Holds the URL and optional first listener; build passes itself to the task, which keeps it
     * as the field task and reads both through the static getters.
     */
    public static class Builder {
        @NonNull
        private String url;

        private ImageLoadListener listener;

        public Builder(String url) {
            setUrl(url);
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public static String getUrl(Builder builder) {
            return builder.url;
        }


        public Builder setListener(ImageLoadListener listener) {
            this.listener = listener;
            return this;
        }

        public static ImageLoadListener getListener(Builder builder) {
            return builder.listener;
        }

        public ResourceLoadTask build() {
            return new ResourceLoadTask(this);
        }
    }
}
