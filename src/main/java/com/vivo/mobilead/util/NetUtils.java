package com.vivo.mobilead.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class NetUtils {

    public static int getNetworkType2(Context context) {
        return context != null ? detectNetworkType(context) : 0;
    }

    // 0 = offline, 100 = Wi-Fi, 101 = Ethernet, 102 = Bluetooth,
    // 2..5 = mobile generation, 1 = anything else
    private static int detectNetworkType(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecryptor.decode(new byte[]{}, 238));
            if (connectivityManager == null) {
                return 0;
            }

            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null || !networkInfo.isConnected()) {
                return 0;
            }

            if (networkInfo.getType() == 1) {
                return 100;
            }

            if (networkInfo.getType() == 9) {
                return 101;
            }

            if (networkInfo.getType() == 7) {
                return 102;
            }

            if (networkInfo.getType() != 0) {
                return 1;
            }

            Object phoneService = context.getSystemService(StringDecoder.decode(new byte[]{}, 97));
            switch (((TelephonyManager) phoneService).getNetworkType()) {
                case 1:
                case 2:
                case 4:
                case 7:
                case 11:
                case 16: {
                    return 2;
                }
                case 3:
                case 5:
                case 6:
                case 8:
                case 9:
                case 10:
                case 12:
                case 14:
                case 15: {
                    return 3;
                }
                case 13:
                case 18:
                case 19: {
                    return 4;
                }
                case 20: {
                    return 5;
                }
            }

            if (networkInfo.getSubtypeName().equalsIgnoreCase(StringDecryptor.decode(new byte[]{}, 192)) || (networkInfo.getSubtypeName()
                .equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 37))) || (networkInfo.getSubtypeName().equalsIgnoreCase(StringDecryptor.decode(new byte[]{}, 136)))) {
                return 3;
            }
        } catch (Exception e) {
            String s = "" + e.getMessage();
            VOpenLog.w(StringDecoder.decode(new byte[]{}, 37), s);
            return 1;
        }

        return 1;
    }

    public static boolean isNetworkUnavailable(Context context) {
        return getNetworkType2(context) == 0;
    }

    public static boolean isNetworkAvailable(Context context) {
        return getNetworkType2(context) != 0;
    }
}
