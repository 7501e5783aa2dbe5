/*
 * Logs the dynamic-environment flag together with the hook config, then hands the continuation
 * task to the UI thread.
 */
package com.vivo.unionsdk.dynamic.client.hook;

import android.content.Context;

import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

/**
 * 动态插件需要的挂钩；不在插件中运行时无需挂钩，直接继续初始化
 */
public class HookInstaller {

    public static void install(Context context, String hookConfig, SafetyTask onInstalled) {
        LOG.d("HookInstaller", "dynamic=" + Helpers.isDynamicEnv() + " config=" + hookConfig);
        // onInstalled is posted whatever the config says, so initialization always continues on
        // the UI thread.
        ThreadUtils.runOnUiThread(onInstalled);
    }
}
