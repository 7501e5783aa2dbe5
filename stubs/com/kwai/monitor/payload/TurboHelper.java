package com.kwai.monitor.payload;

import android.content.Context;

/**
 * Stand-in for the Kwai ad platform's channel reader (not served here): this build carries no
 * channel of that platform, so there is none to read.
 */
public class TurboHelper {

    public static String getChannel(Context context) {
        return "";
    }
}
