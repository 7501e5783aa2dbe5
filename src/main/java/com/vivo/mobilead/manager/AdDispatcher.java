package com.vivo.mobilead.manager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdDispatcher {

    /** url with the value of its query parameter key set to value; url as it is without that parameter. */
    public static String replaceParam(String url, String key, String value) {
        Matcher matcher = Pattern.compile("([?&]" + Pattern.quote(key) + "=)[^&#]*").matcher(url);
        return matcher.replaceAll("$1" + Matcher.quoteReplacement(value));
    }
}
