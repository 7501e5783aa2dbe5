/*
 * Holds one process-wide handler bound to the main looper, so anything posted through it runs on
 * the UI thread.
 */
package com.vivo.mobilead.util;

import android.os.Handler;
import android.os.Looper;

/** The main thread's handler, shared by the SDK. */
public class HandlerHolder {
    private static final HandlerHolder INSTANCE = new HandlerHolder();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static HandlerHolder getInstance() {
        return INSTANCE;
    }

    public Handler getHandler() {
        return handler;
    }

    public boolean post(Runnable runnable) {
        // False when the looper is quitting and the task was not queued.
        return handler.post(runnable);
    }
}
