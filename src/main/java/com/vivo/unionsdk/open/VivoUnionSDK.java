/*
 * Static facade for the game: one VivoSdkClient created when the class loads receives every call,
 * with some calls renamed or given default arguments on the way. It uses that client directly
 * rather than the proxy client held by ConfigUpdater.
 */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;

import com.vivo.unionsdk.client.VivoSdkClient;
import com.vivo.unionsdk.open.shared.ISdkClient;

import java.util.List;
import java.util.Map;

/**
 * 游戏调用的 SDK 入口：每个调用交给 SDK 客户端 {@link VivoSdkClient}
 */
public class VivoUnionSDK {

    /**
     * Shared by all static methods and created once when the class initializes.
     */
    private static final ISdkClient client = new VivoSdkClient();

    public static void initSdk(Context context, String appId, Map<String, String> configInfo, SdkInitCallback callback) {
        // The game passes no InitCallback here, so null is forwarded.
        client.initSdk(context, appId, configInfo, callback, null);
    }

    public static void onPrivacyAgreed(Context context) {
        client.onPrivacyAgreed(context);
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        client.registerAccountCallback(activity, callback);
    }

    public static void login(Activity activity) {
        client.login(activity);
    }

    public static void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        client.payV2(activity, payInfo, callback);
    }

    public static void payNowV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int productType) {
        client.payNowV2(activity, payInfo, callback, productType);
    }

    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        // Miss-order handlers go to the client's order-result handler registration.
        client.registerOrderResultEventHandler(context, handler);
    }

    public static void queryMissOrderResult(String orderNumber) {
        // Forwards a single order number to the client's queryOrderResult.
        client.queryOrderResult(orderNumber);
    }

    public static void reportOrderComplete(List<String> orderNumbers) {
        // Sets gotSuccess to false; use the two-argument form to pass true.
        client.reportOrderComplete(orderNumbers, false);
    }

    public static void reportOrderComplete(List<String> orderNumbers, boolean gotSuccess) {
        client.reportOrderComplete(orderNumbers, gotSuccess);
    }

    public static void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        client.getRealNameInfo(activity, callback);
    }

    public static void getChannelInfo(ChannelInfoCallback callback) {
        client.getChannelInfo(callback);
    }

    public static void reportRoleInfo(VivoRoleInfo roleInfo) {
        client.reportRoleInfo(roleInfo);
    }

    public static void gameVibrate(int time) {
        client.gameVibrate(time);
    }

    public static void jumpGameCenter(Activity activity) {
        client.jumpGameCenter(activity);
    }

    public static void exit(Activity activity, VivoExitCallback callback) {
        client.exit(activity, callback);
    }
}
