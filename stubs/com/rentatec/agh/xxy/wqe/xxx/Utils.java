package com.rentatec.agh.xxy.wqe.xxx;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.SystemClock;

import com.rentatec.agh.xxy.wqe.DeviceUtil;

import org.json.JSONException;
import org.json.JSONObject;

import app.auth.SignUtil;
import app.core.bridge.AppBridge;
import app.task.ThreadPoolManager;

/**
 * Stands in for the host app's device utilities, a class the tree lacks: device values read with the
 * application context. Its callNativeSign stands for the game's native code, which has no library here.
 */
public class Utils {

    // Values kept for the logs: those put by putJsonValue, and the device ids scheduleIdCheck reads.
    private static final JSONObject stored = new JSONObject();

    public static String getAndroidId() {
        return DeviceUtil.getAndroidId(AppBridge.getInstance().getContext());
    }

    public static String getPackageName() {
        return AppBridge.getInstance().getContext().getPackageName();
    }

    /**
     * The OAID kept with the device ids under "oaid": nothing puts one there (scheduleIdCheck keeps the Android id
     * and the IMEI; the identifier service's OAID goes to the ad SDK), so it is empty.
     */
    public static synchronized String getOaidValue() {
        return stored.optString("oaid");
    }

    /** The signature of data with key, made here as MD5 of the two, in place of the game's native code. */
    public static String callNativeSign(String data, String key) {
        return SignUtil.md5(data + key);
    }

    public static String getImei() {
        return DeviceUtil.getDeviceId(AppBridge.getInstance().getContext());
    }

    public static long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public static String getWifiSsid() {
        WifiManager wifi = (WifiManager) AppBridge.getInstance().getContext().getSystemService(Context.WIFI_SERVICE);
        return wifi.getConnectionInfo().getSSID();
    }

    public static int getStreamVolume() {
        AudioManager audio = (AudioManager) AppBridge.getInstance().getContext().getSystemService(Context.AUDIO_SERVICE);
        return audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /** Percent. */
    public static int getBatteryLevel() {
        BatteryManager battery = (BatteryManager) AppBridge.getInstance().getContext().getSystemService(Context.BATTERY_SERVICE);
        return battery.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    /** Tenths of a degree Celsius; -1 when the battery reports none. */
    public static int getBatteryTemperature() {
        Intent status = AppBridge.getInstance().getContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return status == null ? -1 : status.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
    }

    public static synchronized void putJsonValue(String key, String value) {
        try {
            stored.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static synchronized String getStoredKeyA() {
        return stored.optString("androidId");
    }

    public static synchronized String getStoredKeyB() {
        return stored.optString("imei");
    }

    public static synchronized String getStoredValueA() {
        return stored.toString();
    }

    public static synchronized String getStoredHash() {
        return Integer.toHexString(stored.toString().hashCode());
    }

    /** Reads the device ids off the main thread and keeps them. */
    public static void scheduleIdCheck() {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                putJsonValue("androidId", getAndroidId());
                putJsonValue("imei", getImei());
            }
        });
    }
}
