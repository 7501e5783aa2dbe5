/*
 * Wraps android.util.Log and puts the current LopPrefix in front of every tag. For example, tag
 * FileUtils becomes SDK-FileUtils by default and SDKTOAPK-FileUtils after init(SDKTOAPK). Debug
 * lines are written only while DEBUG is true, and the other levels are always written.
 */
package com.vivo.unionsdk.utils;

import android.util.Log;

/**
 * SDK 日志，tag 前加上当前链路的前缀
 */
public class LOG {

    /**
     * Public and mutable, so any caller can turn debug output off at runtime.
     */
    public static boolean DEBUG = true;

    private static LopPrefix prefix = LopPrefix.SDK;

    public enum LopPrefix {
        SDK, SDKTOAPK
    }

    public static void init(LopPrefix lopPrefix) {
        prefix = lopPrefix;
    }

    private static String tag(String tag) {
        return prefix + "-" + tag;
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            // String.valueOf turns a null message into the text null.
            Log.d(tag(tag), String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (DEBUG) {
            Log.d(tag(tag), String.valueOf(msg), tr);
        }
    }

    public static void i(String tag, String msg) {
        Log.i(tag(tag), String.valueOf(msg));
    }

    public static void i(String tag, String msg, Throwable tr) {
        Log.i(tag(tag), String.valueOf(msg), tr);
    }

    public static void w(String tag, String msg) {
        Log.w(tag(tag), String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag(tag), String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag(tag), String.valueOf(msg), tr);
    }
}
