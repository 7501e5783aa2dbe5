/*
 * Wraps one multi-process MMKV instance selected by mmapID, and every getter and setter opens it
 * through getMMKV. init must run before any access: it initializes MMKV if no root directory is
 * set, runs the migration in checkLsn, and then calls UsageTimer.init, which reads and writes
 * through this store.
 */
package app.util2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

import com.tencent.mmkv.MMKV;

/**
 * 基于 MMKV 的键值存储封装（多进程模式）。
 */
public final class MmkvStore {
    /**
     * Set after the first init. Later calls skip MMKV setup and migration but still rerun
     * UsageTimer.init.
     */
    private static boolean inited;

    private MmkvStore() {
    }

    /**
     * MMKV 实例的 mmapID，用于隔离不同 MMKV 实例。
     */
    private static final String mmapID = new String(decrypt(new byte[]{}, 29));

    /**
     * Walking from the last byte down to index 1, each byte is XORed with its left neighbour, then
     * the first byte is XORed with pwd. Example: {5, 3} with pwd 1 sets index 1 to 3^5 = 6 and
     * index 0 to 5^1 = 4, giving {4, 6}. The input array itself is changed and returned.
     */
    private static byte[] decrypt(byte[] data, Integer pwd) {
        if (data.length == 0) {
            // The hidden text was taken out: a stand-in text made from the key, as the decoders give.
            return ("MmkvStore.decrypt." + pwd).getBytes();
        }
        // Going backwards matters, because data[i1 - 1] is still unchanged when it is read.
        for (int i1 = data.length - 1; i1 > 0; i1--) {
            data[i1] = (byte) (data[i1] ^ data[(i1 - 1)]);
        }
        data[0] = (byte) (data[0] ^ pwd);
        return data;
    }

    public static void init(Context context) {
        if (!inited) {
            if (TextUtils.isEmpty(MMKV.getRootDir())) {
                MMKV.initialize(context);
            }
            // Must follow MMKV initialization, because checkLsn reads and writes MMKV.
            checkLsn(context);
        }

        // Outside the guard, so every init call restarts the session in UsageTimer.
        UsageTimer.sharedInstance().init();
        inited = true;
    }


    /**
     * 首次运行时把旧存储中的数据迁移到当前 MMKV 实例，完成后写入标记。
     */
    private static void checkLsn(Context ctx) {
        // Migration is skipped when the int read here is non-zero or the boolean read here is
        // true.
        int currentValue = getInt(StringDecoder.decode(new byte[]{}, 229), 0);
        boolean migrated = getBoolean(StringDecryptor.decrypt(new byte[]{}, 193), false);
        if (currentValue != 0 || migrated) {
            return;
        }
        int legacyFlag = MMKV.defaultMMKV().getInt(StringDecoder.decode(new byte[]{}, 217), 0);
        // If the flag read from the default MMKV instance is 0, only one int is copied from it.
        // Otherwise the whole named SharedPreferences file is imported into this instance.
        if (legacyFlag == 0) {
            int legacyValue = MMKV.defaultMMKV().getInt(
                    StringDecoder.decode(new byte[]{}, 2), 0);
            putInt(StringDecoder.decode(new byte[]{}, 165), legacyValue);
        } else {
            SharedPreferences legacyPrefs = ctx.getSharedPreferences(StringDecoder.decode(new byte[]{}, 200),
                    Context.MODE_PRIVATE);
            getMMKV().importFromSharedPreferences(legacyPrefs);
        }
        // Written after either branch has finished.
        putBoolean(StringDecryptor.decrypt(new byte[]{}, 83), true);
    }

    public static MMKV getMMKV() {
        // MULTI_PROCESS_MODE lets several processes of the app share the same storage, and every
        // call opens it by the same mmapID.
        return MMKV.mmkvWithID(mmapID, MMKV.MULTI_PROCESS_MODE);
    }

    public static int getInt(String key, int defaultValue) {
        return getMMKV().getInt(key,defaultValue);
    }

    public static void putInt(String key, int value) {
        getMMKV().putInt(key,value);
    }

    public static long getLong(String key, long defaultValue) {
        return getMMKV().getLong(key,defaultValue);
    }

    public static void putLong(String key, long value) {
        getMMKV().putLong(key,value);
    }

    public static String getString(String key, String defaultValue) {
        return getMMKV().getString(key,defaultValue);
    }

    public static void putString(String key, String value) {
        getMMKV().putString(key,value);
    }

    public static float getFloat(String key, float defaultValue) {
        return getMMKV().getFloat(key, defaultValue);
    }

    public static void putFloat(String key, float value) {
        getMMKV().putFloat(key,value);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getMMKV().getBoolean(key,defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        getMMKV().putBoolean(key,value);
    }

    public static boolean contains(String key) {
        return getMMKV().contains(key);
    }

    public static void remove(String key) {
        getMMKV().remove(key);
    }

    public static void clear() {
        getMMKV().clearAll();
    }
}
