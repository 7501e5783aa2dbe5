package com.umeng.commonsdk;

import android.content.Context;

/**
 * Stand-in for the start of Umeng's SDK (an outside service): it prints what it is given.
 */
public class UMConfigure {

    public static void preInit(Context context, String appkey, String channel) {
        System.out.println("~ UMConfigure.preInit[" + appkey + ", " + channel + "]");
    }

    public static void init(Context context) {
        System.out.println("~ UMConfigure.init");
    }
}
