/*
 * Resolves and caches, per instance, the package name, pid and current process name. From these it
 * works out whether this is the main process and builds a tag carrying the process suffix.
 * getProcessName tries three sources in order: the Application.getProcessName API on Android P and
 * later, a reflectively loaded static method, then a pid match over ActivityManager's running
 * processes. It stops at the first non-empty answer. Each source reports failure as an empty
 * string rather than null or an exception, and only a non-empty result is cached, so a failed
 * lookup is retried on the next call.
 */
package com.vivo.httpdns.util;

import static app.crypto.StringDecoder.decode;
import static app.crypto.StringDecryptor.decrypt2;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.List;

import com.vivo.httpdns.log.HttpDnsLogger;

public final class ProcessNameUtils {
    /**
     * Serializes process-name lookups in getProcessName. The emptiness check sits outside this
     * lock, so a thread that waited on it may still repeat the lookup.
     */
    private final Object lock = new Object();
    private final Context context;
    private String packageName = "";
    private String processNameCache = "";
    private int pid = 0;
    private static final String nullPlaceholder = null;

    public ProcessNameUtils(Context context) {
        this.context = context;
    }

    private static String getProcessNameByReflection() {
        try {
            // Loads the class without initializing it. The named method is called as static with a
            // null receiver. Any error, a non-String result or an empty result ends in "".
            Class reflectedClass = Class.forName(decrypt2(new byte[]{}, 193), false, Application.class.getClassLoader());
            Method getProcessNameMethod = reflectedClass.getDeclaredMethod(decrypt2(new byte[]{}, 101), new Class[0]);
            getProcessNameMethod.setAccessible(true);
            Object processNameObject = getProcessNameMethod.invoke(null);
            if (processNameObject instanceof String) {
                String processName = (String)processNameObject;
                if (!TextUtils.isEmpty(processName)) {
                    return processName;
                }
            }
        } catch (Throwable tr) {
            if (HttpDnsLogger.traceEnabled) {
                HttpDnsLogger.errorLogWithThrowable(decode(new byte[]{}, 226),
                        decrypt2(new byte[]{}, 235), tr);
            }
        }
        return "";
    }

    private static String getProcessNameFromApi() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                String processName = Application.getProcessName();
                if (!TextUtils.isEmpty(processName)) {
                    return processName;
                }
            } catch (Throwable tr) {
                if (HttpDnsLogger.traceEnabled) {
                    HttpDnsLogger.errorLogWithThrowable(decrypt2(new byte[]{}, 184),
                            decode(new byte[]{}, 8), tr);
                }
            }
        }
        return "";
    }

    /**
     * Returns empty for the main process. Otherwise it returns the text after the first decoded
     * separator, or the whole process name when the separator is missing or at index 0. Example:
     * separator at index 12 returns the name from index 13.
     */
    public String getProcessSuffix() {
        String packageNameVal = getPackageName();
        String appNameVal = getProcessName();
        if (packageNameVal.equals(appNameVal)) {
            return "";
        }

        int index = appNameVal.indexOf(decrypt2(new byte[]{}, 19));
        if (index > 0) {
            return appNameVal.substring(index + 1);
        }
        return appNameVal;
    }

    public String getPackageName() {
        if (TextUtils.isEmpty(this.packageName)) {
            String pkg = this.context.getPackageName();
            if (!TextUtils.isEmpty(pkg)) {
                this.packageName = pkg;
            }
        }
        return this.packageName;
    }

    public int getPid() {
        // myPid is read once and reused. The <= 0 check lets the initial 0 trigger the read.
        if (pid <= 0) {
            this.pid = android.os.Process.myPid();
        }
        return this.pid;
    }

    public String getProcessName() {
        // A failed lookup leaves the cache empty, so every call repeats all three sources until
        // one succeeds.
        if (TextUtils.isEmpty(this.processNameCache)) {
            synchronized (this.lock) {
                String processName = getProcessNameFromApi();
                if (TextUtils.isEmpty(processName)) {
                    processName = getProcessNameByReflection();
                }
                if (TextUtils.isEmpty(processName)) {
                    processName = getProcessNameFromActivityManager(context);
                }
                if (!TextUtils.isEmpty(processName)) {
                    this.processNameCache = processName;
                }
            }
        }
        return this.processNameCache;
    }

    public boolean isMainProcess() {
        // Compares two cached values. If the process name cannot be found it stays empty, and this
        // returns false.
        return getPackageName().equals(getProcessName());
    }

    /**
     * Wraps the tag with decoded text. It uses one form for the main process and another that
     * embeds the process suffix for other processes.
     */
    public String buildTag(String tag) {
        String suffix = getProcessSuffix();
        if (TextUtils.isEmpty(suffix)) {
            return tag + decode(new byte[]{}, 158);
        }
        return tag + decrypt2(new byte[]{}, 108) + suffix +
                decode(new byte[]{}, 234);
    }

    private static String getProcessNameFromActivityManager(Context context) {
        if (context == null) {
            return "";
        }
        try {
            int pid = android.os.Process.myPid();
            ActivityManager manager = (ActivityManager) context.getSystemService(decrypt2(new byte[]{}, 185));
            if (manager != null) {
                List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = manager.getRunningAppProcesses();
                if (runningAppProcessInfoList != null) {
                    String processName = "";
                    // Takes the first entry whose pid equals this process's pid. No match leaves
                    // the name empty, and "" is returned.
                    for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcessInfoList) {
                        if (processInfo.pid == pid) {
                            processName = processInfo.processName;
                            break;
                        }
                    }
                    if (!TextUtils.isEmpty(processName)) {
                        return processName;
                    }
                }
            }
        } catch (Throwable tr) {
            if (HttpDnsLogger.traceEnabled) {
                HttpDnsLogger.errorLogWithThrowable(decode(new byte[]{}, 73),
                        decode(new byte[]{}, 221), tr);
            }
        }
        return "";
    }
}
