/*
 * Starts view intents built from a URL with the parameters appended, and the same parameters are
 * also copied in as string extras. jumpToClientActivity pins the intent to one package.
 * jumpToGameCenter leaves the target open, passes the package as an extra and adds NEW_TASK.
 */
package com.vivo.unionsdk.cmd;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.Map;

/**
 * 按页面地址跳转：本应用内的 SDK 页面，或游戏中心
 */
public class JumpUtils {

    public static void jumpToClientActivity(Activity activity, String url, String packageName, Map<String, String> params) {
        Intent intent = buildIntent(url, params);
        intent.setPackage(packageName);
        start(activity, intent);
    }

    public static void jumpToGameCenter(Activity activity, String url, String packageName, Map<String, String> extra) {
        Intent intent = buildIntent(url, extra);
        intent.putExtra(Intent.EXTRA_PACKAGE_NAME, packageName);
        // NEW_TASK makes the launched page start in a task of its own instead of the caller's.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        start(activity, intent);
    }

    private static Intent buildIntent(String url, Map<String, String> params) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(UrlHelpers.appendParams(url, params)));
        // A null map gives an intent with no extras, and the URL is then built from a null map.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        return intent;
    }

    private static void start(Activity activity, Intent intent) {
        try {
            // A missing target or any other launch failure is logged and not thrown, so callers
            // get no sign that nothing opened.
            activity.startActivity(intent);
        } catch (Exception e) {
            LOG.e("JumpUtils", "no page for " + intent.getData(), e);
        }
    }
}
