/*
 * Runs a Runnable on the main thread. Called on the main thread, it runs the Runnable inline, so
 * it finishes before runOnUiThread returns; called elsewhere, it hands the Runnable to
 * HandlerUtil.post to run later.
 */
package app.util2;

import android.os.Looper;

/**
 * 主线程切换工具。
 *
 * 在主线程调用时直接执行，否则投递到主线程执行。
 */
public class MainThreadUtils {
    public static void runOnUiThread(Runnable runnable) {
        final boolean sameThread = Looper.myLooper() == Looper.getMainLooper();
        if (sameThread) {
            runnable.run();
        } else {
            HandlerUtil.post(runnable);
        }
    }
}
