/*
 * Posts runnables, now or after a delay, to one shared Handler on the main looper, so they run on
 * the UI thread in the order they were posted.
 */
package app.util2;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程 Handler 工具。
 */
public class HandlerUtil {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Handler getHandler() {
        return mainHandler;
    }

    public static void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }
}
