/*
 * Static facade that forwards events and payments to the AnalyticsManager singleton, turning JSON
 * parameter text into a string map where needed. trackEventJson relies on parseJsonToMap returning
 * a map instead of throwing, so the event is still sent when the JSON is bad. None of the public
 * methods catch exceptions from AnalyticsManager.
 */
package com.lanrotix;

import android.text.TextUtils;

import java.util.HashMap;

import app.analytics.AnalyticsManager;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AnalyticsBridge {

    private AnalyticsBridge() {
    }

    public static void trackEventWithValue(String nameEvent, String eventValue) {
        AnalyticsManager.getInstance().event(nameEvent, eventValue);
    }

    /**
     * Stores the getString text for each top-level name, so numbers and booleans arrive as text.
     * For "{}" names() returns null and the length() call throws; the catch absorbs that and the
     * empty map is returned. Entries stored before a mid-loop failure are kept.
     */
    private static HashMap<String, String> parseJsonToMap(String jsonString) {
        HashMap<String, String> params = new HashMap<>();
        try {
            if (!TextUtils.isEmpty(jsonString)) {
                JSONObject jsonObject = new JSONObject(jsonString);

                JSONArray paramsJson = jsonObject.names();

                for (int i = 0; i < paramsJson.length(); ++i) {
                    params.put(
                        paramsJson.getString(i),
                        jsonObject.getString(paramsJson.getString(i))
                    );
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return params;
    }

    public static native void SpxWSEY();

    public static void trackEventJson(String eventName, String jsonParams) {

        HashMap<String, String> stringMap = parseJsonToMap(jsonParams);

        AnalyticsManager.getInstance().event(
            eventName,
            stringMap
        );
    }

    public static void trackPayment(
        double amount,
        double amountVirtual,
        int payment
    ) {
        AnalyticsManager.getInstance().pay(
            amount,
            amountVirtual,
            payment
        );
    }

    public static void trackEventMap(String eventName, HashMap<String, String> params) {
        AnalyticsManager.getInstance().event(
            eventName,
            params
        );
    }

    /**
     * The currency string selects the five-argument pay overload; every value is passed through
     * unchanged.
     */
    public static void trackPaymentDetailed(
        double amount,
        String currency,
        int amountVirtual,
        double amountReal,
        int payment
    ) {
        AnalyticsManager.getInstance().pay(
            amount,
            currency,
            amountVirtual,
            amountReal,
            payment
        );
    }

}
