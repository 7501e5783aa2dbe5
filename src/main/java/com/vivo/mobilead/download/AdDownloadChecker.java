package com.vivo.mobilead.download;

import android.app.Activity;
import android.text.TextUtils;

import com.vivo.mobilead.util.JumpUtils2;

/** Whether the SDK downloads an ad's app itself: there is an activity to show it from and the app is not installed. */
public class AdDownloadChecker {

    public static boolean check(Activity activity, String packageName, long timestamp) {
        // The install lookup runs only once an activity and a package name are present.
        return activity != null && !TextUtils.isEmpty(packageName) && !JumpUtils2.isPackageInstalled(activity, packageName);
    }
}
