/*
 * Singleton that logs every reported throwable and also uploads it as a crash event once init has
 * supplied a context.
 */
package com.vivo.unionsdk.dynamic.stability;

import android.content.Context;

import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.utils.LOG;

/**
 * 记录并上报 SDK 内捕获的异常
 */
public class CrashReporter {
    private static final CrashReporter INSTANCE = new CrashReporter();
    private Context context;

    public static CrashReporter getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Keeps the application context; until this runs, report only logs.
        this.context = context.getApplicationContext();
    }

    public void report(Throwable cause, boolean fatal) {
        LOG.e("CrashReporter", "fatal=" + fatal, cause);
        if (context != null) {
            // String.valueOf turns a null cause into the text null instead of throwing.
            ReportHelper.reportEvent(context, "crash", String.valueOf(cause), String.valueOf(fatal));
        }
    }
}
