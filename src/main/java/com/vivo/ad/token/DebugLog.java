/*
 * Writes to the Android log only while the static enabled flag is true; otherwise info and error
 * do nothing. Each call puts a fixed prefix in front of the tag.
 */
package com.vivo.ad.token;

import android.util.Log;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

public class DebugLog {
    public static boolean enabled = false;

    public DebugLog() {
    }

    public static void info(String tag, String msg) {
        if(enabled) {
            Log.i(StringDecoder.decode(new byte[]{}, 122) + tag, msg);
        }

    }

    public static void error(String tag, String msg, Throwable tr) {
        if(enabled) {
            Log.e(StringDecryptor.decrypt(new byte[]{}, 9) + tag, msg, tr);
        }

    }
}
