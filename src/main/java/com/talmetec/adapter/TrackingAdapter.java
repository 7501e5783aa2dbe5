/*
 * Bridges the app's analytics layer to the Tracking attribution SDK. init pre-initialises the SDK,
 * registers an attribution-query listener and subscribes to AnalyticsAgent text, and each text
 * flows into reportEvent. reportEvent starts the SDK on first use through startSdk, then sends the
 * event to account registration, a payment report or a generic SDK event. The attribution listener
 * parses the SDK's JSON result, stores validated fields in MmkvStore, pushes attribution to
 * AppBridge and sends the shared attributionMap to AnalyticsDispatcher. startSdk also launches a
 * background task that caches the SDK device id after a delay.
 */
package com.talmetec.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.reyun.tracking.sdk.Tracking;
import com.reyun.tracking.utils.IAttributionQueryListener;
import com.talmetec.hub.AnalyticsDispatcher;
import com.rentatec.agh.xxy.wqe.xxx.Utils;

import java.util.HashMap;
import java.util.Map;

import app.analytics.AbstractCyveVia;
import app.analytics.AnalyticsAgent;
import app.callback.TextListener;
import app.core.bridge.AppBridge;
import app.remoteconfig.SplashConfig;
import app.util2.LogUtils;
import app.util2.MmkvStore;
import app.sdk.common.util.helper.StoreKeys;
import app.util2.SystemUtils2;
import app.task.ThreadPoolManager;
import app.crypto.StringDecryptor;

import org.json.JSONObject;

/**
 * Most lifecycle, pay and event callbacks from AbstractCyveVia are empty here; the SDK receives
 * events only through reportEvent and attribution through the registered listener.
 */
public class TrackingAdapter extends AbstractCyveVia {
    public static final String UNSET_KEY = null;
    public static final String UNSET_VALUE = null;
    /**
     * Collects attribution entries across listener callbacks and is sent whole with every
     * dispatcher event; nothing removes entries, so keys put by an earlier callback are still
     * present in later events.
     */
    private HashMap<String, String> attributionMap = new HashMap<>();
    /**
     * Set by startSdk before its work, so SDK initialisation and the device-id task run at most
     * once per adapter instance.
     */
    private boolean sdkStarted = false;
    /**
     * Guards only the one-time part of init; the listener registration placed before the check
     * runs on every call.
     */
    private boolean initialized = false;

    /**
     * Reports a payment to the SDK, using the current time plus 455 ms, as a decimal string, for
     * the first argument.
     */
    private void reportPayment() {
        long currentTimeMillis = System.currentTimeMillis() + 455;
        long storedValue = MmkvStore.getLong(app.crypto.StringDecoder.decode(new byte[]{}, 201), 0);
        float amount = (float) 1;
        // The stored long is scaled down by 200000: a stored 400000 gives 2.0, while a missing or
        // non-positive value keeps the default 1.0.
        if (storedValue > 0) {
            amount = (float) storedValue / 200000.0f;
        }
        String message = StringDecryptor.decrypt2(new byte[]{}, 181) + storedValue + app.crypto.StringDecoder.decode(new byte[]{}, 38) + amount;
        LogUtils.logDebugTraced(app.crypto.StringDecoder.decode(new byte[]{}, 67), message);
        Tracking.setPayment(String.valueOf(currentTimeMillis), StringDecryptor.decrypt2(new byte[]{}, 213), StringDecryptor.decrypt2(new byte[]{}, 141), amount);
    }

    /**
     * Runs on a ThreadPoolManager thread started from startSdk. A cached id skips both the wait
     * and the SDK call; otherwise the id is read from the SDK and cached. Any throwable is printed
     * and swallowed, so the pool thread never sees it.
     */
    private void fetchDeviceId() {
        String tag;
        try {
            String deviceId = MmkvStore.getString(StringDecryptor.decrypt2(new byte[]{}, 117), "");
            if (TextUtils.isEmpty(deviceId)) {
                try {
                    // The six-second wait comes after startSdk's initWithKeyAndChannelId call and
                    // before getDeviceId is read; an interrupt is only printed and the read still
                    // happens.
                    Thread.sleep(6000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                deviceId = Tracking.getDeviceId();
                MmkvStore.putString(app.crypto.StringDecoder.decode(new byte[]{}, 220), deviceId);
                tag = app.crypto.StringDecoder.decode(new byte[]{}, 132);
                LogUtils.logDebugTraced(tag, app.crypto.StringDecoder.decode(new byte[]{}, 40) + deviceId);
            }
            // logged for both a cached and a freshly fetched id
            tag = app.crypto.StringDecoder.decode(new byte[]{}, 71);
            LogUtils.logDebugTraced(tag, StringDecryptor.decrypt2(new byte[]{}, 97) + deviceId);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Static forwarders that let the anonymous listener and the Runnable reach private members
     * through an explicit adapter instance.
     */
    public static boolean checkValue(TrackingAdapter adapter, String value) {
        return adapter.isValidValue(value);
    }

    public static void runFetchDeviceId(TrackingAdapter adapter) {
        adapter.fetchDeviceId();
    }

    /**
     * Null or empty returns false. A value starting with the given prefix is checked with its
     * first character dropped against one pattern; any other value must match a second pattern as
     * a whole.
     */
    private boolean isValidValue(String value) {
        if (!TextUtils.isEmpty(value)) {
            if (value.startsWith(StringDecryptor.decrypt2(new byte[]{}, 247))) {
                if (value.substring(1, value.length()).matches(StringDecryptor.decrypt2(new byte[]{}, 128))) {
                    return true;
                }
            } else if (value.matches(StringDecryptor.decrypt2(new byte[]{}, 45))) {
                return true;
            }
        }
        return false;
    }

    public static HashMap getAttributionMap(TrackingAdapter adapter) {
        return adapter.attributionMap;
    }

    /**
     * Because init calls this before its initialized check, every init call hands the SDK a new
     * listener object.
     */
    private void registerAttributionListener() {
        Tracking.setAttributionQueryListener(new IAttributionQueryListener() {
            @Override
            public void onComplete(int code, String result) {
                String tag = app.crypto.StringDecoder.decode(new byte[]{}, 90);
                try {
                    LogUtils.logDebugTraced(tag, app.crypto.StringDecoder.decode(new byte[]{}, 142) + result + StringDecryptor.decrypt2(new byte[]{}, 71) + code);
                    // An empty result records a fallback map entry, sets a stored flag to 1 and
                    // pushes a fixed attribution pair with a last argument of 1, unlike the 0 used
                    // for parsed results.
                    if (TextUtils.isEmpty(result)) {
                        TrackingAdapter.getAttributionMap(TrackingAdapter.this).put(StringDecryptor.decrypt2(new byte[]{}, 30), StringDecryptor.decrypt2(new byte[]{}, 82));
                        MmkvStore.putInt(StringDecryptor.decrypt2(new byte[]{}, 227), 1);
                        AppBridge.getInstance().updateAttribution(StringDecryptor.decrypt2(new byte[]{}, 145), app.crypto.StringDecoder.decode(new byte[]{}, 98), 1);
                    } else {
                        // If the nested object is absent, optJSONObject yields null and the next
                        // optString call throws; the catch block then reports the error event
                        // instead of the success event.
                        JSONObject object = new JSONObject(result).optJSONObject(StringDecryptor.decrypt2(new byte[]{}, 195));
                        String first = object.optString(StringDecryptor.decrypt2(new byte[]{}, 49));
                        String second = object.optString(StringDecryptor.decrypt2(new byte[]{}, 7));
                        String idValue = object.optString(app.crypto.StringDecoder.decode(new byte[]{}, 150));
                        String codeValue = object.optString(StringDecryptor.decrypt2(new byte[]{}, 97));
                        String extraValue = object.optString(app.crypto.StringDecoder.decode(new byte[]{}, 10));
                        String overrideCode = object.optString(StringDecryptor.decrypt2(new byte[]{}, 49));
                        String flag = object.optString(app.crypto.StringDecoder.decode(new byte[]{}, 232));
                        // Each of the three ids is written only when isValidValue accepts it; a
                        // rejected value leaves any earlier stored value in place.
                        if (TrackingAdapter.checkValue(TrackingAdapter.this, idValue)) {
                            MmkvStore.putString(StoreKeys.KEY_ATTRIBUTION_ID, idValue);
                        }
                        // A non-empty override replaces codeValue before validation, so only the
                        // chosen value is checked and stored.
                        if (!TextUtils.isEmpty(overrideCode)) {
                            codeValue = overrideCode;
                        }
                        if (TrackingAdapter.checkValue(TrackingAdapter.this, codeValue)) {
                            MmkvStore.putString(StoreKeys.KEY_ATTRIBUTION_CODE, codeValue);
                        }
                        if (TrackingAdapter.checkValue(TrackingAdapter.this, extraValue)) {
                            MmkvStore.putString(StoreKeys.KEY_ATTRIBUTION_EXTRA, extraValue);
                        }
                        // This flag is set for every parsed result, even when no field passed
                        // validation.
                        MmkvStore.putInt(StringDecryptor.decrypt2(new byte[]{}, 21), 1);
                        // At least one of the two fields must be non-empty; the other is still
                        // passed and recorded even if empty.
                        if (!TextUtils.isEmpty(first) || !TextUtils.isEmpty(second)) {
                            AppBridge.getInstance().updateAttribution(first, second, 0);
                            TrackingAdapter.getAttributionMap(TrackingAdapter.this).put(app.crypto.StringDecoder.decode(new byte[]{}, 133), first);
                            TrackingAdapter.getAttributionMap(TrackingAdapter.this).put(app.crypto.StringDecoder.decode(new byte[]{}, 62), second);
                        }
                        // A matching flag pushes a second, fixed attribution after the parsed one,
                        // so it is the last update AppBridge receives from this callback.
                        if (TextUtils.equals(app.crypto.StringDecoder.decode(new byte[]{}, 46), flag)) {
                            AppBridge.getInstance().updateAttribution(StringDecryptor.decrypt2(new byte[]{}, 1), app.crypto.StringDecoder.decode(new byte[]{}, 156), 0);
                        }
                        // The nested object is kept as a string so the dispatched map carries the
                        // raw attribution data.
                        TrackingAdapter.getAttributionMap(TrackingAdapter.this).put(app.crypto.StringDecoder.decode(new byte[]{}, 26), object.toString());
                    }
                    // The whole map, including entries from earlier callbacks, is dispatched under
                    // one event name on success.
                    AnalyticsDispatcher.getInstance().event(AppBridge.getInstance().getContextOrApp(), StringDecryptor.decrypt2(new byte[]{}, 135), TrackingAdapter.getAttributionMap(TrackingAdapter.this));
                } catch (Throwable e) {
                    e.printStackTrace();
                    TrackingAdapter.getAttributionMap(TrackingAdapter.this).put(StringDecryptor.decrypt2(new byte[]{}, 252), e.toString());
                    AnalyticsDispatcher.getInstance().event(AppBridge.getInstance().getContextOrApp(), StringDecryptor.decrypt2(new byte[]{}, 68), TrackingAdapter.getAttributionMap(TrackingAdapter.this));
                    String message = app.crypto.StringDecoder.decode(new byte[]{}, 170) + e;
                    LogUtils.logDebugTraced(app.crypto.StringDecoder.decode(new byte[]{}, 1), message);
                }
            }
        });
    }

    /**
     * Always returns true. The one-time path enables SDK debug mode, logs stored values from
     * Utils, reads a manifest metadata value for Tracking.preInit and subscribes to AnalyticsAgent
     * so each text becomes reportEvent(text, null).
     */
    @Override
    public boolean init(Context context) {
        registerAttributionListener();
        if (this.initialized) {
            return true;
        }
        this.initialized = true;
        String tag = app.crypto.StringDecoder.decode(new byte[]{}, 116);
        LogUtils.logDebugTraced(tag, app.crypto.StringDecoder.decode(new byte[]{}, 38));
        Tracking.setDebugMode(true);
        Utils.putJsonValue(app.crypto.StringDecoder.decode(new byte[]{}, 99), app.crypto.StringDecoder.decode(new byte[]{}, 137));
        String deviceInfo = app.crypto.StringDecoder.decode(new byte[]{}, 19) + Utils.getStoredKeyB() + StringDecryptor.decrypt2(new byte[]{}, 164) + Utils.getStoredKeyA() + StringDecryptor.decrypt2(new byte[]{}, 117) + Utils.getStoredHash() + app.crypto.StringDecoder.decode(new byte[]{}, 4) + Utils.getStoredValueA();
        LogUtils.logD(app.crypto.StringDecoder.decode(new byte[]{}, 50), deviceInfo);
        String metaData = SystemUtils2.getMetaData(AppBridge.getInstance().getContextOrApp(), StringDecryptor.decrypt2(new byte[]{}, 56));
        String message = StringDecryptor.decrypt2(new byte[]{}, 221) + metaData;
        LogUtils.logDebugTraced(StringDecryptor.decrypt2(new byte[]{}, 68), message);
        // Only preInit happens here; the full SDK start with initWithKeyAndChannelId waits for the
        // first reportEvent call.
        Tracking.preInit(AppBridge.getInstance().getApplication(), metaData);
        AnalyticsAgent.getAgent().registerListener(new TextListener() {
            @Override
            public void onText(String text) {
                // Passes a null map; reportEvent handles null in its log line and passes it
                // unchanged to setEvent.
                TrackingAdapter.this.reportEvent(text, null);
            }
        });
        return true;
    }

    /**
     * Called from every reportEvent. Because the flag is set before the calls below, a failure in
     * them is not retried on later events.
     */
    public void startSdk() {
        if (this.sdkStarted) {
            return;
        }
        this.sdkStarted = true;
        String metaData = SystemUtils2.getMetaData(AppBridge.getInstance().getContextOrApp(), StringDecryptor.decrypt2(new byte[]{}, 144));
        // Starts the SDK with a second manifest metadata value and the IMEI from Utils.
        Tracking.initWithKeyAndChannelId(AppBridge.getInstance().getApplication(), metaData, Utils.getImei());
        // Only a metadata value longer than three characters schedules the id check in Utils.
        if (metaData.length() > 3) {
            Utils.scheduleIdCheck();
        }
        // The device-id fetch may sleep for six seconds, so it runs on the thread pool rather than
        // on the thread reporting the event.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                TrackingAdapter.runFetchDeviceId(TrackingAdapter.this);
            }
        });
    }

    @Override
    public void onCreate(Activity activity) {
        System.currentTimeMillis();
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    /**
     * Logs the activity's class name and calls Tracking.exitSdk only when that name equals the
     * string SplashConfig returns from getImageUrl.
     */
    @Override
    public void onDestroy(Activity activity) {
        String message = app.crypto.StringDecoder.decode(new byte[]{}, 241) + activity.getLocalClassName();
        LogUtils.logDebugTraced(StringDecryptor.decrypt2(new byte[]{}, 24), message);
        if (activity != null && TextUtils.equals(activity.getLocalClassName(), SplashConfig.getInstance().getImageUrl())) {
            Tracking.exitSdk();
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    /**
     * Payments from the AbstractCyveVia interface are ignored; SDK payments come only from
     * reportPayment, reached through reportEvent.
     */
    @Override
    public void pay(double coin, double triggerId, int sourceId) {
    }

    @Override
    public void pay(double cash, String source, int coin, double triggerId, int channelId) {
    }

    /**
     * These event overloads do nothing; events reach the SDK only through reportEvent.
     */
    @Override
    public void event(Context context, String name) {
    }

    @Override
    public void event(Context context, String name, String value) {
    }

    @Override
    public void event(Context context, String name, HashMap<String, String> params) {
    }

    /**
     * startSdk runs first and does nothing after its first call. The name is then compared
     * case-insensitively with three names: one registers the SDK device id as account id, one
     * reports a payment, one is dropped, and every other name goes to Tracking.setEvent with the
     * map, which may be null. A null eventName throws at the first comparison.
     */
    public void reportEvent(String eventName, Map<String, String> map) {
        String tag = app.crypto.StringDecoder.decode(new byte[]{}, 150);
        LogUtils.logDebugTraced(tag, StringDecryptor.decrypt2(new byte[]{}, 58) + eventName + StringDecryptor.decrypt2(new byte[]{}, 138) + ((map != null ? map.toString() : app.crypto.StringDecoder.decode(new byte[]{}, 13)) + ""));
        startSdk();
        if (eventName.equalsIgnoreCase(app.crypto.StringDecoder.decode(new byte[]{}, 15))) {
            // Uses the SDK's current getDeviceId, not the id cached by fetchDeviceId.
            Tracking.setRegisterWithAccountID(Tracking.getDeviceId());
        } else if (eventName.equalsIgnoreCase(app.crypto.StringDecoder.decode(new byte[]{}, 96))) {
            reportPayment();
        } else if (!eventName.equalsIgnoreCase(app.crypto.StringDecoder.decode(new byte[]{}, 218))) {
            Tracking.setEvent(eventName, map);
        }
    }

    /**
     * Also a no-op; tracked events are not forwarded to the SDK from here.
     */
    @Override
    public void trackEvent(Context context, String name, HashMap<String, String> params) {
    }
}
