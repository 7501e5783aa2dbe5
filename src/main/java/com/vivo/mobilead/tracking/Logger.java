/*
 * Sends tagged messages to Android's Log at debug or error level.
 */
package com.vivo.mobilead.tracking;

import android.util.Log;

final class Logger {

    static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
