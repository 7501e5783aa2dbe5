/*
 * Gathers package information for ad requests. buildUserAppList joins the package names of up to
 * 300 installed non-system apps into one string. isPackageInstalled answers installed or not as 1
 * or 0, through a cache that keeps the ten entries read most recently. A cache timestamp is kept
 * both in a static field and in AdConfigManager, and it drives the one-hour expiry check. All
 * members are static, so the timestamp and the lazily created cache are shared by every caller in
 * the process.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;
import com.vivo.mobilead.manager.AdConfigManager;

public class AppUtils {
    /**
     * Created on the first isPackageInstalled call with usable arguments and then kept for the
     * process lifetime; it stores negative answers as well as positive ones.
     */
    private static PackageInstallCache packageCache;
    /**
     * Zero means no time has been set in this process, in which case getCacheTime falls back to
     * the value held by AdConfigManager.
     */
    private static long cacheTime;

    public AppUtils() {
    }

    /**
     * Returns an empty string for a null context or PackageManager, and also when no user app is
     * accepted. Otherwise the string starts with a decrypted prefix and each accepted name is
     * followed by a decrypted separator.
     */
    public static String buildUserAppList(Context context) {
        if (context != null && context.getPackageManager() != null) {
            StringBuilder appListSb = new StringBuilder();
            int count = 0;

            // Any exception, such as one from a PackageInfo whose applicationInfo is null, ends
            // the scan but keeps the names gathered so far.
            try {
                // 收集非系统应用的包名
                List appList = context.getPackageManager().getInstalledPackages(PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES);
                if (appList != null && appList.size() > 0) {
                    int maxAppCount = 300; // 最多300个
                    int i = 0;

                    // count grows only for apps that pass the filter, so skipped system apps don't
                    // use up the limit. With 500 user apps among 700 packages, the loop stops
                    // right after the 300th name is appended.
                    for (int length = appList.size(); i < length && count < maxAppCount; ++i) {
                        PackageInfo appInfo = (PackageInfo) appList.get(i);
                        // FLAG_SYSTEM is a single bit, so the masked value is 0 for user apps and
                        // positive for system apps.
                        if (appInfo != null && (appInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0 && !TextUtils.isEmpty(appInfo.packageName)) {
                            ++count;
                            // The prefix is added only once, before the first accepted name.
                            if (appListSb.length() == 0) {
                                appListSb.append(StringDecryptor.decrypt(new byte[]{}, 50));
                            }

                            appListSb.append(appInfo.packageName);
                            appListSb.append(StringDecryptor.decrypt(new byte[]{}, 16));
                        }
                    }
                }
            } catch (Exception e) {
            }

            // The last character of the built string is replaced by a decoded string; the length
            // check skips this when nothing or only one character was collected.
            if (appListSb.length() > 1) {
                appListSb.replace(appListSb.length() - 1, appListSb.length(), StringDecoder.decode(new byte[]{-106}, 235));
            }

            return appListSb.toString();
        } else {
            return "";
        }
    }

    public static boolean isRemoteFlagEnabled() {
        return PrivacyController.getInstance().canUseAppList();
    }

    public static boolean isCacheExpired() {
        // If cacheTime is set to T, the check turns true at T plus 3,600,001 ms, that is, strictly
        // more than one hour later.
        return System.currentTimeMillis() - getCacheTime() > 3600000L; // 1小时=60*60*1000L
    }

    private static long getCacheTime() {
        return cacheTime != 0 ? cacheTime : AdConfigManager.getInstance().getCacheTime();
    }

    /**
     * Returns 1 when PackageManager finds the package and 0 otherwise. An empty name or a null
     * context gives 0 without creating or touching the cache.
     */
    public static int isPackageInstalled(Context context, String packageName) {
        if (!TextUtils.isEmpty(packageName) && context != null) {
            if (packageCache == null) packageCache = new PackageInstallCache();
            return packageCache.isInstalled(context, packageName);
        }
        return 0;
    }

    /**
     * Updates both copies, so later isCacheExpired calls in this process measure from updateTime
     * through the field.
     */
    public static void setCacheTime(long updateTime) {
        cacheTime = updateTime;
        AdConfigManager.getInstance().setCacheTime(updateTime);
    }

    // 按访问顺序淘汰的缓存,最多保留10项
    public static class PackageInstallCache extends LinkedHashMap<String, Integer> {

        public PackageInstallCache() {
            // The third argument selects access order, so a read through get moves the entry to
            // the most recent end, and eviction drops the package that was read least recently.
            super(11, 1.0f, true);
        }

        public int isInstalled(Context context, String packageName) {
            // containsKey doesn't count as an access; the get that follows does, and it refreshes
            // the entry's position.
            if (containsKey(packageName)) {
                return get(packageName);
            } else {
                PackageInfo info = null;
                PackageManager pm = context.getPackageManager();
                if (pm != null) {
                    try {
                        info = pm.getPackageInfo(packageName, 0);
                    } catch (Exception ignore) {
                    }
                }
                // A failed lookup, such as an unknown package or a null PackageManager, leaves
                // info null and caches 0. An app installed later therefore keeps reading 0 until
                // its entry is evicted.
                int result = (info != null) ? 1 : 0;
                put(packageName, result);
                return result;
            }
        }

        @Override
        public boolean removeEldestEntry(Map.Entry eldest) {
            // LinkedHashMap calls this after each put; once an 11th entry arrives it returns true
            // and the eldest entry is removed, so at most 10 remain.
            return size() > 10;
        }
    }
}
