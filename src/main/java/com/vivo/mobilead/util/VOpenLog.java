/*
 * Forwards debug and warning messages unchanged to Android's Log under the caller's tag.
 */
package com.vivo.mobilead.util;

import android.util.Log;

public final class VOpenLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
