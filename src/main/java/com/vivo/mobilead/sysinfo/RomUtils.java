/*
 * Tells device makers apart by comparing Build.MANUFACTURER, Build.BRAND and, in one check,
 * Build.DISPLAY against strings produced at runtime by StringDecoder or StringDecryptor. It can
 * also read keyed values through a static method called by reflection. lookupValue loads a class
 * by a decoded name, calls its public (String, String) method with a key and a default, and
 * returns an empty string on any exception or null result. isOemBrandK, hasOemValue and
 * hasOemValueAlt count a non-empty lookup result as a match. The class holds no state, so every
 * check reads the Build fields afresh on each call.
 */
package com.vivo.mobilead.sysinfo;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public final class RomUtils {
    /**
     * 通过反射调用静态方法按键取值，失败时返回空串
     */
    public static String lookupValue(String param, String keyDefVal) {
        // Stays null if any reflective step throws, so the return below folds both a failure and a
        // null result into "".
        String value = null;
        try {
            Class clazz = Class.forName(StringDecryptor.decrypt(new byte[]{}, 223));
            // getMethod finds only public methods, so the target must be public and take exactly
            // two String parameters.
            Method method = clazz.getMethod(StringDecoder.decode(new byte[]{}, 144),
                    String.class, String.class); //参数
            // For a static method the receiver passed to invoke is ignored; an instance method
            // would reject the Class object, throw, and be caught below.
            value = (String) method.invoke(clazz, param, keyDefVal);
        } catch (Exception e) {
            // Catching Exception covers a missing class or method, an exception thrown inside the
            // target and a bad String cast; the failure is only logged, and DebugLog drops it
            // unless logging is enabled.
            DebugLog.log(StringDecoder.decode(new byte[]{}, 242) + e);
        }
        return value == null ? "" : value;
    }

    public static boolean isManufacturerPrefixed() {
        String value = Build.MANUFACTURER;
        // An empty or null manufacturer is rejected here, before toLowerCase is called on it.
        if (TextUtils.isEmpty(value)) {
            return false;
        }

        // The first test matches the decoded text anywhere in the lower-cased manufacturer, and
        // the second matches it only as a prefix. toLowerCase uses the default locale.
        return value.toLowerCase().contains(StringDecryptor.decrypt(new byte[]{},
                72))
                || value.toLowerCase().startsWith(StringDecoder.decode(new byte[]{}, 211));
    }

    public static boolean isOemBrandA() {
        // The manufacturer and the brand are tested separately, so a device counts as a match when
        // either field equals the decoded name, ignoring case.
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 69))
                || Build.BRAND.equalsIgnoreCase(StringDecryptor.decrypt(new byte[]{}, 59));
    }

    public static boolean isOemBrandB() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 223))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 168));
    }

    public static boolean isOemBrandD() {
        // The alternatives short-circuit left to right, so a manufacturer match never reads BRAND.
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecryptor.decrypt(new byte[]{}, 0))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 172))
                || Build.BRAND.equalsIgnoreCase(StringDecryptor.decrypt(new byte[]{}, 251));
    }

    public static boolean isOemBrandE() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 157))
                || Build.BRAND.equalsIgnoreCase(StringDecryptor.decrypt(new byte[]{}, 219))
                || Build.BRAND.equalsIgnoreCase(StringDecryptor.decrypt(new byte[]{}, 95));
    }

    public static boolean isOemBrandF() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecryptor.decrypt(new byte[]{}, 149))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 115))
                || Build.DISPLAY.toUpperCase().contains(StringDecryptor.decrypt(new byte[]{}, 213));
    }

    public static boolean isOemBrandH() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecryptor.decrypt(new byte[]{}, 121))
                || Build.BRAND.equalsIgnoreCase(StringDecryptor.decrypt(new byte[]{}, 231));
    }

    public static boolean isOemBrandI() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecryptor.decrypt(new byte[]{}, 53))
                || Build.BRAND.equalsIgnoreCase(StringDecryptor.decrypt(new byte[]{}, 89));
    }

    public static boolean isOemBrandJ() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecryptor.decrypt(new byte[]{}, 110))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 85));
    }

    public static boolean isOemBrandK() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecryptor.decrypt(new byte[]{}, 253))
                || Build.BRAND.equalsIgnoreCase(StringDecryptor.decrypt(new byte[]{}, 222))
                || Build.BRAND.equalsIgnoreCase(StringDecryptor.decrypt(new byte[]{}, 103))
                || !TextUtils.isEmpty(lookupValue(StringDecryptor.decrypt(new byte[]{},
                97), ""));
    }

    public static boolean isOemBrandL() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecryptor.decrypt(new byte[]{}, 112))
                || Build.BRAND.equalsIgnoreCase(StringDecryptor.decrypt(new byte[]{}, 20));
    }

    public static boolean isOemBrandN() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 5))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 158))
                || Build.BRAND.equalsIgnoreCase(StringDecryptor.decrypt(new byte[]{}, 164));
    }

    public static boolean hasOemValue() {
        // True only when the lookup returns non-empty text, so a missing class, a missing method
        // or a thrown exception all give false.
        return !TextUtils.isEmpty(lookupValue(StringDecoder.decode(new byte[]{}, 41), ""));
    }

    public static boolean hasOemValueAlt() {
        return !TextUtils.isEmpty(lookupValue(StringDecryptor.decrypt(new byte[]{}, 212), ""));
    }
}
