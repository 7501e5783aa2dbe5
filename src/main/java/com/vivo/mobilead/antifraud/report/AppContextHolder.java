package com.vivo.mobilead.antifraud.report;

import android.content.Context;

/**
 * The application's context, which the anti-fraud collectors read the device with (given at the SDK's
 * init), and the id the anti-fraud server gave this device.
 */
public final class AppContextHolder {
    /**
     * VivoAntiFraud.create sets this. Before that it is null, which isFeatureEnabled treats as no
     * permission.
     */
    public static Context context;
    public static String serverId;
}
