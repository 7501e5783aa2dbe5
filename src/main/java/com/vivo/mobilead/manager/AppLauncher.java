package com.vivo.mobilead.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.model.LinkInfo;
import com.vivo.mobilead.util.JumpUtils2;

import app.crypto.StringDecoder;

/**
 * Opens the mini program an ad links to (LinkInfo: its id as text, its page as url) in the platform's app,
 * the package the click brings up first on Android 10 (a hidden name).
 */
public class AppLauncher {
    private static AppLauncher instance;
    private final Context context;

    private AppLauncher(Context context) {
        // Only the application context is kept, so no Activity is held alive. The first caller's
        // context serves every later call.
        this.context = context.getApplicationContext();
    }

    /**
     * synchronized, so two first calls at once still build a single instance.
     */
    public static synchronized AppLauncher getInstance(Context context) {
        if (instance == null) {
            instance = new AppLauncher(context);
        }
        return instance;
    }

    /** Whether the click's ad came with a request id to launch for. */
    public boolean isValidRequest(String requestId) {
        return !TextUtils.isEmpty(requestId);
    }

    /** Whether the platform's app is installed. */
    public boolean isAvailable() {
        return JumpUtils2.isPackageInstalled(context, StringDecoder.decode(new byte[]{}, 106));
    }

    public boolean launch(LinkInfo linkInfo) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkInfo.url));
            intent.setPackage(StringDecoder.decode(new byte[]{}, 106));
            // The context is an application context, not an Activity, and starting an activity
            // from it needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
