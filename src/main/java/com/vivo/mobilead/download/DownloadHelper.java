package com.vivo.mobilead.download;

import android.content.Context;

import com.vivo.ic.dm.DownloadManager;
import com.vivo.mobilead.manager.ActivityTracker;
import com.vivo.mobilead.util.JumpUtils2;

import java.io.File;

/** Where an ad's app is downloaded to (one apk an app, by its package) and what is kept there. */
public class DownloadHelper {

    public static String getApkPath(Context context, String packageName) {
        // For example, package com.example.app gives <files>/apk/com.example.app.apk.
        return new File(getApkDir(context), packageName + ".apk").getPath();
    }

    /** The file the download engine writes this app's apk to. */
    public static String getFileName(String packageName) {
        return getApkPath(ActivityTracker.getInstance().getContext(), packageName);
    }

    /** The download kept for this URL, -1 when there is none. */
    public static long queryDownloadId(String uri, String packageName) {
        return DownloadManager.getInstance().query(uri);
    }

    /** Whether this app's apk is downloaded whole. */
    public static boolean isApkFileValid(Context context, String packageName, long timestamp) {
        File file = new File(getApkPath(context, packageName));
        // Any non-empty regular file counts as whole.
        return file.isFile() && file.length() > 0;
    }

    public static void deleteApk(String packageName) {
        new File(getFileName(packageName)).delete();
    }

    /** Deletes the apks of apps installed by now. */
    public static void cleanCache() {
        Context context = ActivityTracker.getInstance().getContext();
        File[] files = getApkDir(context).listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            String name = files[i].getName();
            // Strips the four characters of ".apk" to get back the package name that getApkPath
            // built the file from.
            if (name.endsWith(".apk") && JumpUtils2.isPackageInstalled(context, name.substring(0, name.length() - 4))) {
                files[i].delete();
            }
        }
    }

    private static File getApkDir(Context context) {
        // Under the app's private files directory.
        return new File(context.getFilesDir(), "apk");
    }
}
