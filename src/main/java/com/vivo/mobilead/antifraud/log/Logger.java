/*
 * Sends formatted messages to Android logcat only when a shared static enabled flag is set and the
 * call's level is at or above a static minimum level. Each level method checks both before
 * formatting, so disabled calls skip formatting entirely. formatMessage flattens String[]
 * arguments through join, applies String.format, then prefixes the calling thread's id. The
 * setters are private.
 */
package com.vivo.mobilead.antifraud.log;

import android.util.Log;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public final class Logger {
    public static String tag = TextCodec.decodeHex(StringDecryptor.decrypt(new byte[]{},49));
    /**
     * Master switch, off by default; while false, every method except errorAlways returns without
     * output.
     */
    private static boolean enabled = false;
    /**
     * Minimum level: a call logs only when its constant is at least this value, so with WARN (5),
     * d (3) and i (4) are dropped while w and e pass.
     */
    private static int logLevel = Logger.Level.WARN;

    private static String formatMessage(String format, Object... args) {
        // Replaces String[] arguments in the varargs array itself, so String.format prints their
        // joined contents instead of an array identity string.
        for(int index = 0; index < args.length; ++index) {
            if (args[index] instanceof String[]) {
                args[index] = join((String[])args[index]);
            }
        }

        String message = String.format(format, args);
        String prefix = StringDecryptor.decrypt(new byte[]{},206) + Thread.currentThread().getId() + StringDecryptor.decrypt(new byte[]{},97);
        return prefix + message;
    }

    private static String join(String[] values) {
        // Returning early also avoids reading values[last] with last = -1 below.
        if (values.length == 0) {
            return StringDecryptor.decrypt(new byte[]{},21);
        } else {
            StringBuilder builder = new StringBuilder(StringDecryptor.decrypt(new byte[]{},77));
            int last = values.length - 1;

            // Separators go only between elements: for {"a","b","c"}, last is 2, giving two
            // separators before "c" and the closing string.
            for(int index = 0; index < last; ++index) {
                builder.append(values[index]);
                builder.append(StringDecoder.decode(new byte[]{0x5e,0x7e},114));
            }

            builder.append(values[last]);
            builder.append(StringDecryptor.decrypt(new byte[]{},126));
            return builder.toString();
        }
    }

    private static void setLevel(int level) {
        logLevel = level;
    }

    private static void setEnabled(boolean value) {
        enabled = value;
    }

    private static void v(String logTag, String format, Object... args) {
        if (enabled && logLevel <= Logger.Level.VERBOSE) {
            Log.v(logTag, formatMessage(format, args));
        }

    }

    public static void d(String logTag, String format, Object... args) {
        if (enabled && logLevel <= Logger.Level.DEBUG) {
            Log.d(logTag, formatMessage(format, args));
        }

    }

    public static void i(String logTag, String format, Object... args) {
        if (enabled && logLevel <= Logger.Level.INFO) {
            Log.i(logTag, formatMessage(format, args));
        }

    }

    public static void w(String logTag, String format, Object... args) {
        if (enabled && logLevel <= Logger.Level.WARN) {
            Log.w(logTag, formatMessage(format, args));
        }

    }

    public static void e(String logTag, String format, Object... args) {
        if (enabled && logLevel <= Logger.Level.ERROR) {
            Log.e(logTag, formatMessage(format, args));
        }

    }

    /**
     * Prints to standard error rather than through Log, and ignores logLevel.
     */
    public static void printException(Throwable throwable) {
        if (enabled) {
            throwable.printStackTrace();
        }

    }

    // Ignores the enabled flag; only the level is checked.
    private static void errorAlways(String logTag, String format, Object... args) {
        if (logLevel <= Logger.Level.ERROR) {
            Log.e(logTag, formatMessage(format, args));
        }

    }

    /**
     * Values match android.util.Log's priority constants, VERBOSE 2 up to ERROR 6.
     */
    public static final class Level {
        public static final int DEBUG = 3;
        public static final int INFO = 4;
        public static final int WARN = 5;
        public static final int ERROR = 6;
        public static final int VERBOSE = 2;

        private Level() {
        }
    }
}
