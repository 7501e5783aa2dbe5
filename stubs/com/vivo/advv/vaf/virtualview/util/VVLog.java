package com.vivo.advv.vaf.virtualview.util;

import android.util.Log;

/** Stand-in for the VirtualView library (see VafContext): its log. */
public class VVLog {

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
