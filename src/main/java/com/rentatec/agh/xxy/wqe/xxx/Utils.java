package com.rentatec.agh.xxy.wqe.xxx;

import com.rentatec.agh.xxy.wqe.DeviceUtil;

import app.core.bridge.AppBridge;

/**
 * Device values read with the application context.
 */
public class Utils {

    public static String getAndroidId() {
        return DeviceUtil.getAndroidId(AppBridge.getInstance().getContext());
    }
}
