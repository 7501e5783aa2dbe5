/*
 * Gathers device and environment details: orientation, screen size, notch and content area,
 * telephony identifiers, Android ID, local IP and MAC address, a connectivity label and a composed
 * device key. Most methods catch failures and return a fallback such as an empty string, null or a
 * zero size instead of throwing. getMacAddress depends on getLocalIpAddress to choose the network
 * interface. Several service, permission and setting names are produced at runtime by the decoder
 * helpers rather than written as literals.
 */
package com.rentatec.agh.xxy.wqe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import lib.core.common.util.text.ByteArrayStringDecoder;
import lib.core.common.util.text.StringDecoder;
import lib.sdk.common.util.ui.ActivityUtil;
import lib.sdk.common.util.device.NetworkUtil;
import app.util2.IntPair;
import lib.sdk.common.util.device.info.DeviceInfo;

public final class DeviceUtil {

    /**
     * Delegates to ActivityUtil, and its reflective exceptions pass straight through to the
     * caller.
     */
    public static boolean hasNotch(Activity activity) throws IllegalAccessException, InvocationTargetException {
        return ActivityUtil.hasNotch(activity);
    }

    public static boolean isLandscape(Context context) {
        // Any failure while reading the configuration, such as a null context, yields false rather
        // than an exception.
        try {
            return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        } catch (Exception e) {
            return false;
        }
    }

    public static Rect getContentRect(Activity activity) throws IllegalAccessException, InvocationTargetException {
       return ActivityUtil.getContentRect(activity);
    }

    // Calls a hidden static String getter on Build reflectively; falls back to defaultValue on failure.
    public static String getSystemProperty(String key, String defaultValue) {
        // ret is replaced only when the invoke succeeds, so a null result from the invoked method
        // comes back as null, not as defaultValue.
        String ret = defaultValue;
        String name = ByteArrayStringDecoder.decode(new byte[]{}, 95);
        try {
            Method m = Build.class.getDeclaredMethod(name, String.class);
            // setAccessible lets the non-public method be invoked at all.
            m.setAccessible(true);
            ret = (String) m.invoke(null, new Object[]{key});
        } catch (Throwable th) {
        }
        return ret;
    }

    @SuppressLint("HardwareIds")
    public static String getImsi(Context context) {
        // Only attempted on API 28 or lower and when the runtime-decoded permission is granted;
        // otherwise the result is the empty string.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P
                && ContextCompat.checkSelfPermission(context, StringDecoder.decode(new byte[]{}, 236)) == PackageManager.PERMISSION_GRANTED) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 253));
                if (telephonyManager.getSubscriberId() != null) {
                    return telephonyManager.getSubscriberId();
                }
            } catch (Exception e) {
                // A missing service or a security failure is printed to standard output, and the
                // method falls through to return the empty string.
                System.out.println(e.toString());
            }
        }
        return "";
    }

    public static String getSystemPropertyOrEmpty(String key) {
        return getSystemProperty(key, "");
    }

    public static String getMacAddress() {
        // This decoded default is what callers get whenever any later step throws.
        String macAddress = ByteArrayStringDecoder.decode(new byte[]{}, 6);
        try {
            // If getLocalIpAddress finds nothing or the interface has no hardware address, a
            // NullPointerException is thrown here and caught below.
            byte[] macBytes = NetworkInterface.getByInetAddress(getLocalIpAddress()).getHardwareAddress();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < macBytes.length; i++) {
                if (i != 0) {
                    sb.append(':');
                }
                // Masking with 255 maps the signed byte to 0–255, so byte -1 becomes "ff" instead
                // of "ffffffff".
                String hex = Integer.toHexString(macBytes[i] & 255);
                // Single digits are padded, so 0x0a becomes "0a"; six bytes then give a form like
                // "0A:1B:2C:3D:4E:5F" after upper-casing.
                if (hex.length() == 1) {
                    hex = '0' + hex;
                }
                sb.append(hex);
            }
            macAddress = sb.toString().toUpperCase();
            return macAddress;
        } catch (Exception e) {
            return macAddress;
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        // Returns null if the setting named by the decoded key is absent.
        return Settings.Secure.getString(context.getContentResolver(), StringDecoder.decode(new byte[]{}, 197));
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        int sdkInt = Build.VERSION.SDK_INT;
        String deviceId = "";
        if (sdkInt <= Build.VERSION_CODES.P
                && ContextCompat.checkSelfPermission(context, StringDecoder.decode(new byte[]{}, 144)) == PackageManager.PERMISSION_GRANTED) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(ByteArrayStringDecoder.decode(new byte[]{}, 220));
                if (telephonyManager.getDeviceId() != null) {
                    deviceId = telephonyManager.getDeviceId();
                }
                // Below API 26 the getDeviceId value is kept; from API 26 it is overwritten by the
                // IMEI, or else the MEID, which can be null, so the method may then return null.
                if (sdkInt < Build.VERSION_CODES.O) {
                    if (telephonyManager.getDeviceId() != null) {
                        deviceId = telephonyManager.getDeviceId();
                    }
                } else {
                    deviceId = telephonyManager.getImei() != null ? telephonyManager.getImei() : telephonyManager.getMeid();
                }
            } catch (Exception exception) {
            }
        }
        // After an exception, whatever deviceId last held is returned, possibly a value already
        // read at the first getDeviceId call.
        return deviceId;
    }

    public static String getNetworkType(Context context) {
        // Chooses between two decoded labels using connectivity alone, without inspecting the
        // actual transport.
        return NetworkUtil.isConnected(context) ? StringDecoder.decode(new byte[]{}, 89) : StringDecoder.decode(new byte[]{}, 209);
    }

    public static IntPair getScreenSize(Context context) {
        int width = 0;
        int height = 0;
        // For an Activity the visible window frame is measured; any other context uses full
        // display metrics, and both stay 0 when no WindowManager is returned.
        if (context instanceof Activity) {
            Rect rect = new Rect();
            ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            width = rect.width();
            height = rect.height();
        } else {
            WindowManager wm = (WindowManager) context.getSystemService(ByteArrayStringDecoder.decode(new byte[]{}, 231));
            if (wm != null) {
                DisplayMetrics dm = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(dm);
                width = dm.widthPixels;
                height = dm.heightPixels;
            }
        }
        return new IntPair(width, height);
    }

    /**
     * Walks interfaces in enumeration order and returns the first address that is neither loopback
     * nor contains the decoded substring; returns null when none qualifies or a SocketException
     * occurs.
     */
    public static InetAddress getLocalIpAddress() {
        InetAddress inetAddress = null;
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            inetAddress = null;
            while (en.hasMoreElements()) {
                Enumeration<InetAddress> inetAddresses = en.nextElement().getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    inetAddress = inetAddresses.nextElement();
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.getHostAddress()
                            .contains(ByteArrayStringDecoder.decode(new byte[]{}, 253))) {
                        break;
                    }
                    // Clearing the rejected candidate ensures an interface whose addresses all
                    // fail reaches the outer check as null, so the scan moves to the next
                    // interface.
                    inetAddress = null;
                }
                if (inetAddress != null) {
                    return inetAddress;
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        return inetAddress;
    }

    public static String getDeviceKey() {
        DeviceInfo deviceInfo = DeviceInfo.getInstance();
        // The key joins the prefix, a decoded separator and the suffix in that order.
        return deviceInfo.getKeyPrefix() + ByteArrayStringDecoder.decode(new byte[]{}, 252) + deviceInfo.getKeySuffix();
    }
}
