/*
 * Static helpers that hand work to one of five shared execution contexts: a cached pool, a
 * four-thread pool, a two-thread pool, a main-thread Handler and a background HandlerThread. Each
 * context lives in its own nested holder class, so it is built by the first call that touches that
 * holder rather than when ThreadUtils2 loads. runOffMainThread and runOnMainThread compare the
 * calling thread's Looper with the main Looper and run the task inline when already on the wanted
 * side. Pending main-thread tasks are cancelled by passing the same Runnable instance that was
 * posted.
 */
package com.vivo.mobilead.util.threading;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class ThreadUtils2 {
    public static class CachedPoolHolder {

        /**
         * Created when the holder class initialises; a cached pool reuses idle threads and grows
         * without bound for bursts of callables.
         */
        private static ExecutorService pool = Executors
                .newCachedThreadPool(new NamedThreadFactory(StringDecryptor.decrypt(new byte[]{}, 172)));

        public static ExecutorService getPool() {
            return pool;
        }
    }
    /**
     * Returns the Future so the caller can wait for the callable's result or its exception.
     */
    public static <T> Future<T> submitTask(Callable<T> callable) {
        return CachedPoolHolder.getPool().submit(callable);
    }

    public static class LargePoolHolder {
        /**
         * Core and maximum size are both 4 and the deque is unbounded, so a fifth concurrent task
         * waits in the queue instead of getting a new thread; the 15-second keep-alive affects
         * core threads only if allowCoreThreadTimeOut is set.
         */
        private static final ThreadPoolExecutor pool = new ThreadPoolExecutor(
                4,
                4,
                15,
                TimeUnit.SECONDS,
                new LinkedBlockingDeque<>(),
                new NamedThreadFactory(StringDecoder.decode(new byte[]{}, 207))
        );

        public static ThreadPoolExecutor getPool() {
            return pool;
        }
    }

    public static void executeInPool(Runnable runnable) {
        LargePoolHolder.getPool().execute(runnable);
    }



    /**
     * From the main thread the task is queued on the four-thread pool; from any other thread it
     * runs synchronously, and the caller blocks until it finishes.
     */
    public static void runOffMainThread(Runnable runnable) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            LargePoolHolder.getPool().execute(runnable);
        } else {
            runnable.run();
        }
    }

    public static class SmallPoolHolder {
        /**
         * Same shape as the four-thread pool but with two threads, so at most two of these tasks
         * run at once and the rest wait in the unbounded deque.
         */
        private static final ThreadPoolExecutor pool = new ThreadPoolExecutor(
                2,
                2,
                15,
                TimeUnit.SECONDS,
                new LinkedBlockingDeque<>(),
                new NamedThreadFactory(StringDecoder.decode(new byte[]{}, 55))
        );

        public static ThreadPoolExecutor getPool() {
            return pool;
        }
    }

    public static void executeOnSmallPool(Runnable runnable) {
        SmallPoolHolder.getPool().execute(runnable);
    }

    //主线程
    public static class MainHandlerHolder {
        private static final Handler handler = new Handler(Looper.getMainLooper());

        public static Handler getHandler() {
            return handler;
        }
    }

    /**
     * On the main thread the task runs at once and synchronously; from other threads it is posted
     * and runs after earlier queued main-thread messages.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            MainHandlerHolder.getHandler().post(runnable);
        }
    }

    /**
     * Removes only pending posts of this exact Runnable instance; a run already in progress is not
     * interrupted.
     */
    public static void cancelMainTask(Runnable runnable) {
        MainHandlerHolder.getHandler().removeCallbacks(runnable);
    }
    //工作Handler线程
    public static class WorkerHandlerHolder {
        private static final HandlerThread thread;
        private static Handler handler;
        static {
            // The thread is started here before its Looper is read, because getLooper returns null
            // for a thread that has not started.
            thread = new HandlerThread(StringDecryptor.decrypt(new byte[]{}, 165));
            thread.start();
            handler = new Handler(thread.getLooper());
        }

        public static Handler getHandler() {
            return handler;
        }
    }


    public static void replaceWorkerDelayed(Runnable runnable, long delay) {
        // Clears every pending callback and message on the worker handler, not just this runnable,
        // so only the latest task survives; for example, two calls 100 ms apart with delay 500 run
        // only the second runnable.
        WorkerHandlerHolder.getHandler().removeCallbacksAndMessages(null);
        WorkerHandlerHolder.getHandler().postDelayed(runnable, delay);
    }

    public static void postMainDelayed(Runnable runnable, long delayMs) {
        MainHandlerHolder.getHandler().postDelayed(runnable, delayMs);
    }

    /**
     * Works like cancelMainTask, removing pending posts of this Runnable from the main handler.
     */
    public static void removeDelayedMainTask(Runnable runnable) {
        MainHandlerHolder.getHandler().removeCallbacks(runnable);
    }

}
