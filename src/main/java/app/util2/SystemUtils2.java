/*
 * Static helpers: exact decimal division, a network-type label from ConnectivityManager, screen
 * size and resource id lookups, immersive full screen, and reading manifest meta-data.
 * ChannelUtils relies on getMetaData, and getDimenResId builds on getResourceIdentifier.
 */
package app.util2;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

import java.math.BigDecimal;

/**
 * 通用工具集合（网络、资源、配置等）。
 */
public final class SystemUtils2 {
    /**
     * Going through Double.toString makes each BigDecimal hold the printed value, not the exact
     * binary double. So divide(1.0, 3.0, 2) gives 0.33, and divide(0.5, 1.0, 0) rounds half up to
     * 1.0. A divisor of 0 makes BigDecimal.divide throw ArithmeticException.
     */
    public static double divide(double dividend, double divisor, int scale) {
        BigDecimal dividendValue = new BigDecimal(Double.toString(dividend));
        BigDecimal divisorValue = new BigDecimal(Double.toString(divisor));
        return dividendValue.divide(divisorValue, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 获取网络类型；无网络或 context 为空时返回空串。
     */
    public static String getNetworkType(Context context) {
        if (context != null) {
            // The service name comes from StringDecoder, and the result is cast to
            // ConnectivityManager.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 190));
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            // A connecting network counts as present. A null NetworkInfo means there is no active
            // network and gives "".
            if (activeNetInfo != null && activeNetInfo.isConnectedOrConnecting()) {
                // The type name is lowercased before the comparison, so the case of the system's
                // name does not matter.
                if ((activeNetInfo.getTypeName().toLowerCase()).equals(StringDecoder.decode(new byte[]{}, 224))) {
                    return StringDecoder.decode(new byte[]{}, 252);
                } else {
                    // For other types the mobile subtype picks the label. Any subtype not listed,
                    // including newer ones, gets the default.
                    switch (activeNetInfo.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                            return StringDecoder.decode(new byte[]{}, 29);
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                            return StringDecoder.decode(new byte[]{}, 63);
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            return StringDecryptor.decrypt(new byte[]{}, 148);
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            return StringDecryptor.decrypt(new byte[]{}, 199);
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                            return StringDecryptor.decrypt(new byte[]{}, 180);
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                            return StringDecoder.decode(new byte[]{}, 249);
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                            return StringDecryptor.decrypt(new byte[]{}, 165);
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            return StringDecoder.decode(new byte[]{}, 207);
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            return StringDecryptor.decrypt(new byte[]{}, 232);
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                            return StringDecoder.decode(new byte[]{}, 217);
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            return StringDecryptor.decrypt(new byte[]{}, 101);
                        default:
                            return StringDecoder.decode(new byte[]{}, 73);
                    }
                }
            } else {
                return "";
            }
        }
        return "";
    }


    public static boolean isLargeScreen(Context context) {

        // screenLayout packs several fields into one int; the mask keeps only the size level.
        int layout = context.getResources().getConfiguration().screenLayout;
        // 获取屏幕大小等级
        int screenSizeLevel = layout & Configuration.SCREENLAYOUT_SIZE_MASK;

        // Levels rise from small (1) to xlarge (4), so both large (3) and xlarge pass. Undefined
        // (0) does not.
        return screenSizeLevel >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }


    /**
     * 根据资源名称和类型获取指定资源id
     *
     * @param context
     * @param name    资源名称
     * @param type    资源类型，eg:string,layout,drawable,style,color,id
     * @return 出异常返回 0
     */
    public static int getResourceIdentifier(Context context, String name, String type) {
        if (context != null) {
            int resId = 0;
            PackageManager pkgMag = context.getPackageManager();
            Resources rs = null;
            try {
                // Resources are fetched for the app's own package through PackageManager and
                // searched in that same package.
                rs = pkgMag.getResourcesForApplication(context.getPackageName());
                resId = rs.getIdentifier(name, type, context.getPackageName());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                resId = 0;
            }
            // 0 means either the package lookup failed or getIdentifier found no match.
            return resId;
        }
        return 0;
    }

    /**
     * 按固定名称和类型获取本应用的资源 id
     *
     * @param context
     * @return context 为空时返回 0
     */
    public static int getDimenResId(Context context) {
        if (context != null) {
            // A null context returns 0 without calling getResourceIdentifier.
            return getResourceIdentifier(context,
                    StringDecryptor.decrypt(new byte[]{}, 4),
                    StringDecoder.decode(new byte[]{}, 214));
        } else
            return 0;
    }


    /**
     * 通过更改系统UI可见性进入沉浸式全屏（隐藏状态栏和导航栏）。
     *
     * @param activity 目标 Activity
     */
    public static void setImmersiveStatusBar(Activity activity) {
        // SYSTEM_UI_FLAG_IMMERSIVE_STICKY needs API 19 (KITKAT), so older versions are left
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = activity.getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            // setSystemUiVisibility replaces the previous flags rather than adding to them. With
            // the sticky flag, bars shown by a swipe hide again on their own.
            decorView.setSystemUiVisibility(option);
        }
    }

    public static String getMetaData(Context context, String metaKey) {
        try {
            // Reads the meta-data of the app's own package.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String name = "";
            // Appending to "" turns any stored type into text, so an integer value 123 comes back
            // as "123". A missing key leaves "".
            if (bundle.get(metaKey) != null) {
                name += bundle.get(metaKey);
            }
            return name;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
