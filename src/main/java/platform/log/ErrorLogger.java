/*
 * Forwards log calls at five levels (verbose, debug, info, warn, error) straight to the matching
 * android.util.Log method, each level in a plain form and a form with a Throwable, with no state
 * or filtering of its own.
 */
package platform.log;

import android.util.Log;

/**
 * 日志输出，交给 android.util.Log。
 */
public final class ErrorLogger {

    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    /**
     * The Throwable forms hand tr to Log, which logs its stack trace after the message.
     */
    public static void verboseWithThrowable(String tag, String msg, Throwable tr) {
        Log.v(tag, msg, tr);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debugWithThrowable(String tag, String msg, Throwable tr) {
        Log.d(tag, msg, tr);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void infoWithThrowable(String tag, String msg, Throwable tr) {
        Log.i(tag, msg, tr);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void warnWithThrowable(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void errorWithThrowable(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
