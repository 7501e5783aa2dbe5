/*
 * Holds the application context in a static field. getContext returns null until init runs, and
 * init needs a non-null ctx.
 */
package com.vivo.unionsdk;

import android.content.Context;

/**
 * 保存 SDK 使用的应用上下文
 */
public class SdkBootstrap {

    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
