/*
 * Each getter and setter first resolves the named private SharedPreferences file through prefs,
 * then reads one key with the caller's default or writes it.
 */
package app.util2;

import android.content.Context;
import android.content.SharedPreferences;

import app.core.bridge.AppBridge;

/**
 * Values kept under a store name and a key: each store is the SharedPreferences file of its name.
 */
public final class PrefsStore {

    /**
     * Null until init runs. It holds the application context, so this static field keeps no
     * activity alive.
     */
    private static Context context;

    private PrefsStore() {
    }

    /** Hands the store the context its files are read with; until then it is the application's. */
    public static void init(Context context) {
        PrefsStore.context = context.getApplicationContext();
    }

    private static SharedPreferences prefs(String name) {
        // If init has not run, AppBridge's context is used instead, so calls made before init
        // still resolve a file.
        Context base = context != null ? context : AppBridge.getInstance().getContext();
        // MODE_PRIVATE makes the file readable only by this app. A name with no file yet gives an
        // empty store.
        return base.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static boolean contains(String name, String key) {
        return prefs(name).contains(key);
    }

    public static boolean getBoolean(String name, String key, boolean defaultValue) {
        return prefs(name).getBoolean(key, defaultValue);
    }

    public static void setBoolean(String name, String key, boolean value) {
        // apply changes the in-memory values at once and writes to disk in the background, so a
        // getter called right after sees the new value.
        prefs(name).edit().putBoolean(key, value).apply();
    }

    public static int getInt(String name, String key, int defaultValue) {
        return prefs(name).getInt(key, defaultValue);
    }

    public static void setInt(String name, String key, int value) {
        prefs(name).edit().putInt(key, value).apply();
    }

    public static long getLong(String name, String key, long defaultValue) {
        return prefs(name).getLong(key, defaultValue);
    }

    public static void setLong(String name, String key, long value) {
        prefs(name).edit().putLong(key, value).apply();
    }

    public static String getString(String name, String key, String defaultValue) {
        // Returns defaultValue when the key is absent. A key stored under another type makes the
        // platform throw ClassCastException.
        return prefs(name).getString(key, defaultValue);
    }

    public static void setString(String name, String key, String value) {
        prefs(name).edit().putString(key, value).apply();
    }
}
