package com.bytedance.applog.convert.hume.readapk;

import android.content.Context;

/**
 * Stand-in for the ByteDance ad platform's channel reader (not served here): this build carries no
 * channel of that platform, so there is none to read.
 */
public class HumeSDK {

    public static String getChannel(Context context) {
        return "";
    }
}
