package com.vivo.mobilead.manager;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's settings, kept in its own preferences from the SDK's init on. */
public class AdConfigManager {

    private static final AdConfigManager INSTANCE = new AdConfigManager();
    private SharedPreferences preferences;

    public static AdConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * Until this has run, preferences is null: every getter then answers its default and every
     * setter drops its value without a trace.
     */
    public void init(Context context) {
        preferences = context.getSharedPreferences("vivo_ad_config", Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defaultValue) {
        return preferences == null ? defaultValue : preferences.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        if (preferences != null) {
            // apply() makes the value readable at once and writes it to disk off the calling
            // thread, so a read right after already sees it.
            preferences.edit().putInt(key, value).apply();
        }
    }

    /** The device id kept from an earlier answer of the ad server; "" when none was kept. */
    public String getCachedId() {
        return preferences == null ? "" : preferences.getString("cached_id", "");
    }

    public long getCacheTime() {
        return preferences == null ? 0 : preferences.getLong("cache_time", 0);
    }

    /**
     * isCacheEnabled reads this back: 0 or a negative time turns the cache off.
     */
    public void setCacheTime(long time) {
        if (preferences != null) {
            preferences.edit().putLong("cache_time", time).apply();
        }
    }

    /** 1 where the ad server's config has the SDK resolve its hosts through httpdns. */
    public int getHttpDnsMode() {
        return getInt("http_dns_mode", 0);
    }

    /** The switches of the SDK's own event reports, one bit each; all on until the server sets them. */
    public int getConfig() {
        // -1 has all 32 bits set, which is why every switch reads as on before a value is stored.
        return getInt("config", -1);
    }

    /** Ads are cached while the ad server's answer gave a cache time. */
    public boolean isCacheEnabled() {
        // 0, the default before any time is set, counts as off.
        return getCacheTime() > 0;
    }

    public void setClickThreshold(int threshold) {
        putInt("click_threshold", threshold);
    }

    public void setVibrateTime(int time) {
        putInt("vibrate_time", time);
    }
}
