/*
 * Static wrappers that pass debug and info messages to Android's Log under the caller's tag.
 */
package adsdk.core.common.util.tool;

import android.util.Log;

public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
