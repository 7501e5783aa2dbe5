/*
 * Sends every log call to the Logger singleton with a numeric level that matches the
 * android.util.Log constants: 2 verbose, 3 debug, 4 info, 6 error. Several methods are alternate
 * names for the same debug call, and info and debug delegate to logI and logDebug.
 */
package app.util2;

import android.util.Log;

import androidx.annotation.NonNull;

import app.log.Logger;
import app.crypto.StringDecoder;

import java.util.List;

/**
 * 日志输出入口，统一转发到 Logger。
 */
public final class LogUtils {

    /**
     * 输出调试日志；特定 TAG 会额外输出调用堆栈。
     */
    public static void logDebugTraced(@NonNull String tag, String msg) {

        // tag must be non-null, because equals is called on it. For the one matching tag, the
        // stack trace of a new Throwable is logged before the message, showing the calling path.
        if (tag.equals(StringDecoder.decode(new byte[]{}, 115))) {
            Logger.getInstance().log(3, tag, Log.getStackTraceString(new Throwable()), null);
        }
        Logger.getInstance().log(3, tag, msg, null);
    }

    /**
     * 调试日志输出。
     */
    public static void logD(String tag, String msg) {
        Logger.getInstance().log(3, tag, msg, null);
    }

    /**
     * 调试日志输出（横幅注入使用）。
     */
    public static void d(String tag, String msg) {
        Logger.getInstance().log(3, tag, msg, null);
    }

    /**
     * 输出调试日志。
     */
    public static void logDebug(String tag, String msg) {
        Logger.getInstance().log(3, tag, msg, null);
    }

    /**
     * 输出信息日志。
     */
    public static void logI(String tag, String msg) {
        Logger.getInstance().log(4, tag, msg, null);
    }

    /**
     * 输出更详细的日志。
     */
    public static void logVerbose(String tag, String msg) {
        Logger.getInstance().log(2, tag, msg, null);
    }

    /**
     * 输出调试日志（带异常堆栈）。
     */
    public static void logDebugWithThrowable(String tag, String msg, Throwable tr) {
        // tr is passed through to Logger; the other plain methods pass null.
        Logger.getInstance().log(3, tag, msg, tr);
    }

    /**
     * 输出信息日志（logI 的另一名字）。
     */
    public static void info(String tag, String msg) {
        logI(tag, msg);
    }

    /**
     * 输出调试日志（logDebug 的另一名字）。
     */
    public static void debug(String tag, String msg) {
        logDebug(tag, msg);
    }

    /**
     * 输出错误日志（带异常堆栈）。
     */
    public static void error(String tag, String msg, Throwable tr) {
        Logger.getInstance().log(6, tag, msg, tr);
    }

    public static void logList(List<String> filterList) {
        // Hands the list to Logger.setAllowedTags; what is done with it is decided in Logger.
        Logger.getInstance().setAllowedTags(filterList);
    }
}
