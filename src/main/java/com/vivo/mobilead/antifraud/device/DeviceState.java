package com.vivo.mobilead.antifraud.device;

import android.text.TextUtils;

import com.vivo.mobilead.antifraud.identity.DeviceIdCollector;

/** Whether the device's ids are ready to be reported: the OAID has come. */
public final class DeviceState {

    public static boolean isReady() {
        // Both null and "" count as not ready.
        return !TextUtils.isEmpty(DeviceIdCollector.getInstance().getOaid());
    }
}
