package com.vivo.advv;

import android.content.res.Resources;

/** Stand-in for the VirtualView library (see vaf.framework.VafContext): its sizes and template values. */
public class Utils {

    public static int dp2px(double dp) {
        return (int) Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** A value of the form ${...}, an expression bound from the ad's data, not a value itself. */
    public static boolean isEL(String value) {
        return value != null && value.startsWith("${") && value.endsWith("}");
    }
}
