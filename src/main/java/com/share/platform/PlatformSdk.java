/*
 * Defines the base contract that each platform adapter extends. A subclass must supply its init
 * state, support check, type, login and logout, user info, sharing, activity-result handling and
 * permission requests. Results go back through ResultCallback arguments or come out as
 * ResultPayload values. Lifecycle hooks and optional features default to doing nothing or
 * returning null or false. showText is the only method with a real default body.
 */
package com.share.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Toast;

import java.util.HashMap;

import app.sdk.bridge.ResultCallback;
import app.sdk.bridge.ResultPayload;
import app.core.bridge.AppBridge;

public abstract class PlatformSdk {
    /**
     * Each lifecycle hook is a no-op here, so a subclass overrides only the ones it needs.
     */
    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onSaveInstanceState(Activity activity, Bundle bundle) {
    }

    public void onConfigurationChanged(Activity activity, Configuration configuration) {
    }

    /**
     * The default never runs the runnable; a subclass that overrides init decides whether and when
     * to run it.
     */
    public void init(Context context, Runnable runnable) {
    }
    public abstract boolean isInited();
    public abstract boolean isSupport();

    /**
     * Null here means the adapter supplies no app id, so callers must check for it.
     */
    public String getAppid() {
        return null;
    }

    public abstract int getType();

    public void showText(String text) {
        // The Context comes from AppBridge's getContextOrApp. Toast.makeText needs a thread with a
        // Looper, so a call made off the main thread must be posted there.
        Context c = AppBridge.getInstance().getContextOrApp();
        Toast msg = Toast.makeText(c, text, Toast.LENGTH_SHORT);
        msg.show();
    }

    /**
     * By default this does nothing and never invokes the callback. It is separate from the
     * abstract login(ResultCallback) that every subclass must implement.
     */
    public void login(int loginType, ResultCallback resultCallback) {
    }

    public void setUserInfo(HashMap<String, String> hashMap) {
    }

    public abstract void logout();

    public abstract void login(ResultCallback resultCallback);

    public abstract boolean isLogined();

    public abstract ResultPayload getLoginResult();

    public abstract ResultPayload getUserInfo();

    public abstract void updateUserInfo(ResultCallback resultCallback);

    public abstract void updateUserInfo(ResultCallback resultCallback, int way);

    public abstract void share(HashMap<String, String> hashMap, ResultCallback resultCallback);

    public void shareWithDialog(HashMap<String, String> hashMap, ResultCallback resultCallback) {
    }

    public void invite(HashMap<String, String> hashMap) {
    }

    public void invite(HashMap<String, String> hashMap, ResultCallback resultCallback) {
    }

    /**
     * This returns a boxed Boolean, false by default, so an override could also return null.
     */
    public Boolean inviteEnable() {
        return false;
    }

    /**
     * The default returns null, not an empty map.
     */
    public HashMap<String, String> getBaseInfo() {
        return null;
    }

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent);

    /**
     * Every adapter must implement this request; its outcome goes back through resultCallback.
     */
    public abstract void askPeopleForSomething(int what, String[] permissions, String allowText, String denyText, ResultCallback resultCallback);

    public void openApplication() {
    }

    /**
     * The default does nothing, so resultCallback is never called unless a subclass overrides
     * this.
     */
    public void openWxCustomer(String corpId, String url, ResultCallback resultCallback) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void launchMiniProgram(String id, String path) {
    }
}
