/*
 * Wraps the private union_config SharedPreferences file. saveConfig writes a map of strings in one
 * batch, and getString reads one key back with a default.
 */
package com.vivo.unionsdk.config;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * 云端配置的本地存储
 */
public class ConfigStore {
    private final SharedPreferences prefs;

    public ConfigStore(Context context) {
        // Uses the application context so that the store does not hold on to an Activity.
        prefs = context.getApplicationContext().getSharedPreferences("union_config", Context.MODE_PRIVATE);
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public void saveConfig(Map<String, String> config) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, String> entry : config.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        // apply makes the values visible in memory at once and writes to disk in the background;
        // keys missing from the map keep their old values.
        editor.apply();
    }
}
