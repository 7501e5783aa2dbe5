/*
 * Mutable pairing of an Activity with an int state; ClientPolicyImpl passes a SparseArray of these
 * to LoginStateManager.
 */
package com.vivo.unionsdk.open.shared;

import android.app.Activity;

/**
 * 记录的 Activity 与其生命周期状态（1 创建 ... 6 销毁）
 */
public class ActivityInfo {
    public Activity mActivity;
    public int mState;

    public ActivityInfo(Activity activity, int state) {
        mActivity = activity;
        mState = state;
    }
}
