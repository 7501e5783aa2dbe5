/*
 * Keeps a singleton that maps integer thread keys to Handlers. Keys 1, 2, 4, 6 and 7 each get
 * their own started HandlerThread, and key 3 is bound to the main looper. Callers get the instance
 * through getInstance and post Runnables by key; a post to an unknown key is silently dropped. A
 * second map, from Java thread id back to key, lets code running on one of these threads find out
 * which key it is on. quitAllThreads stops every worker looper, leaves the main thread running and
 * discards the instance, so the next getInstance builds new threads.
 */
package com.vivo.mobilead.antifraud.thread;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

import app.crypto.StringDecoder;

public class ThreadDispatcher {

    private static String EMPTY = "";
    private static int THREAD_KEY_1 = 1;
    private static int THREAD_KEY_2 = 2;
    private static int THREAD_KEY_3 = 3;
    private static int THREAD_KEY_4 = 4;
    private static int THREAD_KEY_6 = 6;
    private static int THREAD_KEY_7 = 7;
    private static ThreadDispatcher instance;
    /**
     * Key 3 is left out here because the constructor adds it separately for the main thread; key 5
     * is not created at all.
     */
    private static int[] threadIds = {THREAD_KEY_1, THREAD_KEY_2, THREAD_KEY_4, THREAD_KEY_6, THREAD_KEY_7};
    private Map<Long, Integer> threadKeyById = new HashMap<>();
    private SparseArray<Handler> handlers = new SparseArray<>();

    private ThreadDispatcher() {
        for (int i : threadIds) {
            HandlerThread handlerThread = new HandlerThread(StringDecoder.decode(new byte[]{}, 143) + i);
            handlerThread.start();
            Handler handler = new Handler(handlerThread.getLooper());
            // HandlerThread.getLooper waits until the started thread has prepared its looper, so
            // the thread id and the Handler are both valid here.
            threadKeyById.put(handlerThread.getLooper().getThread().getId(), i);
            handlers.put(i, handler);
        }
        // Key 3 is served by the main thread instead of a worker thread
        Handler handler = new Handler(Looper.getMainLooper());
        threadKeyById.put(handler.getLooper().getThread().getId(), THREAD_KEY_3);
        handlers.put(THREAD_KEY_3, handler);
    }

    public static synchronized void quitAllThreads() {
        if (instance != null) {
            Handler handlerMain = new Handler(Looper.getMainLooper());
            for (Map.Entry<Long, Integer> integerEntry : instance.threadKeyById.entrySet()) {
                // Skipping the main thread's entry makes sure the main looper is never quit.
                if (integerEntry.getKey() == handlerMain.getLooper().getThread().getId()) {
                    continue;
                } else {
                    Handler handler = instance.getHandler(integerEntry.getValue());
                    handler.removeCallbacksAndMessages(null);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        // Pending messages were already removed above, so after this call the
                        // worker thread simply ends.
                        handler.getLooper().quitSafely();
                    } else {
                        handler.getLooper().quit();
                    }
                }
            }
            instance.threadKeyById.clear();
            instance.handlers.clear();
            instance = null;
        }
    }

    private int keyForThreadId(long id) {
        Integer key = this.threadKeyById.get(id);
        // Unboxing throws NullPointerException if the id does not belong to a registered thread.
        return key.intValue();
    }

    public final int currentThreadKey() {
        Integer key = this.threadKeyById.get(Thread.currentThread().getId());
        // Callable only from the worker threads or the main thread; any other thread gets a
        // NullPointerException.
        return key.intValue();
    }

    public static ThreadDispatcher getInstance() {
        synchronized (ThreadDispatcher.class) {
            if (instance == null) {
                synchronized (ThreadDispatcher.class) {
                    if (instance == null) {
                        instance = new ThreadDispatcher();
                    }
                }
            }
            return instance;
        }
    }

    public final Handler getHandler(int threadKey) {
        return handlers.get(threadKey);
    }

    public final void post(Runnable runnable, int threadKey) {
        postWithOptions(runnable, threadKey, false, 0, false);
    }

    public final void postDelayed(Runnable runnable, int threadKey, long delay, boolean clear) {
        postWithOptions(runnable, threadKey, false, delay, clear);
    }

    public final void postWithOptions(Runnable runnable, int threadKey, boolean top, long delay, boolean clear) {
        Handler handler = getHandler(threadKey);
        if (handler == null) {
            return;
        }
        if (clear) {
            // Removes earlier queued posts of this same Runnable instance so that only the new
            // post stays pending.
            handler.removeCallbacks(runnable);
        }
        if (top) {
            // A front-of-queue post ignores delay.
            handler.postAtFrontOfQueue(runnable);
        } else {
            handler.postDelayed(runnable, delay);
        }
    }
}
