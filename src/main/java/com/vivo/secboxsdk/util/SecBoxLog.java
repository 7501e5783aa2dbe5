/*
 * Thin wrappers over android.util.Log that prepend the same decoded prefix to every tag and return
 * Log's own int result.
 */
package com.vivo.secboxsdk.util;

import android.util.Log;

import app.crypto.StringDecoder;

/**
 * 日志打印模块
 */
public final class SecBoxLog {

    private static String addTagPrefix(String tag) {
        // String.valueOf turns a null tag into the text null, so concat never receives null.
        return StringDecoder.decode(new byte[]{}, 156).concat(String.valueOf(tag));
    }

    /**
     * 打印error日志，添加加固识别前缀
     *
     * @param tag tag
     * @param msg msg
     * @return 返回打印成功字节数
     */
    public static int logError(String tag, String msg) {
        return Log.e(addTagPrefix(tag), msg);
    }

    /**
     * 打印info日志，添加加固标识前缀
     */
    public static int logInfo(String tag, String msg) {
        return Log.i(addTagPrefix(tag), msg);
    }

    /**
     * 打印带异常的error日志
     */
    public static int logErrorWithCause(String tag, String msg, Throwable throwable) {
        return Log.e(addTagPrefix(tag), msg, throwable);
    }
}
