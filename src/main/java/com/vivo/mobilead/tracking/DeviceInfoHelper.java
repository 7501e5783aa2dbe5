package com.vivo.mobilead.tracking;

import android.content.Context;

/** The device's identifiers as the handset's identifier provider gives them (read through ReportSender). */
public final class DeviceInfoHelper {

    public static String getOaid(Context context) {
        return new ReportSender(context).queryValue(0, null);
    }

    public static String getVaid(Context context) {
        // Only the VAID query passes the package name. Each call builds a new ReportSender.
        return new ReportSender(context).queryValue(1, context.getPackageName());
    }

    public static String getProviderName(Context context) {
        return new ReportSender(context).queryValue(3, null);
    }
}
