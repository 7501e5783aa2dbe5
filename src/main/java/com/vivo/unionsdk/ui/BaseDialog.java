/*
 * Base for SDK screens that DialogHostActivity builds by reflection and then drives, passing on
 * create, resume, back, permission and destroy events. The hooks do nothing by default,
 * onBackPressed reports the key as unhandled, and getType picks the full-page layout. The screen
 * shares the host activity, so finish and close end that whole activity.
 */
package com.vivo.unionsdk.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.Window;

import java.util.Map;

/**
 * SDK 页面：在 {@link DialogHostActivity} 中显示，随宿主的生命周期回调
 */
public class BaseDialog {
    protected final Activity activity;
    protected final Map<String, String> params;
    // 调用方应用的标识，即其包名
    protected final String appId;

    /**
     * Subclasses must keep this exact (Activity, Map) signature, because the host looks the
     * constructor up by these two parameter types.
     */
    public BaseDialog(Activity activity, Map<String, String> params) {
        this.activity = activity;
        this.params = params;
        this.appId = activity.getPackageName();
    }

    public void onCreate() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    /**
     * @return 已处理返回键时返回 true
     */
    public boolean onBackPressed() {
        return false;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void lockPortrait() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * @return 0 为整页，1 为透明背景上的对话框
     */
    public int getType() {
        return 0;
    }

    public Window getWindow() {
        return activity.getWindow();
    }

    public void finish() {
        activity.finish();
    }

    public void close() {
        finish();
    }
}
