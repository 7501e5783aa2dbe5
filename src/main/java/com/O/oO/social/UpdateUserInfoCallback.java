/*
 * Handles the result of a user-info update started with option 0. After logging the code and
 * extras, it posts the same tag-2 event as the alternate callback, carrying the success flag (code
 * 0) and the payload data.
 */
package com.O.oO.social;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

import app.cdkey.dialog.TaggedArgs;
import app.sdk.bridge.ResultPayload;
import app.sdk.bridge.ResultCallback;
import app.util2.LogUtils;

class UpdateUserInfoCallback implements ResultCallback {
    public final UpdateUserInfoRunnable owner;

    UpdateUserInfoCallback(UpdateUserInfoRunnable owner) {
        this.owner = owner;
    }

    public void onResult(ResultPayload payload) {
        HashMap<String, String> extras = new HashMap<>();
        payload.copyExtrasTo(extras);
        LogUtils.logD(SocialManager.TAG, "user info: " + payload.getCode() + " " + extras);
        EventBus.getDefault().post(new TaggedArgs(2, payload.getCode() == 0, payload.getData()));
    }
}
