/*
 * Runs tasks on one shared looper thread, started once when the class loads, with a Handler bound
 * to its looper. The posting methods end in postDelayedWithPriority; postReplacing first drops
 * pending tasks that share its message code, then always queues.
 */
package com.vivo.ic.dm.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import app.crypto.StringDecoder;

public class BackgroundPoster {

    private static HandlerThread thread = new NamedHandlerThread(StringDecoder.decode(
            new byte[]{}, 189));
    private static Handler handler;

    static {
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static void postReplacing(int what,Runnable runnable) {
        handler.removeMessages(what);    // 移除同一类型的任务
        Message msg = Message.obtain(handler, runnable);
        msg.what = what;
        msg.sendToTarget();
    }

    public static void post(Runnable runnable) {
        postDelayedWithPriority(runnable, 0L, Thread.NORM_PRIORITY);
    }

    public static void postWithPriority(Runnable runnable, int priority) {
        postDelayedWithPriority(runnable, 0, priority);
    }

    /**
     * Changes the whole shared thread's priority, so it applies to every task queued there, not
     * just this one. When called from that thread itself, the task runs at once and delayMillis is
     * ignored.
     */
    public static void postDelayedWithPriority(Runnable runnable, long delayMillis, int priority) {
        thread.setPriority(priority);
        if (thread.getThreadId() == Process.myTid()) {
            runnable.run();
        } else {
            handler.postDelayed(runnable, delayMillis);
        }
    }


    public static void cancel(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }

    /**
     * 带返回结果的回调接口
     */
    public interface Callback2 {
        /**
         * 处理结果
         * @param result 操作结果
         */
        void onResult(Object result);
    }
}
