/*
 * Process-wide singleton that keeps the record of a single downloaded module in the private
 * preferences file union_plugin, with one key per ModuleInfo field. save overwrites the previous
 * record and getModuleInfo rebuilds it, so only the latest module is held.
 */
package com.vivo.unionsdk.update;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存已下载的动态模块信息
 */
public class PluginStore {
    private static PluginStore instance;
    private final SharedPreferences prefs;

    private PluginStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("union_plugin", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized, so concurrent first calls create just one instance. The context passed on
     * later calls is ignored.
     */
    public static synchronized PluginStore getInstance(Context context) {
        if (instance == null) {
            instance = new PluginStore(context);
        }
        return instance;
    }

    public ModuleInfo getModuleInfo() {
        // The url key decides whether a record exists. Putting a null string removes its key, so a
        // module saved with a null url reads back as no record.
        if (!prefs.contains("url")) {
            return null;
        }
        ModuleInfo info = new ModuleInfo();
        info.packageName = prefs.getString("packageName", null);
        info.url = prefs.getString("url", null);
        info.md5 = prefs.getString("md5", null);
        info.versionCode = prefs.getInt("versionCode", 0);
        info.pluginVersion = prefs.getInt("pluginVersion", 0);
        info.priority = prefs.getInt("priority", 0);
        // A missing status reads as -1, the not-installed value.
        info.status = prefs.getInt("status", -1);
        info.enabled = prefs.getBoolean("enabled", false);
        return info;
    }

    public void save(ModuleInfo info) {
        // apply updates the in-memory values at once and writes the file in the background.
        prefs.edit().putString("packageName", info.packageName).putString("url", info.url)
                .putString("md5", info.md5).putInt("versionCode", info.versionCode)
                .putInt("pluginVersion", info.pluginVersion).putInt("priority", info.priority)
                .putInt("status", info.status).putBoolean("enabled", info.enabled).apply();
    }
}
