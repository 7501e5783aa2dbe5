/*
 * Contract that every SDK client fulfils. VivoUnionSDK forwards game calls to one, SdkCall.call
 * routes named calls to its doCall, and ClientPolicyImpl creates both the full and the degrade
 * implementations.
 */
package com.vivo.unionsdk.open.shared;

import android.app.Activity;
import android.content.Context;

import com.vivo.sdkplugin.config.PluginInfo;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.template.SdkCall;

import java.util.List;
import java.util.Map;

/**
 * SDK 客户端：游戏侧的每个调用由它完成
 */
public interface ISdkClient {
    String getVersion();

    /**
     * initCallback may be null, since the public VivoUnionSDK.initSdk passes none.
     */
    void initSdk(Context context, String appId, Map<String, String> configInfo, SdkInitCallback sdkInitCallback, InitCallback initCallback);

    void login(Activity activity);

    void registerAccountCallback(Activity activity, VivoAccountCallback callback);

    void registerLoginInfo(Activity activity, String openId, String token, String expireTime, String loginExtra);

    /**
     * Returns user data as PluginInfo, the same type that RestoreLoginStateCommand turns into
     * parameters.
     */
    PluginInfo getUserInfo(String pkgName);

    void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback);

    void payNowV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int productType);

    void payForGame(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback);

    void payWithhold(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback);

    void paySign(Activity activity, SignPayInfo signPayInfo, SignPayResultCallback callback);

    void recharge(Activity activity, VivoRechargeInfo info, VivoPayCallback callback);

    /**
     * Reached from VivoUnionSDK.queryMissOrderResult with a single order number.
     */
    void queryOrderResult(String orderNumber);

    /**
     * Registered from VivoUnionSDK.registerMissOrderEventHandler.
     */
    void registerOrderResultEventHandler(Context context, MissOrderEventHandler handler);

    /**
     * gotSuccess is false when the game uses the one-argument reportOrderComplete.
     */
    void reportOrderComplete(List<String> orderNumbers, boolean gotSuccess);

    void reportRoleInfo(VivoRoleInfo roleInfo);

    void registerSecretaryHandler(Context context, SecretaryHandler handler);

    void requestCommunityInfo(VivoCommunityCallback callback);

    void reset();

    void sendCommand(Context context, String cmd, String params, VivoCallback callback);

    void showCoolLight(int time);

    void fillRealNameInfo(Activity activity, FillRealNameCallback callback);

    void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback);

    void cancelVibrate();

    void gameVibrate(int time);

    void queryVibrateStatus(VibrateStatusCallback callback);

    void jumpTo(VivoConstants.JumpType type);

    void jumpGameCenter(Activity activity);

    void exit(Activity activity, VivoExitCallback callback);

    /**
     * Receives each SdkCall from SdkCall.call and can read its name, context and callback.
     */
    void doCall(SdkCall call);

    void doAuthentication(AuthenticCallback callback, Activity activity, String appId);

    void getChannelInfo(ChannelInfoCallback callback);

    void onCrash(Throwable cause);

    /**
     * Called through VivoUnionSDK.onPrivacyAgreed with the game's context.
     */
    void onPrivacyAgreed(Context context);
}
