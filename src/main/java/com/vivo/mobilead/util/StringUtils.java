package com.vivo.mobilead.util;

import java.util.regex.Pattern;

/** Text checks of the ad's views. */
public class StringUtils {
    /**
     * The basic CJK Unified Ideographs range; one match anywhere in the text is enough.
     */
    private static final Pattern CHINESE = Pattern.compile("[\u4e00-\u9fa5]");

    /** Whether the text holds a Chinese character (a name then keeps fewer characters). */
    public static boolean containsChinese(String text) {
        return text != null && CHINESE.matcher(text).find();
    }
}
