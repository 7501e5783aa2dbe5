/*
 * Passes each debug, info or error message with its tag straight to Android's Log, adding nothing.
 */
package com.vivo.ic;

import android.util.Log;

public final class VLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
