/*
 * Caches this app's version code and name from PackageManager in static fields and compares them
 * with values kept in PrefsStore, to tell whether the app changed since saveVersionInfo last ran.
 * getVersionCode fills both fields, so code that reads versionName must call it first.
 */
package app.update.version;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import app.util2.PrefsStore;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class AppVersionInfo {
    /**
     * -1 means not loaded yet; a failed lookup leaves it at -1, so the next call tries again.
     */
    public static long versionCode = -1L;
    public static String versionName = "";

    static {
        StringDecryptor.decrypt2(new byte[]{}, 204);
    }

    public static long getVersionCode(Context context) {
        if (versionCode == -1) {
            PackageManager packageManager = context.getPackageManager();
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                // From API 28 the long version code is read; before that, the int field.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    versionCode = packageInfo.getLongVersionCode();
                } else {
                    versionCode = packageInfo.versionCode;
                }
                versionName = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                versionCode = -1;
            }
        }
        return versionCode;
    }

    public static boolean needsUpdate(Context context) {
        // 如果没有保存过版本信息，或者版本有更新，返回true
       return !(PrefsStore.contains(StringDecryptor.decrypt2(new byte[]{}, 228), "")
                && PrefsStore.contains(StringDecryptor.decrypt2(new byte[]{}, 7), "")
                && getVersionCode(context) == PrefsStore.getLong(StringDecryptor.decrypt2(new byte[]{}, 223), "", -1) && versionName.equals(PrefsStore.getString(StringDecoder.decode(new byte[]{}, 23), "", "")));
    }

    public static void saveVersionInfo(Context context) {
        // Called first so that versionName is loaded before it is stored.
        long versionCode = getVersionCode(context);
        PrefsStore.setLong(StringDecryptor.decrypt2(new byte[]{}, 95), "", versionCode);
        PrefsStore.setString(StringDecoder.decode(new byte[]{}, 23), "", versionName);
    }
}
