/*
 * Device queries: the model name, the IMEI, and an id lookup that returns null.
 */
package com.vivo.unionsdk.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.vivo.unionsdk.open.IdInfo;

public class Device {

    public static String getProductName() {
        return Build.MODEL;
    }

    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm.getImei();
        } catch (Exception e) {
            // Any failure, such as a missing permission or a missing service, gives an empty
            // string instead of an exception.
            return "";
        }
    }

    /**
     * 设备标识由系统的标识服务提供；本机没有该服务，返回 null
     */
    public static IdInfo getDeviceAvalidIds(Context context) {
        return null;
    }
}
