/*
 * Passes each message straight to Android's Log at the level its name gives; the throwable forms
 * write the throwable's stack trace after the message.
 */
package app.logging;

import android.util.Log;

/**
 * The log the SDK's loggers write to (LogUtil, the device-id and system-info logs): Android's log.
 */
public final class ErrorLogger {

    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warning(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * Writes at info level, the same as info.
     */
    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    /**
     * Verbose entries may be left out by the device's log level.
     */
    public static void verboseWithThrowable(String tag, String msg, Throwable tr) {
        Log.v(tag, msg, tr);
    }

    public static void infoWithThrowable(String tag, String msg, Throwable tr) {
        Log.i(tag, msg, tr);
    }
}
