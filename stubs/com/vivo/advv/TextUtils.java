package com.vivo.advv;

/** Stand-in for the VirtualView library (see vaf.framework.VafContext): its text checks. */
public class TextUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
