package com.filetask;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.File;

import app.crypto.StringDecryptor;
import app.notify.NotificationHelper;
import app.util2.FileOpener;

/**
 * Taps on the app's notifications: a finished download's opens its file, any other brings the game
 * to the front.
 */
public class FileActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // the key NotificationHelper gives a download's notification
        String key = intent.getStringExtra(StringDecryptor.decrypt2(new byte[]{}, 230));
        // With no key, or a key with no known file, the tap opens the app instead.
        File file = key == null ? null : NotificationHelper.getInstance(context).getFile(key);
        if (file != null) {
            FileOpener.openFile(context, file);
            return;
        }
        // This is null when the package has no launcher activity, and then the tap does nothing.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            // NEW_TASK is required to start an activity from a receiver's context.
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launch);
        }
    }
}
