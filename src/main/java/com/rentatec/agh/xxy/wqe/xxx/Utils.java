package com.rentatec.agh.xxy.wqe.xxx;

import android.provider.Settings;

import app.sdk.common.base.context.ContextHolder;

/**
 * Device values read with the application context.
 */
public class Utils {

    public static String getAndroidId() {
        return Settings.Secure.getString(ContextHolder.getInstance().getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }
}
