/*
 * Owns one process-wide ad cache that is built on the first init call and held in static fields.
 * init picks a cache directory on external storage when permissions and the privacy setting allow
 * it and on internal storage otherwise, then sets entry count and lifetime limits. put, evict,
 * getEntry, clearCache and getCachedPath do nothing, or return null or an empty string, until init
 * has run.
 */
package com.vivo.mobilead.manager;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.vivo.mobilead.cache.AdCache;
import com.vivo.mobilead.cache.AdCacheEntry;
import com.vivo.mobilead.cache.CacheRecord;
import com.vivo.mobilead.util.PrivacyController;

import java.io.File;

import app.crypto.StringDecryptor;

public class CacheManager {
    /**
     * Static, so every caller shares the same cache whichever instance they go through.
     */
    private static AdCache cache;
    private static boolean initialized = false;

    private CacheManager() {

    }

    public static class InstanceHolder {
        private static final CacheManager INSTANCE = new CacheManager();

        public static CacheManager getInstance() {
            return INSTANCE;
        }
    }

    public static CacheManager getInstance() {
        return CacheManager.InstanceHolder.getInstance();
    }

    /**
     * Synchronized so that concurrent first calls build only one cache; later calls are ignored
     * even with different limits.
     */
    public synchronized void init(Context context, int maxCount, int expire) {
        if (!initialized){
            initialized = true;
            cache = buildCache(context, maxCount, expire);
        }
    }

    private static AdCache buildCache(Context context, int maxCount, int expire) {
        File cacheDirectory = getCacheDirectory(context);
        AdCache.Builder builder = new AdCache.Builder(context).setDirectory(cacheDirectory);
        // Non-positive limits leave the builder's own defaults in place.
        if (maxCount > 0) {
            builder.setMaxEntries(maxCount);
        }
        if (expire > 0) {
            builder.setTtl(expire);
        }
        return builder.build();
    }

    private static File getCacheDirectory(Context context) {
        boolean hasPermission = false;
        int version = Build.VERSION.SDK_INT;
        //处理读写存储权限问题
        if (version < Build.VERSION_CODES.M) {
            hasPermission = true;
        } else {
            int hasWriteExternalPermission =
                    context.checkSelfPermission(StringDecryptor.decrypt(new byte[]{}, 237));
            int hasReadExternalPermission =
                    context.checkSelfPermission(StringDecryptor.decrypt(new byte[]{}, 26));
            hasPermission = hasWriteExternalPermission == PackageManager.PERMISSION_GRANTED
                    && hasReadExternalPermission == PackageManager.PERMISSION_GRANTED;
        }
        // From API 30 on, the result depends only on the all-files access grant, replacing the
        // read and write permission check above.
        if (version >= 30) {
            hasPermission = Environment.isExternalStorageManager();
        }

        // External storage also requires the privacy controller to allow writing there.
        boolean externalStorageAvailable = hasPermission && PrivacyController.getInstance().canUseWriteExternal();

        File directory;
        try {
            directory = externalStorageAvailable ?
                    new File(context.getExternalCacheDir(), StringDecryptor.decrypt(new byte[]{}, 223)) :
                    new File(context.getCacheDir(), StringDecryptor.decrypt(new byte[]{}, 57));

        } catch (Exception e) {
            // Any failure while choosing the directory falls back to the app's internal cache
            // directory.
            directory = new File(context.getCacheDir(), StringDecryptor.decrypt(new byte[]{}, 182));
        }
        return directory;

    }

    public static AdCache getCache() {
        // Returns null until init has completed, even if another thread is building the cache.
        if (initialized) {
            return cache;
        }
        return null;
    }

    public void put(String key, CacheRecord record) {
        // Null records are dropped rather than passed to the cache.
        if (cache != null && record != null) {
            cache.put(key, record);
        }
    }

    public void evict(String key) {
        if (cache != null) {
            cache.remove(key);
        }
    }

    public AdCacheEntry getEntry(String key) {
        if (cache != null) {
            return cache.get(key);
        }
        return null;
    }

    public void clearCache() {
        if (cache != null) {
            cache.clear();
        }
    }

    public String getCachedPath(String key) {
        if (cache != null) {
            // Returns an empty string instead of null when the cache has not been built.
            return cache.getPath(key, true);
        }
        return "";
    }
}
