/*
 * Receives package broadcasts, keeps only one action, and hands the package name from the intent's
 * data to ActionManager, which processes it on its worker thread.
 */
package com.vivo.mobilead.lifecycle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.crypto.StringDecryptor;

/**
 * 应用包广播的监听
 */
public class PackageChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents without an action or data are ignored.
        if (intent.getAction() == null) {
            return;
        }
        if (!intent.getAction().equals(StringDecryptor.decrypt(new byte[]{}, 174))) {
            return;
        }
        if (intent.getData() == null) {
            return;
        }
        String packageName = intent.getData().getSchemeSpecificPart();
        ActionManager.getInstance().onPackageBroadcast(packageName);
    }
}
