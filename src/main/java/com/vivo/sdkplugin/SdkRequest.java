/*
 * The private constructor keeps the caller's callback, activity and session values and registers
 * the steps, so create is the only way to build one. Calling the inherited execute runs the steps
 * one by one; once the last calls onSuccess, onPassed reports success to the shared AuthManager.
 */
package com.vivo.sdkplugin;

import android.app.Activity;

import com.vivo.sdkplugin.verify.AccountVerifier;
import com.vivo.sdkplugin.verify.FallbackVerifier;
import com.vivo.sdkplugin.verify.ParamVerifier;
import com.vivo.sdkplugin.verify.VerifyRequest;
import com.vivo.unionsdk.account.AuthManager;
import com.vivo.unionsdk.open.AuthenticCallback;

/**
 * 快捷验证请求：依次校验参数、账号与客户端能力
 */
public class SdkRequest extends VerifyRequest {
    private final AuthenticCallback callback;
    private final Activity activity;
    private final String appId;
    private final String sessionId;
    private final String openId;
    private final String token;

    private SdkRequest(AuthenticCallback callback, Activity activity, String appId, String sessionId, String openId, String token) {
        this.callback = callback;
        this.activity = activity;
        this.appId = appId;
        this.sessionId = sessionId;
        this.openId = openId;
        this.token = token;
        // Execute runs steps in the order added, so parameters are checked before the account and
        // the fallback step runs last.
        addStep(new ParamVerifier());
        addStep(new AccountVerifier());
        addStep(new FallbackVerifier());
    }

    public static SdkRequest create(AuthenticCallback callback, Activity activity, String appId, String sessionId, String openId, String token) {
        return new SdkRequest(callback, activity, appId, sessionId, openId, token);
    }

    @Override
    protected void onPassed() {
        // Reached only after every step has called onSuccess; the stored callback is not invoked
        // here.
        AuthManager.getInstance().onVerifySuccess();
    }

    public AuthenticCallback getCallback() {
        return callback;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getAppId() {
        return appId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getOpenId() {
        return openId;
    }

    public String getToken() {
        return token;
    }
}
