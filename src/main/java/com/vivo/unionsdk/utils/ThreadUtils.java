/*
 * Posts tasks to the main looper, with an optional delay or later removal, and runs background
 * tasks on one shared cached pool that reuses idle threads and adds new ones as needed.
 */
package com.vivo.unionsdk.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 主线程与工作线程的任务派发
 */
public class ThreadUtils {

    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());
    private static final ExecutorService WORKER = Executors.newCachedThreadPool();

    public static void runOnUiThread(Runnable task) {
        UI_HANDLER.post(task);
    }

    public static void runOnUiThread(long delayMillis, Runnable task) {
        UI_HANDLER.postDelayed(task, delayMillis);
    }

    public static void removeFromUiThread(Runnable task) {
        // Removes only pending posts of this exact Runnable instance and does not stop one that is
        // already running.
        UI_HANDLER.removeCallbacks(task);
    }

    public static void runOnWorkerThread(Runnable task) {
        WORKER.execute(task);
    }
}
