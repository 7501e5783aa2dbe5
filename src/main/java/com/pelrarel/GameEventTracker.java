/*
 * Static entry points that forward game analytics calls to the AnalyticsDispatcher singleton: page
 * views, events, levels, profiles, purchases, bonuses, item use and payments. Event methods pass
 * AppBridge's getContextOrApp() as the context, while the level, profile, page and economy methods
 * pass only their own arguments. JSON parameter text is turned into a string map by parseJsonToMap
 * before dispatch. Only JSON parsing errors are swallowed; anything the dispatcher throws reaches
 * the caller.
 */
package com.pelrarel;

import android.text.TextUtils;

import com.talmetec.hub.AnalyticsDispatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import app.core.bridge.AppBridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GameEventTracker {
    public static void trackPageStart(String pageName) {
        AnalyticsDispatcher.getInstance().onPageStart(pageName);
    }

    public static void trackEventJsonIfPresent(String eventName, String jsonParams) {
        // Null or empty text sends nothing, unlike trackEvent; "{}" still sends the event with an
        // empty map.
        if (TextUtils.isEmpty(jsonParams)) return;
        HashMap<String, String> stringMap = parseJsonToMap(jsonParams);

        AnalyticsDispatcher.getInstance().event(
            AppBridge.getInstance().getContextOrApp(),
            eventName,
            stringMap
        );
    }

    /**
     * Two-argument bonus overload with no item name; trackBonusWithItem uses the four-argument
     * one.
     */
    public static void trackBonus(double amountVirtual, int itemType) {
        AnalyticsDispatcher.getInstance().bonus(
            amountVirtual,
            itemType
        );
    }

    public static void signInProfile(String profileId, String profileType) {
        AnalyticsDispatcher.getInstance().profileSignIn(
            profileId,
            profileType
        );
    }

    public static void signOutProfile() {
        AnalyticsDispatcher.getInstance().profileSignOff();
    }

    public static void setPlayerLevel(int playerLevel) {
        AnalyticsDispatcher.getInstance().setPlayerLevel(playerLevel);
    }

    public static void trackPurchase(String itemId, int itemAmount, double itemPrice) {
        AnalyticsDispatcher.getInstance().buy(
            itemId,
            itemAmount,
            itemPrice
        );
    }

    public static void trackBonusWithItem(
        String bonusItem,
        int itemAmount,
        double amountVirtual,
        int payment
    ) {
        AnalyticsDispatcher.getInstance().bonus(
            bonusItem,
            itemAmount,
            amountVirtual,
            payment
        );
    }

    /**
     * Sends a single string value instead of a parameter map, using the string overload of event.
     */
    public static void trackEventWithValue(String eventName, String eventValue) {
        AnalyticsDispatcher.getInstance().event(AppBridge.getInstance().getContextOrApp(), eventName,
            eventValue);
    }

    /**
     * durationMs and params are handed to eventValue unchanged; no conversion or range check
     * happens here.
     */
    public static void trackEventValue(
        String eventName,
        HashMap<String, String> params,
        int durationMs
    ) {
        AnalyticsDispatcher.getInstance().eventValue(
            AppBridge.getInstance().getContextOrApp(),
            eventName,
            params,
            durationMs
        );
    }

    /**
     * Only JSONException is caught, so any other runtime exception propagates to the caller. For
     * example, '{"level":3,"win":true}' yields {"level": "3", "win": "true"}. Malformed text
     * prints the trace and returns whatever was stored before the failure, usually nothing.
     */
    private static HashMap<String, String> parseJsonToMap(String jsonParams) {
        HashMap<String, String> params = new HashMap<>();
        try {
            if (!TextUtils.isEmpty(jsonParams)) {
                JSONObject jsonObject = new JSONObject(jsonParams);

                JSONArray paramsJson = jsonObject.names();

                // names() is null for an empty object
                if (paramsJson != null) {
                    for (int i = 0; i < paramsJson.length(); ++i) {
                        params.put(
                            paramsJson.getString(i),
                            jsonObject.getString(paramsJson.getString(i))
                        );
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    public static void trackEventMap(String eventName, HashMap<String, String> eventParams) {
        AnalyticsDispatcher.getInstance().event(AppBridge.getInstance().getContextOrApp(), eventName,
            eventParams);
    }

    /**
     * Only the map's keys are passed on, in HashMap iteration order rather than insertion order,
     * and its values are ignored. A null map throws at keySet().
     */
    public static void setFirstLaunchEvents(HashMap<String, String> eventSeq) {
        Set<String> stringSet = eventSeq.keySet();
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.addAll(stringSet);
        AnalyticsDispatcher.getInstance().setFirstLaunchEvent(AppBridge.getInstance().getContextOrApp(),
            arrayList);
    }

    /**
     * Single-argument profileSignIn overload, with no profile type.
     */
    public static void signInProfileById(String profileId) {
        AnalyticsDispatcher.getInstance().profileSignIn(profileId);
    }

    public static void trackPaymentDetailed(double amount, String currency, int amountVirtual,
        double amountReal, int payment) {
        AnalyticsDispatcher.getInstance().pay(
            amount,
            currency,
            amountVirtual,
            amountReal,
            payment
        );
    }

    public static void startLevel(String levelName) {
        AnalyticsDispatcher.getInstance().startLevel(levelName);
    }

    public static void trackPageEnd(String pageName) {
        AnalyticsDispatcher.getInstance().onPageEnd(pageName);
    }

    /**
     * levelTime is forwarded as text, exactly as given.
     */
    public static void finishLevel(String levelName, String levelTime) {
        AnalyticsDispatcher.getInstance().finishLevel(
            levelName,
            levelTime
        );
    }

    public static void trackEvent(String eventName) {
        AnalyticsDispatcher.getInstance().event(AppBridge.getInstance().getContextOrApp(), eventName);
    }

    public static void failLevel(String levelName, String errorCause) {
        AnalyticsDispatcher.getInstance().failLevel(
            levelName,
            errorCause
        );
    }

    /**
     * newAmount and itemPrice are passed to use unchanged.
     */
    public static void trackItemUse(String itemId, int newAmount, double itemPrice) {
        AnalyticsDispatcher.getInstance().use(
            itemId,
            newAmount,
            itemPrice
        );
    }

    /**
     * Three-argument pay overload; curCount is passed as the int argument, unchanged.
     */
    public static void trackPayment(double amount, double newAmount, int curCount) {
        AnalyticsDispatcher.getInstance().pay(
            amount,
            newAmount,
            curCount
        );

    }

}
