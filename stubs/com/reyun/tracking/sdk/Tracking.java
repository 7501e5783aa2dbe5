package com.reyun.tracking.sdk;

import android.content.Context;

import com.reyun.tracking.utils.IAttributionQueryListener;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Reyun tracking (attribution) SDK, an outside service: it sends nothing
 * anywhere, it prints each call it gets and keeps it in {@link #sent}. The device id is one made
 * at init; no attribution is ever queried, so the attribution listener is only kept.
 */
public class Tracking {

    public static final List<String> sent = new CopyOnWriteArrayList<>();

    private static String deviceId = "";
    private static IAttributionQueryListener attributionListener;

    private static void record(String call, Object... args) {
        String line = call + Arrays.toString(args);
        sent.add(line);
        System.out.println("~ " + line);
    }

    public static void setDebugMode(boolean debug) {
        record("Tracking.setDebugMode", debug);
    }

    public static void preInit(Context context, String appKey) {
        record("Tracking.preInit", appKey);
    }

    public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
        deviceId = UUID.randomUUID().toString();
        record("Tracking.initWithKeyAndChannelId", appKey, channelId);
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static void setAttributionQueryListener(IAttributionQueryListener listener) {
        attributionListener = listener;
    }

    public static void setRegisterWithAccountID(String accountId) {
        record("Tracking.setRegisterWithAccountID", accountId);
    }

    public static void setPayment(String transactionId, String paymentType, String currency, float amount) {
        record("Tracking.setPayment", transactionId, paymentType, currency, amount);
    }

    public static void setEvent(String eventName, Map<String, String> params) {
        record("Tracking.setEvent", eventName, params);
    }

    public static void exitSdk() {
        record("Tracking.exitSdk");
    }
}
