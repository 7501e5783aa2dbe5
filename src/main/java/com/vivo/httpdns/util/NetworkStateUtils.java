package com.vivo.httpdns.util;

import static app.crypto.StringDecoder.decode;
import static app.crypto.StringDecryptor.decrypt2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import app.crypto.StringDecoder;
import com.vivo.httpdns.log.HttpDnsLogger;

public final class NetworkStateUtils {
    public static final int TYPE_UNKNOWN = -1;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_2G = 2;
    public static final int TYPE_3G = 3;
    public static final int TYPE_4G = 4;
    public static final int TYPE_OTHER = 5;
    public static final int TYPE_UNCLASSIFIED = 6;
    private static final int STATE_DISCONNECTED = -4;
    private static final int STATE_UNAVAILABLE = -5;
    private static final int SUBTYPE_HSPA = 10;
    private static final int SUBTYPE_GSM = 16;
    private static final int SUBTYPE_TD_SCDMA = 17;
    private static final int SUBTYPE_IWLAN = 18;
    private static final int SUBTYPE_NR = 20;
    /**
     * Last code stored by refreshNetworkType or markOtherNetwork. It can also hold the negative
     * classifyNetwork states (-4, -5) besides the public TYPE_* values.
     */
    private static AtomicInteger networkType = new AtomicInteger(TYPE_UNKNOWN);
    private static AtomicReference<String> operatorName = new AtomicReference(null);
    /**
     * Last description from refreshNetworkDetail: null before the first refresh, empty when there
     * is no active or connected network.
     */
    private static AtomicReference<String> networkDetail = new AtomicReference(null);
    private static final String TAG = StringDecoder.decode(new byte[]{}, 49);

    private static boolean checkWifi() {
        return networkType.get() == TYPE_WIFI;
    }

    public static boolean isWifi() {
        return networkType.get() == TYPE_WIFI;
    }

    public static boolean isConnected() {
        // Any code at or below -1 counts as offline, which covers TYPE_UNKNOWN and the -4
        // disconnected and -5 unavailable states. Codes 1 through 6 count as connected.
        return networkType.get() > TYPE_UNKNOWN;
    }

    public static boolean isConnectedNotWifi() {
        // Both conditions read the atomic separately, so a concurrent refresh between the two
        // reads can mix old and new values.
        return networkType.get() > TYPE_UNKNOWN && networkType.get() != TYPE_WIFI;
    }

    /**
     * Returns null, never throws, when the service lookup or getActiveNetworkInfo fails. Callers
     * treat null as "no active network".
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = null;

        try {
            // The service name comes from the decode call, and its result is cast to
            // ConnectivityManager.
            cm = (ConnectivityManager)context.
                    getSystemService(decrypt2(new byte[]{}, 75));
        } catch (Throwable ex) {
            if (HttpDnsLogger.traceEnabled) {
                HttpDnsLogger.errorLogWithThrowable(decrypt2(new byte[]{}, 182), decrypt2(new byte[]{}, 108), ex);
            }
        }

        if (cm == null) {
            return null;
        } else {
            NetworkInfo info = null;

            try {
                info = cm.getActiveNetworkInfo();
            } catch (Exception e) {
                if (HttpDnsLogger.traceEnabled) {
                    HttpDnsLogger.debugLogWithThrowable(StringDecoder.decode(new byte[]{}, 35), StringDecoder.decode(new byte[]{}, 234), e);
                }
            }

            return info;
        }
    }

    public static boolean isUnclassified() {
        return networkType.get() == TYPE_UNCLASSIFIED;
    }

    public static boolean is4G() {
        return networkType.get() == TYPE_4G;
    }

    public static void markOtherNetwork() {
        networkType.set(TYPE_OTHER);
    }

    /**
     * Stores an empty string rather than null when there is no active network, so after any
     * refresh getNetworkDetail returns non-null.
     */
    public static void refreshNetworkDetail(Context context, boolean isDebugLog) {
        NetworkInfo info = getActiveNetworkInfo(context);

        if (info == null) {
            networkDetail.set("");
        } else {
            networkDetail.set(describeNetwork(info, context, isDebugLog));
        }

    }

    public static void clearNetworkDetail(Context context, boolean isDebugLog) {
        // Intentionally does nothing.
    }

    /**
     * Example: an active LTE mobile connection stores 4 (TYPE_4G). No active network stores -1.
     */
    public static void refreshNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);

        if (info == null) {
            networkType.set(TYPE_UNKNOWN);
        } else {
            networkType.set(NetworkStateUtils.classifyNetwork(info));
        }

    }

    public static int getNetworkTypeCode() {
        return getNetworkType();
    }

    public static int getPhoneType(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(decrypt2(new byte[]{}, 56));
        // Returns -1 when the service is unavailable, so callers never get null.
        return null != telephonyManager ? telephonyManager.getPhoneType() : -1;
    }

    public static int getNetworkType() {
        return networkType.get();
    }

    public static String getOperatorNameCached() {
        return operatorName.get();
    }

    public static String getOperatorName(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(decrypt2(new byte[]{}, 12));
        return null != telephonyManager ? telephonyManager.getNetworkOperatorName() : null;
    }

    public static String getNetworkDetail() {
        return networkDetail.get();
    }

    /**
     * Reads the int low byte first. Example: 0x0100A8C0 yields 192, 168, 0, 1 in that order,
     * joined by the three decoded separators. The & 255 masks away sign bits that >> carries down
     * from a negative int.
     */
    public static String intToIp(int ipInt) {
        return (ipInt & 255) + StringDecoder.decode(new byte[]{}, 172) + (ipInt >> 8 & 255) + decrypt2(new byte[]{}, 178) + (ipInt >> 16 & 255) + decrypt2(new byte[]{}, 12) + (ipInt >> 24 & 255);
    }

    /**
     * Maps a NetworkInfo to a category code. Disconnected gives -4, connected but unavailable
     * gives -5, Wi-Fi and WiMAX give TYPE_WIFI, and other non-mobile types give TYPE_OTHER. For
     * mobile connections the telephony subtype picks 2G, 3G or 4G. The result is a byte, which
     * holds all these small values.
     */
    public static int classifyNetwork(NetworkInfo networkInfo) {
        byte result;
        // The connectivity checks come before any type check, so a dropped Wi-Fi link yields -4,
        // not TYPE_WIFI.
        if (!networkInfo.isConnected()) {
            result = STATE_DISCONNECTED;
        } else if (!networkInfo.isAvailable()) {
            result = STATE_UNAVAILABLE;
        } else {
            if (networkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
                if (networkInfo.getType() != ConnectivityManager.TYPE_WIMAX) {
                    if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        switch(networkInfo.getSubtype()) {
                            case TelephonyManager.NETWORK_TYPE_GPRS:
                            case TelephonyManager.NETWORK_TYPE_EDGE:
                            case TelephonyManager.NETWORK_TYPE_CDMA:
                            case TelephonyManager.NETWORK_TYPE_1xRTT:
                            case TelephonyManager.NETWORK_TYPE_IDEN:
                            case TelephonyManager.NETWORK_TYPE_GSM:
                                return TYPE_2G;
                            case TelephonyManager.NETWORK_TYPE_UMTS:
                            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            case TelephonyManager.NETWORK_TYPE_HSDPA:
                            case TelephonyManager.NETWORK_TYPE_HSUPA:
                            case TelephonyManager.NETWORK_TYPE_HSPA:
                            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            case TelephonyManager.NETWORK_TYPE_EHRPD:
                            case TelephonyManager.NETWORK_TYPE_HSPAP:
                            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                                return TYPE_3G;
                            case TelephonyManager.NETWORK_TYPE_LTE:
                            // IWLAN is counted with LTE as TYPE_4G.
                            case TelephonyManager.NETWORK_TYPE_IWLAN:
                                return TYPE_4G;
                            // NR returns 6, the value of TYPE_UNCLASSIFIED, so isUnclassified is
                            // true for this subtype.
                            case TelephonyManager.NETWORK_TYPE_NR:
                                return 6;
                            // For subtypes not listed above, the subtype name is compared
                            // case-insensitively against three decoded names. A match gives
                            // TYPE_3G.
                            default:
                                String subtypeName = networkInfo.getSubtypeName();
                                if (!subtypeName.equalsIgnoreCase(decode(new byte[]{}, 246))) {
                                    if (subtypeName.equalsIgnoreCase(decrypt2(new byte[]{}, 40))) {
                                        return TYPE_3G;
                                    }

                                    if (subtypeName.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 87))) {
                                        return TYPE_3G;
                                    }
                                    // No name matched: break leaves the switch and falls to the
                                    // TYPE_OTHER return below.
                                    break;
                                }

                                return TYPE_3G;
                        }
                    }

                    return TYPE_OTHER;
                }

                // Reached only when the type is WiMAX, which is reported as Wi-Fi.
                return TYPE_WIFI;
            }

            result = TYPE_WIFI;
        }

        return result;
    }

    /**
     * Builds the text stored by refreshNetworkDetail. It returns empty unless the state is
     * CONNECTED. Otherwise it picks a fixed decoded label per type (Wi-Fi, mobile, other). With
     * isDebugLog it replaces the Wi-Fi label with the SSID and the mobile label with the extra
     * info and subtype name.
     */
    private static String describeNetwork(NetworkInfo networkInfo, Context context, boolean isDebugLog) {
        String networkName;
        if (networkInfo.getState() != NetworkInfo.State.CONNECTED) {
            return "";
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            WifiManager wifiManager;
            networkName = decode(new byte[]{}, 218);
            // Any failure while reading the SSID is logged, and the fixed Wi-Fi label already
            // assigned is returned instead.
            if (isDebugLog) {
                try {
                    // WifiManager is fetched from the application context rather than the given
                    // context.
                    wifiManager = (WifiManager)context.getApplicationContext().getSystemService(StringDecoder.decode(new byte[]{}, 43));
                    if (null == wifiManager) {
                        return networkName;
                    }

                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    if (null == wifiInfo) {
                        return networkName;
                    }

                    networkName = wifiInfo.getSSID();
                } catch (Exception e) {
                    if (HttpDnsLogger.traceEnabled) {
                        HttpDnsLogger.errorLog(decrypt2(new byte[]{}, 63), decrypt2(new byte[]{}, 175) + e);
                    }
                }
            }
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            networkName = decrypt2(new byte[]{}, 135);
            if (isDebugLog) {
                // getExtraInfo may be null, and string concatenation then inserts the text "null".
                networkName = networkInfo.getExtraInfo() + StringDecoder.decode(new byte[]{}, 139) + networkInfo.getSubtypeName();
            }
        } else {
            networkName = decrypt2(new byte[]{}, 69);
        }

        if (HttpDnsLogger.traceEnabled) {
            HttpDnsLogger.infoLog(decode(new byte[]{}, 66), decrypt2(new byte[]{}, 10) + networkName);
        }

        return networkName;
    }

    /**
     * Turns a category code into a display name. Codes outside -1..6, such as the -4 and -5
     * classifyNetwork states, share the TYPE_OTHER name through the default branch.
     */
    public static String networkTypeName(int networkType) {
        switch(networkType) {
            case TYPE_UNKNOWN:
                return decode(new byte[]{}, 233);
            case TYPE_2G:
                return decode(new byte[]{}, 1);
            case TYPE_WIFI:
                return decrypt2(new byte[]{}, 73);
            case TYPE_3G:
                return decode(new byte[]{}, 62);
            case TYPE_4G:
                return decrypt2(new byte[]{}, 44);
            case TYPE_OTHER:
            default:
                return decode(new byte[]{}, 116);
            case TYPE_UNCLASSIFIED:
                return decrypt2(new byte[]{}, 105);
        }
    }
}
