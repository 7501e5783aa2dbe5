/*
 * App and device helpers: package version lookups, the current process name, environment checks,
 * killing the process, opening a browser, lenient string parsing, and the SHA-256 of an apk's
 * signing certificate. Lookups that can fail return -1, null or the given fallback instead of
 * throwing.
 */
package com.vivo.unionsdk.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import com.vivo.unionsdk.SdkBootstrap;
import com.vivo.unionsdk.client.loader.PluginClassLoader;

import java.io.InputStream;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class Helpers {

    /**
     * @return 应用版本号，未安装时返回 -1
     */
    public static int getAppVersionCode(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        return info == null ? -1 : info.versionCode;
    }

    public static String getAppVersionName(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        return info == null ? null : info.versionName;
    }

    /**
     * Any PackageManager failure, such as an uninstalled package, gives null. The version getters
     * turn that into -1 or null.
     */
    private static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * @return 本应用的 versionName_versionCode
     */
    public static String formatPackageVersion(Context context) {
        String pkg = context.getPackageName();
        // For example, versionName 1.2.0 with versionCode 120 gives 1.2.0_120, and a failed lookup
        // gives null_-1.
        return getAppVersionName(context, pkg) + "_" + getAppVersionCode(context, pkg);
    }

    public static String getCurrentProcessNameNew(Context context) {
        // Android 9 and later give the name directly. Older versions scan the running processes
        // for this pid and return null when none matches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                return info.processName;
            }
        }
        return null;
    }

    public static boolean isVivoMobile() {
        // Compares the manufacturer with a fixed maker name, ignoring case.
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * @return 当前代码是否由动态插件的类加载器加载
     */
    public static boolean isDynamicEnv() {
        return Helpers.class.getClassLoader() instanceof PluginClassLoader;
    }

    /**
     * @return 本应用是否为非系统应用
     */
    public static boolean isThirdApp() {
        Context context = SdkBootstrap.getContext();
        // False while the bootstrap context is unset. Otherwise it is true when the FLAG_SYSTEM
        // bit is clear.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) == 0;
    }

    public static void killCurrentProcess() {
        Process.killProcess(Process.myPid());
    }

    public static void openByBrowser(Activity activity, String url) {
        try {
            // A bad URL, or no app able to view it, is logged instead of thrown.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            LOG.e("Helpers", "no browser for " + url, e);
        }
    }

    public static boolean stringToBoolean(String value, boolean def) {
        // Null or empty gives def. Any other text except a case-insensitive true gives false, so
        // yes becomes false.
        return TextUtils.isEmpty(value) ? def : Boolean.parseBoolean(value);
    }

    public static int stringToInt(String value, int def) {
        try {
            // Null, non-numeric or out-of-range text gives def; for example, 3000000000 does not
            // fit in an int.
            return Integer.parseInt(value);
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * @return apk 签名证书的 SHA-256，读不到时返回 null
     */
    public static String getSignatureSha256(String apkPath) {
        try (JarFile jar = new JarFile(apkPath)) {
            JarEntry entry = jar.getJarEntry("AndroidManifest.xml");
            try (InputStream in = jar.getInputStream(entry)) {
                while (in.read(new byte[8192]) != -1) {
                    // 证书在读完条目后才可用
                }
            }
            // Only the first certificate is hashed. A missing manifest entry or an unsigned apk
            // throws inside the try, so the method returns null.
            Certificate[] certs = entry.getCertificates();
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            return FileUtils.toHex(md.digest(certs[0].getEncoded()));
        } catch (Exception e) {
            return null;
        }
    }
}
