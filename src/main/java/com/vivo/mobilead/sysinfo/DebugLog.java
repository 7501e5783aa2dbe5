/*
 * Sends an object's string form to ErrorLogger only while the static enabled flag is true, first
 * replacing a null object with a fixed decoded string.
 */
package com.vivo.mobilead.sysinfo;

import app.logging.ErrorLogger;

import app.crypto.StringDecoder;

public final class DebugLog {
    private static boolean enabled;

    public static void log(Object obj) {
        if (!enabled) {
            return;
        }

        if (obj == null) {
            obj = StringDecoder.decode(new byte[]{}, 60);
        }

        ErrorLogger.log(StringDecoder.decode(new byte[]{}, 48),
                obj.toString());
    }
}
