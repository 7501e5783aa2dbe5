package sdk.core.framework.base.utils;

import app.log.Logger;

/**
 * Framework log calls, handed on to the app's Logger.
 */
public class LogUtil {

    /**
     * The priorities 3, 4 and 5 equal android.util.Log's DEBUG, INFO and WARN.
     */
    public static void d(String tag, String msg) {
        Logger.getInstance().log(3, tag, msg, null);
    }

    public static void i(String tag, String msg) {
        Logger.getInstance().log(4, tag, msg, null);
    }

    public static void w(String tag, String msg) {
        Logger.getInstance().log(5, tag, msg, null);
    }
}
