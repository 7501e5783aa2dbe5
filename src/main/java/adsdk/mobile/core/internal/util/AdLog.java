package adsdk.mobile.core.internal.util;

import com.vivo.mobilead.util.LogUtil;

/** The SDK's log for a caller's mistake in its settings. */
public class AdLog {
    private static final String TAG = "AdLog";

    public static void error(String msg) {
        // Every message is logged at error level under the one tag "AdLog".
        LogUtil.error(TAG, msg);
    }
}
