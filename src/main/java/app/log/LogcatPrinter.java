/*
 * Writes log calls to Android logcat after filtering. Empty tags are dropped, and a message passes
 * if its tag is whitelisted, logging is switched on, or Log.isLoggable allows defaultTag or the
 * tag. When defaultTag is loggable at that priority, the caller's class, method and line, read
 * from the thread's stack, are prepended to the message. tagPrefix is prepended to every tag that
 * gets printed.
 */
package app.log;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.List;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class LogcatPrinter implements LogPrinter {

    /**
     * Static, so the whitelist is shared by every printer; only the keys are consulted.
     */
    public static HashMap<String, String> allowedTags = new HashMap<>();

    public boolean loggingEnabled = true;

    public String tagPrefix = StringDecoder.decode(new byte[]{}, 61);

    public String defaultTag = StringDecryptor.decrypt2(new byte[]{}, 24);

    public LogcatPrinter() {
    }

    /**
     * 白名单中的 tag 不受日志开关过滤
     */
    public static void addAllowedTags(List<String> allowedTags) {

        // Null or empty lists are ignored; repeated tags collapse into one key.
        if (allowedTags != null && allowedTags.size() > 0) {
            for (int index = 0; index < allowedTags.size(); index++) {
                LogcatPrinter.allowedTags.put(allowedTags.get(index), "");
            }
        }
    }

    @Override
    public void log(int priority, String tag, String msg, Throwable tr) {

        if (TextUtils.isEmpty(tag)) {
            return;
        }

        // Up to Android 7.1, Log.isLoggable throws for tags over 23 bytes, so an over-long tag is
        // swapped for a fixed StringDecryptor value before those checks.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            if (tag.getBytes().length > 23) {
                tag = StringDecryptor.decrypt2(new byte[]{}, 243);
            }
        }

        boolean isLoggable = Log.isLoggable(defaultTag, priority);
        boolean isLoggableForTag = Log.isLoggable(tag, priority);
        // 如果 tag 在白名单内，或者日志开关打开，
        // 或者通过 setprop log.tag.<Tag> <Level> 开了更低的log级别，则打印
        boolean isFilter = allowedTags != null && !allowedTags.containsKey(tag);
        if (isFilter && !loggingEnabled && !isLoggable && !isLoggableForTag) {
            return;
        }

        if (isLoggable) {

            // Index 5 relies on a fixed number of frames between this method and the code that
            // logged; adding a wrapper layer shifts which caller is reported.
            StackTraceElement targetStackTrace = Thread.currentThread().getStackTrace()[5];
            String className = targetStackTrace.getClassName();
            String methodName = targetStackTrace.getMethodName();
            int lineNumber = targetStackTrace.getLineNumber();

            msg = className.substring(className.lastIndexOf(
                    StringDecryptor.decrypt2(new byte[]{}, 23)) + 1) +
                    StringDecryptor.decrypt2(new byte[]{}, 0) + methodName +
                    StringDecryptor.decrypt2(new byte[]{}, 131) + lineNumber +
                    StringDecryptor.decrypt2(new byte[]{}, 220) + msg;
        }

        // Whitelist matching above uses the unprefixed tag.
        tag = tagPrefix + tag;

        switch(priority) {
            case Log.VERBOSE:
                Log.v(tag, msg, tr);
                break;
            case Log.DEBUG:
                Log.d(tag, msg, tr);
                break;
            case Log.INFO:
                Log.i(tag, msg, tr);
                break;
            case Log.WARN:
                Log.w(tag, msg, tr);
                break;
            case Log.ERROR:
                Log.e(tag, msg, tr);
                break;
            default:
                // Unknown priorities print at INFO without the throwable.
                Log.i(tag, msg);
                break;
        }
    }

    /**
     * 设置是否打印日志
     */
    public void setLoggable(boolean enableLogging) {

        loggingEnabled = enableLogging;
    }

}
