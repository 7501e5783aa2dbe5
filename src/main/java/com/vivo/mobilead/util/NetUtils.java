/*
 * Reports the device's current connection as an integer code. getNetworkType guards against a null
 * context, and detectNetworkType checks the active connection type first, then, for mobile links
 * only, the radio technology and subtype name. The two availability helpers recompute the code on
 * each call and only compare it with 0.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class NetUtils {

    public static int getNetworkType(Context context) {
        return context != null ? detectNetworkType(context) : 0;
    }

    // 0 = offline, 100 = Wi-Fi, 101 = Ethernet, 102 = Bluetooth,
    // 2..5 = mobile generation, 1 = anything else
    private static int detectNetworkType(Context context) {
        try {
            // The service name is decoded at runtime. A missing service counts as offline.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecryptor.decode(new byte[]{}, 238));
            if (connectivityManager == null) {
                return 0;
            }

            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null || !networkInfo.isConnected()) {
                return 0;
            }

            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return 100;
            }

            if (networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                return 101;
            }

            if (networkInfo.getType() == ConnectivityManager.TYPE_BLUETOOTH) {
                return 102;
            }

            // Any connected type other than the four checked here is reported as 1 without
            // consulting telephony.
            if (networkInfo.getType() != ConnectivityManager.TYPE_MOBILE) {
                return 1;
            }

            // Reached only for mobile connections.
            Object phoneService = context.getSystemService(StringDecoder.decode(new byte[]{}, 97));
            switch (((TelephonyManager) phoneService).getNetworkType()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_GSM: {
                    return 2;
                }
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP: {
                    return 3;
                }
                case TelephonyManager.NETWORK_TYPE_LTE:
                case TelephonyManager.NETWORK_TYPE_IWLAN:
                case 19: {
                    return 4;
                }
                case TelephonyManager.NETWORK_TYPE_NR: {
                    return 5;
                }
            }

            // Runs only when the switch matched no case. Three subtype names, compared
            // case-insensitively, are still counted as 3.
            if (networkInfo.getSubtypeName().equalsIgnoreCase(StringDecryptor.decode(new byte[]{}, 192)) || (networkInfo.getSubtypeName()
                .equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 37))) || (networkInfo.getSubtypeName().equalsIgnoreCase(StringDecryptor.decode(new byte[]{}, 136)))) {
                return 3;
            }
        } catch (Exception e) {
            String s = "" + e.getMessage();
            VOpenLog.w(StringDecoder.decode(new byte[]{}, 37), s);
            return 1;
        }

        // A mobile link that nothing above recognised is still connected, so it reports 1 rather
        // than offline.
        return 1;
    }

    /**
     * A null context gives 0 here, so it counts as unavailable. Wi-Fi gives 100, so it does not.
     */
    public static boolean isNetworkUnavailable(Context context) {
        return getNetworkType(context) == 0;
    }

    public static boolean isNetworkAvailable(Context context) {
        return getNetworkType(context) != 0;
    }
}
