/*
 * Runs as a SafetyTask: doTask asks CookieSyncManager to load cookies for the activity. Once that
 * callback fires, it posts a LoginUiTask that wraps this task, so the login page opens only after
 * the cookies are restored.
 */
package com.vivo.unionsdk.client;

import android.app.Activity;

import com.vivo.unionsdk.account.CookieSyncManager;
import com.vivo.unionsdk.account.LoadCallback;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

/**
 * 网页登录：先恢复保存的 Cookie，再在主线程打开登录页
 */
public class LoginTask extends SafetyTask {
    public final BaseSdkClient client;
    public final Activity activity;

    public LoginTask(BaseSdkClient client, Activity activity) {
        this.client = client;
        this.activity = activity;
    }

    @Override
    public void doTask() {
        CookieSyncManager.getInstance(activity).loadCookies(new LoadCallback() {
            @Override
            public void onComplete() {
                // Posting keeps the UI step on the main thread, whichever thread the cookie
                // callback runs on.
                ThreadUtils.runOnUiThread(new LoginUiTask(new LoginStep(LoginTask.this)));
            }
        });
    }
}
