/*
 * Forwards named analytics events to the AnalyticsDispatcher singleton, passing the application
 * obtained from AppBridge as the context. Parameters arrive in one of four ways: converted from
 * arbitrary objects, passed through as strings, filled from SplashConfig lookups for one
 * particular event, or taken from the device's Build fields. The first three methods catch any
 * Throwable and print its stack trace, so a failing dispatcher never reaches the caller.
 * trackEventWithDeviceInfo gets the same protection by delegating to trackEventStrings.
 */
package com.cyvelin;

import android.os.Build;
import android.text.TextUtils;

import com.talmetec.hub.AnalyticsDispatcher;

import java.util.HashMap;
import java.util.Map;

import app.core.bridge.AppBridge;
import app.remoteconfig.SplashConfig;
import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

public final class EventTracker {

    private EventTracker() {
    }

    /**
     * Defaults to false; the only shown reader is checkInitialized, and no shown code assigns it.
     */
    private static boolean initialized;

    /**
     * A null params map still sends the event, with an empty parameter map.
     */
    public static void trackEventObjects(String eventName, Map<String, Object> params) {
        try {
            HashMap<String, String> stringMap = new HashMap<>();

            if (params != null) {
                for (String key : params.keySet()) {
                    // String concatenation turns each value into its text form, so a null value
                    // becomes "null" rather than throwing; for example {"score": 42, "x": null} is
                    // sent as {"score": "42", "x": "null"}.
                    stringMap.put(key, params.get(key) + "");
                }
            }
            AnalyticsDispatcher.getInstance().event(
                AppBridge.getInstance().getApplication(),
                eventName,
                stringMap
            );
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public static void trackEventStrings(String eventName, HashMap<String, String> params) {
        try {
            AnalyticsDispatcher.getInstance().event(
                AppBridge.getInstance().getApplication(),
                eventName,
                params
            );
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    // One specific event is sent with four extra parameters looked up from RemoteConfig
    public static void trackEventWithParams(String eventName) {
        try {
            // TextUtils.equals treats two nulls as equal; any name that differs from the decrypted
            // one is sent with no parameters at all.
            if (!TextUtils.equals(eventName, StringDecryptor.decrypt(new byte[]{}, 71))) {
                AnalyticsDispatcher.getInstance().event(
                    AppBridge.getInstance().getApplication(),
                    eventName
                );
            } else {
                // Keys come from decrypt or decode calls and values from
                // SplashConfig.getConfigValue at send time, so changing the config changes what is
                // sent; if two keys came out equal, the later put would overwrite the earlier
                // value.
                HashMap<String, String> extraParams = new HashMap<>();
                extraParams.put(
                    StringDecryptor.decrypt(new byte[]{}, 55),
                    SplashConfig.getInstance().getConfigValue(StringDecoder.decode(new byte[]{}, 171))
                );
                extraParams.put(
                    StringDecoder.decode(new byte[]{}, 60),
                    SplashConfig.getInstance().getConfigValue(StringDecoder.decode(new byte[]{}, 114))
                );
                extraParams.put(
                    StringDecryptor.decrypt(new byte[]{}, 176),
                    SplashConfig.getInstance().getConfigValue(StringDecoder.decode(new byte[]{}, 209))
                );
                extraParams.put(
                    StringDecryptor.decrypt(new byte[]{}, 101),
                    SplashConfig.getInstance().getConfigValue(StringDecryptor.decrypt(new byte[]{}, 175))
                );
                AnalyticsDispatcher.getInstance().event(
                    AppBridge.getInstance().getApplication(),
                    eventName,
                    extraParams
                );
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /** Sends the event with the device's brand, model and system version. */
    public static void trackEventWithDeviceInfo(String eventName) {
        HashMap<String, String> params = new HashMap<>();
        params.put("brand", Build.BRAND);
        params.put("model", Build.MODEL);
        params.put("os", Build.VERSION.RELEASE);
        // No try block is needed here because trackEventStrings catches and prints anything the
        // dispatch throws.
        trackEventStrings(eventName, params);
    }

    public static void checkInitialized() {
        if (initialized) {
        }
    }

}
