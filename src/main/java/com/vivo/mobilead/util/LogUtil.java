package com.vivo.mobilead.util;

import android.util.Log;

import app.crypto.StringDecryptor;
import app.logging.ErrorLogger;

public final class LogUtil {
    private static String tagPrefix = "";
    private static boolean enabled = false;

    public static void verbose(String tag, String msg) {
        if (!enabled) {
            return;
        }
        ErrorLogger.verbose(tagPrefix + tag, msg);
    }

    public static void info(String tag, String msg) {
        if (!enabled) {
            return;
        }
        ErrorLogger.info(tagPrefix + tag, msg);
    }

    public static void debug(String tag, String msg) {
        if (!enabled) {
            return;
        }
        ErrorLogger.debug(tagPrefix + tag, msg);
    }

    public static void warning(String tag, String msg) {
        if (!enabled) {
            return;
        }
        ErrorLogger.warning(tagPrefix + tag, msg);
    }

    public static void error(String tag, String msg) {
        if (!enabled) {
            return;
        }
        ErrorLogger.error(tagPrefix + tag, msg);
    }

    public static void verboseWithThrowable(String tag, String msg, Throwable tr) {
        if (!enabled) {
            return;
        }
        ErrorLogger.verboseWithThrowable(tagPrefix + tag, msg, tr);
    }

    public static void infoWithThrowable(String tag, String msg, Throwable tr) {
        if (!enabled) {
            return;
        }
        ErrorLogger.infoWithThrowable(tagPrefix + tag, msg, tr);
    }

    public static void logStackTrace(Throwable tr) {
        if (!enabled) {
            return;
        }
        ErrorLogger.info(tagPrefix + StringDecryptor.decrypt(new byte[]{}, 183), Log.getStackTraceString(tr));
    }
}
