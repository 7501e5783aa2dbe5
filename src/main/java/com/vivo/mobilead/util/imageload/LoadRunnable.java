/*
 * Runs one load request off the calling thread. It first looks in ImageCache and answers at once
 * on a hit. Otherwise it joins a download already under way for the URL, or starts a new
 * ResourceLoadTask and waits for it. A URL suffix test decides whether a bitmap or raw data is
 * wanted. Entries in ImageLoader's shared map are checked and removed on the loader's handler
 * thread.
 */
package com.vivo.mobilead.util.imageload;

import android.graphics.Bitmap;
import android.os.Build;

import com.vivo.mobilead.cache2.ImageCache;
import com.vivo.mobilead.model.AdResult;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.HandlerHolder;
import com.vivo.mobilead.util.TaskExecutor;
import com.vivo.mobilead.util.imageload.loader.listener.ImageLoadListener;
import com.vivo.mobilead.util.threading.SafeRunnable;

import java.io.File;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import obfuscation.strings.runtime.codec.decoder.StringCipher;
import app.crypto.StringDecoder;

public class LoadRunnable extends SafeRunnable {

    public final ImageLoader imageLoader;
    public final String url;
    public final ImageLoadListener listener;

    public LoadRunnable(ImageLoader imageLoader, String url, ImageLoadListener imageLoadListener) {
        this.imageLoader = imageLoader;
        this.url = url;
        listener = imageLoadListener;
    }

    @Override
    public void safelyRun() {

        boolean isRawResource = url.endsWith(StringCipher.decode(new byte[]{},150));

        Bitmap bitmap = null;
        byte[] src = null;
        File file = null;
        if (!isRawResource) {
            bitmap = ImageCache.getInstance().getBitmap(url);
        } else {
            // Same split as ResourceLoadTask.call: a File from API 28 on, a byte array below it,
            // so a cache hit has the same shape as a fresh download.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                file = ImageCache.getInstance().getFile(url);
            } else {
                src = ImageCache.getInstance().getBytes(url);
            }
        }


        // 判断：没有任何资源
        // 保证只有一个任何执行
        if (bitmap == null && src == null && file == null) {

            // A task is already registered for this URL, so instead of a second download the
            // listener is handed to it on the handler thread, where finished entries are also
            // removed.
            if (ImageLoader.getCache().get(url) != null && listener != null) {
                ImageLoader.getHandler(imageLoader).post(new Runnable() {
                    @Override
                    public void run() {
                        // 有下载任务，等待后返回；任务已结束则重新加载
                        ResourceLoadTask runningTask = (ResourceLoadTask) ImageLoader.getCache().get(url);
                        // The entry may be gone, or addListener returns false because the task
                        // already notified; either way a fresh LoadRunnable is queued, which can
                        // then find the resource in ImageCache.
                        if (runningTask == null || !runningTask.addListener(listener)) {
                            TaskExecutor.execute(new LoadRunnable(imageLoader, url, listener));
                        }
                    }
                });
                return;
            }

            final ResourceLoadTask task = new ResourceLoadTask.Builder(url).setListener(listener).build();
            // Registered before submitting so later requests for the same URL join this task
            // instead of downloading again.
            ImageLoader.getCache().put(url,task);

            Future<AdResult> future = TaskExecutor.submit(task);
            try {
                // Blocks this executor thread for at most 10 000 ms; a timeout or execution
                // failure drops into the catch and reaches every listener as error 402110.
                AdResult result = future.get(10 * 1000, TimeUnit.MILLISECONDS);

                VivoAdError error = result.error;

                if (error == null) {
                    if (!url.endsWith(StringDecoder.decode(new byte[]{},176))) {
                        task.notifyBitmap(result.bitmap);
                    } else {
                        task.notifyData(result.data, result.file);
                    }
                } else {
                    task.notifyError(error);
                }

            } catch (Exception e) {
                if (task != null) {
                    task.notifyError(new VivoAdError(StringDecoder.decode(new byte[]{},178), 402110));
                }
            } finally {
                // Removal is posted to the same handler thread that joins waiting listeners, so a
                // join and a removal never interleave.
                ImageLoader.getHandler(imageLoader).post(new Runnable() {
                    @Override
                    public void run() {
                        // 任务结束，移除记录
                        ImageLoader.getCache().remove(url);
                    }
                });
            }

        } else {
            final byte[] finalSrc = src;
            final File finalFile = file;
            final Bitmap resultBitmap = bitmap;
            HandlerHolder.getInstance().getHandler().post(new SafeRunnable() {

                @Override
                public void safelyRun() {
                    // 直接返回结果
                    if (listener != null) {
                        if (!url.endsWith(StringDecoder.decode(new byte[]{},176))) {
                            listener.onBitmapLoaded(url,resultBitmap);
                        } else {
                            listener.onDataLoaded(url, finalSrc, finalFile);
                        }
                    }
                }
            });
        }
    }
}
