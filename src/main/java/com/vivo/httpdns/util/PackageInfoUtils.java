/*
 * Reads this app's package name, application meta-data and version code and name from
 * PackageManager, and memoizes each in a static field so later calls skip PackageManager. The
 * caches are plain statics with no locking. getMetaData builds on getApplicationInfo, and the
 * version getters build on getPackageInfo; both swallow NameNotFoundException and return null. The
 * remaining helpers shorten or filter a given name and treat the app's own package name as empty.
 */
package com.vivo.httpdns.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import com.vivo.httpdns.log.HttpDnsLogger;

public class PackageInfoUtils {
    private static String versionCodeCache;
    private static String versionNameCache;
    private static Bundle metaDataCache;
    private static String packageNameCache;
    public static final String nullPlaceholder = null;
    private static final String nullName = null;

    public PackageInfoUtils() {
    }

    public static String getCachedPackageName(Context context) {
        // An empty cache triggers a new lookup on each call, so an empty package name is never
        // treated as cached.
        if (TextUtils.isEmpty(packageNameCache)) {
            packageNameCache = context.getPackageName();
        }

        return packageNameCache;
    }

    @Nullable
    public static ApplicationInfo getApplicationInfo(Context context) {
        String packageName = context.getPackageName();

        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                // GET_META_DATA is needed for ApplicationInfo.metaData to be filled in, which
                // getMetaData relies on.
                return packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            }
        } catch (PackageManager.NameNotFoundException e) {
            if (HttpDnsLogger.traceEnabled) {
                HttpDnsLogger.errorLogWithThrowable(StringDecoder.decode(new byte[]{}, 146), StringDecryptor.decrypt2(new byte[]{}, 125), e);
            }
        }

        return null;
    }

    @Nullable
    public static Bundle getMetaData(Context context) {
        if (context == null) {
            return null;
        } else {
            // A null result is not remembered: when the app has no meta-data, every call queries
            // PackageManager again.
            if (metaDataCache == null) {
                ApplicationInfo applicationInfo = getApplicationInfo(context);
                metaDataCache = applicationInfo != null ? applicationInfo.metaData : null;
            }

            return metaDataCache;
        }
    }

    @Nullable
    private static PackageInfo getPackageInfo(Context context) {
        String packageName = context.getPackageName();

        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                return packageManager.getPackageInfo(packageName, 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            if (HttpDnsLogger.traceEnabled) {
                HttpDnsLogger.errorLogWithThrowable(StringDecryptor.decrypt2(new byte[]{}, 21), StringDecryptor.decrypt2(new byte[]{}, 77), e);
            }
        }

        return null;
    }

    public static String getVersionCode(Context context) {
        // A null context gets a decoded fallback that is not cached, so a later call with a real
        // context still performs the lookup.
        if (context == null) {
            return StringDecoder.decode(new byte[]{}, 197);
        } else {
            if (versionCodeCache == null) {
                PackageInfo packageInfo = getPackageInfo(context);
                // A missing PackageInfo caches "-1" permanently, so later calls do not retry.
                versionCodeCache = String.valueOf(packageInfo != null ? packageInfo.versionCode : -1);
            }

            return versionCodeCache;
        }
    }

    public static String getVersionName(Context context) {
        if (context == null) {
            return StringDecryptor.decrypt2(new byte[]{}, 135);
        } else {
            if (versionNameCache == null) {
                PackageInfo packageInfo = getPackageInfo(context);
                // An empty versionName is treated like a missing package and replaced by the
                // decoded fallback, which is then cached.
                if (packageInfo != null && !TextUtils.isEmpty(packageInfo.versionName)) {
                    versionNameCache = packageInfo.versionName;
                } else {
                    versionNameCache = StringDecoder.decode(new byte[]{}, 151);
                }
            }

            return versionNameCache;
        }
    }

    /**
     * Splits the version name on a decoded regex. One to three segments give only the last one.
     * Four or five segments give everything from index 2 on. Six or more give the last three.
     * Remaining segments are rejoined with the decoded joiner. Example: a,b,c,d,e gives c, d, e
     * joined. Seven segments a..g give e, f, g joined.
     */
    private static String trimVersionSegments(@Nullable String fullVersionName) {
        if (TextUtils.isEmpty(fullVersionName)) {
            return "";
        } else {
            int firstSegment = 2;
            String separator = StringDecoder.decode(new byte[]{}, 155);
            String joiner = StringDecryptor.decrypt2(new byte[]{}, 158);
            String[] valueArray = fullVersionName.split(separator);
            int len = valueArray.length;
            // split can return an empty array when the text holds only separators, and then the
            // input is returned unchanged.
            if (len <= 0) {
                return fullVersionName;
            } else if (len <= 3) {
                return valueArray[len - 1];
            } else {
                String result = "";

                for(int i = len >= 6 ? len - 3 : firstSegment; i < len; ++i) {
                    result = result + valueArray[i];
                    if (i != len - 1) {
                        result = result + joiner;
                    }
                }

                return result;
            }
        }
    }

    public static String getTrimmedName(Context context, String name) {
        if (context == null) {
            return trimVersionSegments(name);
        } else {
            // The app's own package name or an empty name gives an empty string, so only other
            // names are shortened.
            return !TextUtils.isEmpty(name) && !context.getPackageName().equals(name) ? trimVersionSegments(name) : "";
        }
    }

    public static String getPackageOrDefault(Context context, String packageName) {
        return TextUtils.isEmpty(packageName) ? context.getPackageName() : packageName;
    }

    public static String getSafeName(Context context, String name) {
        // As in getTrimmedName, the app's own package name becomes empty before the decoded regex
        // replacement runs.
        name = !TextUtils.isEmpty(name) && !name.equals(context.getPackageName()) ? name : "";
        return name.replaceAll(StringDecryptor.decrypt2(new byte[]{}, 107), StringDecryptor.decrypt2(new byte[]{}, 143));
    }
}
