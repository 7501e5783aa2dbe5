/*
 * Sends almost every client operation straight to the PayCenter singleton, overriding many of the
 * base class's empty methods. initSdk first runs the shared startup and then initializes
 * PayCenter, but skips that when the base marked this process as not the main one. Besides
 * initSdk, only order-result handler registration checks that flag; every other call reaches
 * PayCenter in any process. User info is looked up through the plugin manager instead, and the
 * real-name fill call does nothing.
 */
package com.vivo.unionsdk.client;

import android.app.Activity;
import android.content.Context;

import com.vivo.sdkplugin.config.PluginInfo;
import com.vivo.sdkplugin.config.PluginManager;
import com.vivo.unionsdk.account.PayCenter;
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
import com.vivo.unionsdk.utils.LOG;

import java.util.List;
import java.util.Map;

import app.crypto.StringDecoder;

public class VivoSdkClient extends BaseSdkClient {

    @Override
    public void initSdk(Context context, String appId, Map<String, String> configInfo, SdkInitCallback callback, InitCallback initCallback) {
        // Must run first: it parses this.configInfo and sets otherProcess, both read below, and
        // any exception it throws stops the call before PayCenter is touched.
        super.initSdk(context, appId, configInfo, callback, initCallback);
        if (otherProcess) {
            LOG.d(StringDecoder.decode(new byte[0], 61), StringDecoder.decode(new byte[0], 140));
            return;
        }
        // Receives the parsed config object, including any app type default filled in by the
        // process check.
        PayCenter.getInstance().init(context, appId, false, this.configInfo);
    }

    @Override
    public void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        // Payment calls are passed through unchanged; checking the order and reporting the result
        // are left to PayCenter and the callback.
        PayCenter.getInstance().payV2(activity, payInfo, callback);
    }

    @Override
    public void payNowV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int productType) {
        PayCenter.getInstance().payNowV2(activity, payInfo, callback, productType);
    }

    @Override
    public void queryOrderResult(String orderNumber) {
        PayCenter.getInstance().queryOrderResult(orderNumber);
    }

    @Override
    public void payForGame(Activity activity, VivoPayInfo mideDexInfo, VivoPayCallback mideDexCallback) {
        // Overrides the empty base version, so game payments now reach PayCenter.
        PayCenter.getInstance().payForGame(activity, mideDexInfo, mideDexCallback);
    }

    @Override
    public void login(Activity activity) {
        PayCenter.getInstance().login(activity);
    }

    @Override
    public void payWithhold(Activity activity, VivoPayInfo mideDexInfo, VivoPayCallback mideDexCallback) {
        // Also replaces an empty base method; the arguments are passed on as given.
        PayCenter.getInstance().payWithhold(activity, mideDexInfo, mideDexCallback);
    }

    @Override
    public void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        PayCenter.getInstance().registerAccountCallback(activity, callback);
    }

    @Override
    public void reportRoleInfo(final VivoRoleInfo vivoRoleInfo) {
        PayCenter.getInstance().reportRoleInfo(vivoRoleInfo);
    }

    @Override
    public void registerSecretaryHandler(Context context, SecretaryHandler secretaryHandler) {
        PayCenter.getInstance().registerSecretaryHandler(context, secretaryHandler);
    }

    @Override
    public void registerOrderResultEventHandler(Context context, MissOrderEventHandler missOrderEventHandler) {
        // In a non-main process the handler is never registered, so it gets no order events there,
        // while other calls still go to PayCenter.
        if (otherProcess) {
            return;
        }
        PayCenter.getInstance().registerOrderResultEventHandler(context, missOrderEventHandler);
    }

    @Override
    public void reportOrderComplete(List<String> orderNumbers, boolean gotSuccess) {
        // PayCenter receives only the order list; gotSuccess is not passed on.
        PayCenter.getInstance().reportOrderComplete(orderNumbers);
    }

    @Override
    public void requestCommunityInfo(VivoCommunityCallback vivoCommunityCallback) {
        PayCenter.getInstance().requestCommunityInfo(vivoCommunityCallback);
    }

    @Override
    public void paySign(Activity activity, SignPayInfo signPayInfo, SignPayResultCallback callback) {
        PayCenter.getInstance().paySign(activity, signPayInfo, callback);
    }

    @Override
    public void reset() {
        // Replaces the base's empty reset, so any reset behaviour comes from PayCenter alone.
        PayCenter.getInstance().reset();
    }

    @Override
    public void sendCommand(Context context, String cmd, String params, VivoCallback callback) {
        PayCenter.getInstance().sendCommand(context, cmd, params, callback);
    }

    @Override
    public void showCoolLight(int time) {
        PayCenter.getInstance().showCoolLight(time);
    }

    @Override
    @Deprecated
    public void fillRealNameInfo(Activity activity, FillRealNameCallback callback) {
    }

    @Override
    public void registerLoginInfo(final Activity activity, String openId, String token, String expireTime, String loginExtra) {
        // Does not call super, so the base's login state change to 3 and 4 does not happen for
        // this client; login handling is left to PayCenter.
        PayCenter.getInstance().registerLoginInfo(activity, openId, token, expireTime, loginExtra);
    }

    @Override
    public PluginInfo getUserInfo(String pkgName) {
        // Looked up by package name through the plugin manager rather than PayCenter; what comes
        // back for an unknown package is decided there.
        return PluginManager.getInstance().findByPackage(pkgName);
    }

    @Override
    public void cancelVibrate() {
        // Vibration control calls, like the cool-light call above, go to PayCenter with their
        // arguments unchanged.
        PayCenter.getInstance().cancelVibrate();
    }

    @Override
    public void gameVibrate(int time) {
        PayCenter.getInstance().gameVibrate(time);
    }

    @Override
    public void queryVibrateStatus(VibrateStatusCallback callback) {
        PayCenter.getInstance().queryVibrateStatus(callback);
    }

    @Override
    public void jumpTo(VivoConstants.JumpType type) {
        PayCenter.getInstance().jumpTo(type);
    }

    @Override
    public void recharge(Activity activity, VivoRechargeInfo info, VivoPayCallback callback) {
        PayCenter.getInstance().recharge(activity, info, callback);
    }

    @Override
    public void exit(Activity activity, VivoExitCallback exitCallback) {
        PayCenter.getInstance().exit(activity, exitCallback);
    }

    @Override
    public void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        PayCenter.getInstance().getRealNameInfo(activity, callback);
    }

}
