/*
 * Single entry point for loading a resource by URL. An empty URL is answered with a failure
 * callback, and any other URL is handed to a LoadRunnable on TaskExecutor. A process-wide map from
 * URL to its in-flight ResourceLoadTask is shared with LoadRunnable. A private HandlerThread's
 * handler serializes joining waiting listeners to that map's tasks and removing finished entries.
 */
package com.vivo.mobilead.util.imageload;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.HandlerHolder;
import com.vivo.mobilead.util.TaskExecutor;
import com.vivo.mobilead.util.imageload.loader.listener.ImageLoadListener;
import com.vivo.mobilead.util.threading.SafeRunnable;

import java.util.concurrent.ConcurrentHashMap;

import obfuscation.strings.runtime.codec.decoder.StringCipher;
import app.crypto.StringDecoder;

/**
 * 统一化的加载类的入口 统一的资源加载类
 */
public class ImageLoader {
    // 用来保存耗时较长的任务，如果存储同一个任务的时候，如果已存在，则不需要执行下载，等待返回结果即可。
    private static ConcurrentHashMap<String, ResourceLoadTask> cache = new ConcurrentHashMap<>();
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built loader to
     * other threads.
     */
    private static volatile ImageLoader instance = null;
    private HandlerThread workThread;
    private Handler handler;

    private ImageLoader() {
        // The thread must be started before getLooper can return a looper for the Handler below.
        workThread = new HandlerThread(StringCipher.decode(new byte[]{},42));
        workThread.start();
        handler = new Handler(workThread.getLooper());
    }

    public static ConcurrentHashMap getCache() {
        return cache;
    }

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    public static Handler getHandler(ImageLoader imageLoader) {
        return imageLoader.handler;
    }

    public void load(String url) {
        load(url, null);
    }

    public void load(final String url, final ImageLoadListener listener) {
        if (TextUtils.isEmpty(url)) {
            // The failure is posted instead of called directly, so the listener hears back
            // asynchronously on HandlerHolder's handler, as it would after a real load.
            HandlerHolder.getInstance().getHandler().post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    if (listener != null) {
                        listener.onFailed(new VivoAdError(StringDecoder.decode(new byte[]{},182),40219));
                    }
                }
            });
            return;
        }
        TaskExecutor.execute(new LoadRunnable(this, url, listener));
    }
}
