/*
 * Static logging facade whose output switches are read from system properties once, when the class
 * loads. Each call builds a message with optional tag, package-suffix and thread prefixes, splits
 * it into pieces of at most 4000 characters, and passes each piece to ErrorLogger and, once init
 * has created it, to one shared LogFileWriter. Debug and verbose pieces reach ErrorLogger only
 * when debugEnabled is set, while info, warn and error always do. init must run first for file
 * output, the package suffix and the debuggable flag, and flushFileLog pushes buffered file
 * entries out on demand.
 */
package com.vivo.httpdns.log;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import androidx.annotation.NonNull;

import com.vivo.httpdns.util.SystemPropertyReader;

import java.io.File;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import platform.log.ErrorLogger;

public final class HttpDnsLogger {
    /**
     * True only when the property read just above equals a fixed value; it gates debug and verbose
     * output to ErrorLogger and feeds traceEnabled.
     */
    private static final boolean debugEnabled;
    /**
     * Not final: stays false until init receives a non-null context, then holds that app's
     * FLAG_DEBUGGABLE bit.
     */
    private static boolean debuggable;
    private static final boolean fileLogEnabled;
    /**
     * Defaults to -1 when the property is unset; init turns it into the file writer's byte limit.
     */
    private static final int maxLogSizeMb;
    public static final boolean isOverseas;
    private static final boolean showTag;
    /**
     * Requires the trace switch plus debug or file logging; switch on with both off gives false.
     */
    public static final boolean traceEnabled;
    /**
     * Null until init creates it; writeLog and flushFileLog skip file output while it is null.
     */
    private static LogFileWriter fileLogger;
    private static final boolean showThreadInfo;
    private static final boolean showPackageName;
    public static final boolean traceSwitchOn;
    /**
     * Empty until init runs, so the package prefix built before init carries an empty name.
     */
    private static String packageSuffix;
    private static final String decrypted166;
    private static final String decrypted85;
    private static final String decoded113;
    private static final String decoded239;
    private static final String decrypted34;
    private static final String decrypted175;
    private static final String decoded192;
    private static final String decoded29;
    private static final String decrypted199;
    private static final String decrypted76;

    static {
        // Read first because debugEnabled is derived from this value; the second argument is the
        // fallback when the property is unset.
        String propertyValue = SystemPropertyReader.getString(StringDecryptor.decrypt2(new byte[]{}, 150), StringDecoder.decode(new byte[]{}, 102));
        debugEnabled = StringDecoder.decode(new byte[]{}, 123).equals(propertyValue);
        debuggable = false;
        fileLogEnabled = SystemPropertyReader.getBoolean(StringDecoder.decode(new byte[]{}, 203), false);
        maxLogSizeMb = SystemPropertyReader.getInt(StringDecryptor.decrypt2(new byte[]{}, 62), -1);
        showTag = SystemPropertyReader.getBoolean(StringDecoder.decode(new byte[]{}, 119), true);
        showThreadInfo = SystemPropertyReader.getBoolean(StringDecoder.decode(new byte[]{}, 46), true);
        showPackageName = SystemPropertyReader.getBoolean(StringDecryptor.decrypt2(new byte[]{}, 99), true);
        boolean switchOn = SystemPropertyReader.getString(StringDecoder.decode(new byte[]{}, 206), StringDecoder.decode(new byte[]{}, 211)).equals(StringDecoder.decode(new byte[]{}, 239));
        traceSwitchOn = switchOn;
        traceEnabled = switchOn && (debugEnabled || fileLogEnabled);
        String secondValue = SystemPropertyReader.getString(StringDecryptor.decrypt2(new byte[]{}, 17), StringDecryptor.decrypt2(new byte[]{}, 175));
        isOverseas = secondValue.equals(StringDecoder.decode(new byte[]{}, 183));
        packageSuffix = "";
        fileLogger = null;
        decrypted166 = StringDecryptor.decrypt2(new byte[]{}, 166);
        decrypted85 = StringDecryptor.decrypt2(new byte[]{}, 85);
        decoded192 = StringDecoder.decode(new byte[]{}, 192);
        decrypted199 = StringDecryptor.decrypt2(new byte[]{}, 199);
        decrypted175 = StringDecryptor.decrypt2(new byte[]{}, 175);
        decrypted76 = StringDecryptor.decrypt2(new byte[]{}, 76);
        decoded29 = StringDecoder.decode(new byte[]{}, 29);
        decoded113 = StringDecoder.decode(new byte[]{}, 113);
        decoded239 = StringDecoder.decode(new byte[]{}, 239);
        decrypted34 = StringDecryptor.decrypt2(new byte[]{}, 34);
    }

    public static void debugLog(String tag, String message) {
        printChunked(Log.DEBUG, tag, message, null);
    }

    public static void errorLog(String tag, String message) {
        printChunked(Log.ERROR, tag, message, null);
    }

    public static void infoLog(String tag, String message, Throwable tr) {
        printChunked(Log.INFO, tag, message, tr);
    }

    public static void verboseLog(String tag, String message, Throwable tr) {
        printChunked(Log.VERBOSE, tag, message, tr);
    }

    public static void verboseLog(String tag, String message) {
        printChunked(Log.VERBOSE, tag, message, null);
    }

    public static void warnLog(String tag, String message) {
        printChunked(Log.WARN, tag, message, null);
    }

    public static void debugLogWithThrowable(String tag, String message, Throwable tr) {
        printChunked(Log.DEBUG, tag, message, tr);
    }

    public static void errorLogWithThrowable(String tag, String message, Throwable tr) {
        printChunked(Log.ERROR, tag, message, tr);
    }

    /**
     * Each prefix is added only when its flag is set, in the order tag, package suffix, thread id
     * and name, then the message; with all three flags off the result is the bare message, and a
     * null message is appended as the text null.
     */
    private static String buildMessage(String tag, String message) {
        return new StringBuilder().append(showTag ? StringDecryptor.decrypt2(new byte[]{}, 96) + tag + StringDecryptor.decrypt2(new byte[]{}, 144) : "").append(showPackageName ? StringDecoder.decode(new byte[]{}, 185) + packageSuffix + StringDecryptor.decrypt2(new byte[]{}, 96) : "").append(showThreadInfo ? StringDecoder.decode(new byte[]{}, 163) + Thread.currentThread().getId() + StringDecoder.decode(new byte[]{}, 2) + Thread.currentThread().getName() + StringDecoder.decode(new byte[]{}, 128) : "").append(message).toString();
    }

    public static void infoLog(String tag, String message) {
        printChunked(Log.INFO, tag, message, null);
    }

    public static void warnLog(String tag, String message, Throwable tr) {
        printChunked(Log.WARN, tag, message, tr);
    }

    /**
     * With a null context nothing is set up, because the file branch also checks context.
     */
    public static void init(@NonNull Context context, boolean forceFileLog) {
        if (context != null) {
            // Runs before the context is swapped for the application context, and on a first init
            // before any file writer exists, so its trace lines reach only ErrorLogger.
            debuggable = checkDebuggable(context);
            context = context.getApplicationContext();
            String fullPackageName = context.getPackageName();
            int lastSeparatorIndex = fullPackageName.lastIndexOf(StringDecryptor.decrypt2(new byte[]{}, 55));
            // An index of 0 or -1 keeps the whole package name; otherwise only the text after the
            // last separator is kept.
            if (lastSeparatorIndex > 0) {
                packageSuffix = fullPackageName.substring(lastSeparatorIndex + 1);
            } else {
                packageSuffix = fullPackageName;
            }
        }
        if ((forceFileLog || fileLogEnabled) && context != null) {
            synchronized (HttpDnsLogger.class) {
                // Checked inside the class lock so concurrent init calls create at most one
                // writer; if the directory cannot be obtained or made, fileLogger stays null and a
                // later init may retry.
                if (fileLogger == null) {
                    File logDir = context.getExternalFilesDir(StringDecoder.decode(new byte[]{}, 207));
                    if (logDir == null || (!logDir.exists() && !logDir.mkdirs())) {
                        return;
                    }
                    fileLogger = new LogFileWriter(new File(logDir, StringDecoder.decode(new byte[]{}, 75)), packageSuffix);
                    // File size limit in megabytes, kept between 5 and 100
                    long maxBytes = 5;
                    int configuredMaxSize = maxLogSizeMb;
                    // Example: the default -1 gives 5 MB, 50 gives 50 MB and 300 is cut to 100 MB;
                    // 5 MB becomes 5242880 bytes.
                    if (configuredMaxSize >= 5) {
                        maxBytes = configuredMaxSize;
                    }
                    if (maxBytes > 100) {
                        maxBytes = 100;
                    }
                    fileLogger.setMaxFileBytes(maxBytes * 1024 * 1024);
                }
            }
        }
    }

    public static boolean isDebuggable() {
        return debuggable;
    }

    /**
     * Exceptions from ErrorLogger or the file writer are caught and reported through Log.e, so
     * they do not reach the caller of the public log methods.
     */
    private static void writeLog(int level, String tag, String message, Throwable tr) {
        try {
            switch (level) {
                case Log.DEBUG:
                    if (debugEnabled) {
                        if (tr == null) {
                            ErrorLogger.debug(tag, message);
                        } else {
                            ErrorLogger.debugWithThrowable(tag, message, tr);
                        }
                    }
                    if (fileLogger != null) {
                        fileLogger.writeDebug(tag, message, tr);
                        return;
                    }
                    return;
                case Log.INFO:
                    if (tr == null) {
                        ErrorLogger.info(tag, message);
                    } else {
                        ErrorLogger.infoWithThrowable(tag, message, tr);
                    }
                    if (fileLogger != null) {
                        fileLogger.writeInfo(tag, message, tr);
                        return;
                    }
                    return;
                case Log.VERBOSE:
                    if (debugEnabled) {
                        if (tr == null) {
                            ErrorLogger.verbose(tag, message);
                        } else {
                            ErrorLogger.verboseWithThrowable(tag, message, tr);
                        }
                    }
                    if (fileLogger != null) {
                        fileLogger.writeVerbose(tag, message, tr);
                        return;
                    }
                    return;
                case Log.WARN:
                    if (tr == null) {
                        ErrorLogger.warn(tag, message);
                    } else {
                        ErrorLogger.warnWithThrowable(tag, message, tr);
                    }
                    if (fileLogger != null) {
                        fileLogger.writeWarn(tag, message, tr);
                        return;
                    }
                    return;
                case Log.ERROR:
                    if (tr == null) {
                        ErrorLogger.error(tag, message);
                    } else {
                        ErrorLogger.errorWithThrowable(tag, message, tr);
                    }
                    if (fileLogger != null) {
                        fileLogger.writeError(tag, message, tr);
                        return;
                    }
                    return;
                // Levels other than the five handled above, such as Log.ASSERT, are dropped.
                default:
                    return;
            }
        } catch (Exception e) {
            Log.e(StringDecryptor.decrypt2(new byte[]{}, 137), StringDecryptor.decrypt2(new byte[]{}, 17) + e);
        }
    }

    /**
     * Returns false when init never created a writer; true means a flush was queued on the
     * writer's executor, not that it has finished.
     */
    public static boolean flushFileLog() {
        if (fileLogger != null) {
            fileLogger.flushPendingEntries();
            return true;
        }
        return false;
    }

    private static void printChunked(int logLevel, String tag, String msg, Throwable tr) {
        String fullMessage = buildMessage(tag, msg);
        String realTag = tag;
        if (showTag) {
            // With showTag on, the caller's tag is already inside the message text, so a fixed tag
            // is used for the output calls.
            realTag = StringDecryptor.decrypt2(new byte[]{}, 142);
        }
        // Emit the message in pieces of at most 4000 characters
        int offset = 0;
        // Example: a 9000-character message yields pieces 0–4000, 4000–8000 and 8000–9000, three
        // writeLog calls, each carrying the same throwable; an empty built message logs nothing.
        while (offset < fullMessage.length()) {
            String chunk;
            if (fullMessage.length() < offset + 4000) {
                chunk = fullMessage.substring(offset);
            } else {
                chunk = fullMessage.substring(offset, offset + 4000);
            }
            writeLog(logLevel, realTag, chunk, tr);
            offset += 4000;
        }
    }

    /**
     * Any exception while reading the application flags leaves the result false.
     */
    private static boolean checkDebuggable(Context context) {
        boolean flag = false;
        try {
            flag = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            if (traceEnabled) {
                infoLog(StringDecryptor.decrypt2(new byte[]{}, 216), StringDecoder.decode(new byte[]{}, 18), e);
            }
        }
        if (traceEnabled) {
            infoLog(StringDecryptor.decrypt2(new byte[]{}, 83), StringDecoder.decode(new byte[]{}, 179) + flag);
        }
        return flag;
    }
}
