/*
 * Adapts the AnalyticsBase callback set onto the EventTracker singleton. Application and activity
 * lifecycle hooks, level progress, user data and generic events are each forwarded to a single
 * EventTracker call, while purchase, bonus, sign-in and several other callbacks are left as empty
 * no-ops. String-valued events are widened into a map and passed to the static trackEvents method,
 * so every generic event reaches EventTracker.trackEvent by the same path. The class holds no
 * state of its own; all shared state sits behind EventTracker.getInstance().
 */
package com.evtelin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import app.analytics.bridge.AnalyticsBase;
import app.analytics.bridge.tracking.core.EventTracker;
import app.util2.LogUtils;
import app.crypto.StringDecoder;

public class AnalyticsAdapter extends AnalyticsBase {
    /**
     * Static and synchronized on the class, so concurrent callers reach EventTracker.trackEvent
     * one at a time; the map is passed through as given.
     */
    public static synchronized void trackEvents(String eventName, Map<String, Object> params) {
        EventTracker.getInstance().trackEvent(eventName, params);
    }

    @Override
    public void applicationAttachBaseContext(Application application) {
        EventTracker.getInstance().onAppCreated(application);
    }

    @Override
    public void applicationOnCreate(Application application) {
        EventTracker.getInstance().recordFirstLaunch();
    }

    @Override
    public void bonus(double amount, int source) {
    }

    @Override
    public void bonus(String item, int amount, double price, int source) {
    }

    @Override
    public void buy(String item, int amount, double price) {
    }

    @Override
    public void crashUpload(String eventName, HashMap<String, Object> args) {
        // Crash uploads go to cacheEvent, whereas realTimeUpload further down sends its event to
        // recordEvent.
        EventTracker.getInstance().cacheEvent(eventName, args);
    }

    @Override
    public void event(Context context, String eventName) {
        // Delegates with an empty value, which the next overload treats as having no attributes,
        // so the event is tracked with an empty map.
        event(context, eventName, "");
    }

    @Override
    public void event(Context context, String eventName, String value) {
        try {
            HashMap attributes = new HashMap();
            // A non-empty value is stored under the event name itself as the key; for example
            // event(ctx, "level_up", "5") sends {level_up=5}, while an empty or null value sends
            // an empty map.
            if (!TextUtils.isEmpty(value)) {
                attributes.put(eventName, value);
            }
            event(context, eventName, attributes);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    @Override
    public synchronized void event(Context context, String eventName, HashMap<String, String> attributes) {
        try {
            // Copies the String map into a new Object-valued map to match the parameter type of
            // trackEvents; a null attributes map makes putAll throw a NullPointerException, which
            // the catch below logs instead of propagating.
            HashMap params = new HashMap();
            params.putAll(attributes);
            trackEvents(eventName, params);
        } catch (Throwable th) {
            th.printStackTrace();
            LogUtils.logDebugTraced(StringDecoder.decode(new byte[0],179), StringDecoder.decode(new byte[0],92) + th);
        }
    }

    @Override
    public void eventValue(Context context, String eventName, HashMap<String, String> properties, int value) {
    }

    @Override
    public void failLevel(String level, String reason) {
        // Level outcomes share one trackDataEvent call and differ in the first argument: -1 here
        // for failure, 1 in finishLevel and 0 in startLevel.
        EventTracker.getInstance().trackDataEvent(-1, level, reason);
    }

    @Override
    public void finishLevel(String level, String detail) {
        EventTracker.getInstance().trackDataEvent(1, level, detail);
    }

    @Override
    public boolean init(Context context) {
        EventTracker.getInstance().init(context);
        // Returns true whenever EventTracker.init returns normally; an exception from init
        // propagates to the caller.
        return true;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
    }

    @Override
    public void onCreate(Activity activity) {
        EventTracker.getInstance().markSessionStart();
    }

    @Override
    public void onDestroy(Activity activity) {
        // Destroying an activity triggers a config refresh, not a session-end call.
        EventTracker.getInstance().refreshConfig();
    }

    @Override
    public void onPause(Activity activity) {
        // Pause is reported to the tracker as the activity stopping, and onResume below reports it
        // as starting.
        EventTracker.getInstance().onActivityStopped(activity);
    }

    @Override
    public void onResume(Activity activity) {
        EventTracker.getInstance().onActivityStarted(activity);
    }

    @Override
    public void pay(double coin, double triggerId, int sourceId) {
    }

    @Override
    public void pay(double cash, String source, int coin, double triggerId, int channelId) {
    }

    @Override
    public void profileSignIn(String accountId) {
    }

    @Override
    public void profileSignIn(String provider, String accountId) {
    }

    @Override
    public void profileSignOff() {
    }

    @Override
    public void realTimeUpload(String eventName, HashMap<String, Object> args) {
        EventTracker.getInstance().recordEvent(eventName, args);
    }

    @Override
    public void setAccountId(String accountId) {
        // The account id goes to saveToken, while trackCustomParameter passes its string to
        // setUserId.
        EventTracker.getInstance().saveToken(accountId);
    }

    @Override
    public void setDebugMode(boolean debug) {
    }

    @Override
    public void setOpenGLContext(GL10 gl) {
    }

    @Override
    public void setPlayerLevel(int level) {
    }

    @Override
    public void startLevel(String level) {
        // Level start uses code 0 with an empty detail string.
        EventTracker.getInstance().trackDataEvent(0, level, "");
    }

    @Override
    public void trackCommonParameter(Map<String, Object> parameters) {
        EventTracker.getInstance().setUserData(parameters);
    }

    @Override
    public void trackCustomParameter(String parameter) {
        EventTracker.getInstance().setUserId(parameter);
    }

    @Override
    public void use(String item, int amount, double price) {
    }
}
