package com.rentatec.agh.xxy.wqe.xxx;

import android.provider.Settings;

import app.core.bridge.AppBridge;

/**
 * Device values read with the application context.
 */
public class Utils {

    public static String getAndroidId() {
        return Settings.Secure.getString(AppBridge.getInstance().getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }
}
