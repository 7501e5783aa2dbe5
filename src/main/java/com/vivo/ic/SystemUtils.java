package com.vivo.ic;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public final class SystemUtils {

    /** The handset's product name. */
    public static String getProductName() {
        return Build.PRODUCT;
    }

    /** Whether this handset is of the SDK's own maker. */
    public static boolean isVivoPhone() {
        // Case-insensitive comparison with Build.MANUFACTURER.
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** The device id the phone service gives, "" without the permission or the service. */
    public static String getImei(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = manager == null ? null : manager.getDeviceId();
            // A null id, a missing service or any exception (such as a missing permission) gives
            // "".
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }
}
