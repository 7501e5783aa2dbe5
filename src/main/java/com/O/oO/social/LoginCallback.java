/*
 * Turns the outcome of a login begun by LoginRunnable into a bus event: it copies the payload
 * extras into a map for the debug log, then posts a tagged result.
 */
package com.O.oO.social;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

import app.cdkey.dialog.TaggedArgs;
import app.sdk.bridge.ResultPayload;
import app.sdk.bridge.ResultCallback;
import app.util2.LogUtils;

class LoginCallback implements ResultCallback {
    public final LoginRunnable owner;

    LoginCallback(LoginRunnable owner) {
        this.owner = owner;
    }

    public void onResult(ResultPayload payload) {
        HashMap<String, String> extras = new HashMap<>();
        payload.copyExtrasTo(extras);
        LogUtils.logD(SocialManager.TAG, "login: " + payload.getCode() + " " + extras);
        // Tag 0 marks a login result, and the flag is true only when the code equals 0.
        EventBus.getDefault().post(new TaggedArgs(0, payload.getCode() == 0));
    }
}
