package com.share.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.core.bridge.AppBridge;
import app.sdk.bridge.ResultCallback;
import app.sdk.bridge.ResultPayload;
import standin.SocialPlatform;

/**
 * The social agent of type 1 (WeChat): signs in, reads the signed-in user's data, shares, opens
 * mini-programs and the customer service through the social platform; it also asks the player for
 * permissions.
 */
public class WxAgent extends PlatformSdk {
    private SocialPlatform platform;
    private ResultPayload loginResult;
    private ResultPayload userInfo;

    @Override
    public void init(Context context, Runnable runnable) {
        // The agent counts as inited as soon as the platform instance is obtained. The runnable
        // then runs at once on the caller's thread.
        platform = SocialPlatform.get();
        runnable.run();
    }

    @Override
    public boolean isInited() {
        return platform != null;
    }

    @Override
    public boolean isSupport() {
        // Type 1 is usable as soon as init has run.
        return isInited();
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public void logout() {
        loginResult = null;
        // Only local state is cleared; the platform is not told.
        userInfo = null;
    }

    @Override
    public void login(ResultCallback resultCallback) {
        platform.signIn((code, data) -> {
            // Every sign-in replaces the result, failed ones too, so a failure after a success
            // makes isLogined false.
            loginResult = new ResultPayload(code, data);
            resultCallback.onResult(loginResult);
        });
    }

    @Override
    public void login(int loginType, ResultCallback resultCallback) {
        // loginType is ignored.
        login(resultCallback);
    }

    @Override
    public boolean isLogined() {
        // Only code 0 counts as signed in.
        return loginResult != null && loginResult.getCode() == 0;
    }

    @Override
    public ResultPayload getLoginResult() {
        return loginResult;
    }

    @Override
    public ResultPayload getUserInfo() {
        return userInfo;
    }

    /** The signed-in user's data, as the platform has it; none before a sign-in. */
    @Override
    public void updateUserInfo(ResultCallback resultCallback) {
        HashMap<String, String> account = new HashMap<>();
        if (isLogined()) {
            loginResult.copyExtrasTo(account);
        }
        // When not signed in, the map is empty and the platform is asked with a null openid.
        platform.userInfo(account.get("openid"), (code, data) -> {
            userInfo = new ResultPayload(code, data);
            resultCallback.onResult(userInfo);
        });
    }

    @Override
    public void updateUserInfo(ResultCallback resultCallback, int way) {
        // way is ignored.
        updateUserInfo(resultCallback);
    }

    /** The user's data as the game has it. */
    @Override
    public void setUserInfo(HashMap<String, String> hashMap) {
        // Code 0 with the map as a JSON object. It replaces whatever updateUserInfo read.
        userInfo = new ResultPayload(0, new JSONObject(hashMap).toString());
    }

    @Override
    public void share(HashMap<String, String> hashMap, ResultCallback resultCallback) {
        platform.share(hashMap, (code, data) -> resultCallback.onResult(new ResultPayload(code, data)));
    }

    /** The platform's pages answer through its own callbacks, none through an activity result. */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
    }

    /** Asks for the permissions not granted yet; the answer is 0 when all were granted already. */
    @Override
    public void askPeopleForSomething(int what, String[] permissions, String allowText, String denyText, ResultCallback resultCallback) {
        Activity activity = AppBridge.getInstance().getCurrentActivity();
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // With no current activity nothing counts as missing, so the answer is 0 and nothing
            // is asked.
            if (activity != null && activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            // The request code is what. The player's answer arrives later at the activity, not
            // through this callback.
            activity.requestPermissions(missing.toArray(new String[0]), what);
        }
        // Sent at once, before the player answers: 1 with the missing list, e.g.
        // "[android.permission.CAMERA]".
        resultCallback.onResult(new ResultPayload(missing.isEmpty() ? 0 : 1, String.valueOf(missing)));
    }

    @Override
    public void openWxCustomer(String corpId, String url, ResultCallback resultCallback) {
        platform.openCustomerService(corpId, url, (code, data) -> resultCallback.onResult(new ResultPayload(code, data)));
    }

    @Override
    public void launchMiniProgram(String id, String path) {
        platform.launchMiniProgram(id, path);
    }
}
