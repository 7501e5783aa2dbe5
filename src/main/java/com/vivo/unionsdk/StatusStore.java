/*
 * Wraps the private preferences file union_status behind a lazily created, synchronized singleton.
 * Each setter writes one key with apply, so the disk write is asynchronous while later reads in
 * the same process already see the value. Getters fall back to false, null or 0 when a key was
 * never written.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 的状态存储：标志、渠道信息、配置时间与设备 uuid
 */
public class StatusStore {

    private static StatusStore instance;
    private final SharedPreferences prefs;

    private StatusStore(Context context) {
        // The application context keeps the singleton from retaining an Activity.
        prefs = context.getApplicationContext().getSharedPreferences("union_status", Context.MODE_PRIVATE);
    }

    public static synchronized StatusStore getInstance(Context context) {
        if (instance == null) {
            instance = new StatusStore(context);
        }
        return instance;
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public boolean isFlagSet(String key) {
        // A flag counts as set only after putBoolean(key, true), because missing keys read as
        // false.
        return prefs.getBoolean(key, false);
    }

    public String getChannelInfo() {
        return prefs.getString("channel", null);
    }

    public void saveChannelInfo(String channelInfo) {
        prefs.edit().putString("channel", channelInfo).apply();
    }

    public int getStatus() {
        return prefs.getInt("status", 0);
    }

    public void setStatus(int status) {
        prefs.edit().putInt("status", status).apply();
    }

    public long getConfigTime() {
        return prefs.getLong("config_time", 0);
    }

    public void setConfigTime(long time) {
        prefs.edit().putLong("config_time", time).apply();
    }

    public String getUuid() {
        return prefs.getString("uuid", null);
    }

    public void saveUuid(String uuid) {
        prefs.edit().putString("uuid", uuid).apply();
    }
}
