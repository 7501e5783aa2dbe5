package app.analytics.bridge.tracking.core;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.util2.LogUtils;
import app.util2.MmkvStore;

/**
 * The game's own event tracking: each event becomes a record that carries the common values (the
 * user id, the account token, the common parameters, the first launch) and is written to the log
 * under TAG. A record cached for a crash is kept in MmkvStore and written at the next init.
 */
public class EventTracker {

    public static final String TAG = "EventTracker";
    private static final String KEY_TOKEN = "tracker_token";
    private static final String KEY_FIRST_LAUNCH = "tracker_first_launch";
    private static final String KEY_CACHED = "tracker_cached";

    private static final EventTracker instance = new EventTracker();

    private final HashMap<String, Object> userData = new HashMap<>();
    private String userId = "";
    private String token = "";
    private long sessionStart;

    public static EventTracker getInstance() {
        return instance;
    }

    public void onAppCreated(Context context) {
        markSessionStart();
    }

    public void init(Context context) {
        refreshConfig();
        // A record cached by cacheEvent is written here once. It is removed from the store before
        // it is logged, so a crash while logging leaves nothing to write a second time at the next
        // init.
        String cached = MmkvStore.getString(KEY_CACHED, "");
        if (!cached.isEmpty()) {
            MmkvStore.remove(KEY_CACHED);
            LogUtils.logD(TAG, cached);
        }
    }

    /** Keeps the time of the first launch, which every record then carries. */
    public void recordFirstLaunch() {
        // A stored 0 means no first launch yet. Only the first call keeps its time, and later
        // calls leave it as it is.
        if (MmkvStore.getLong(KEY_FIRST_LAUNCH, 0L) == 0L) {
            MmkvStore.putLong(KEY_FIRST_LAUNCH, System.currentTimeMillis());
        }
    }

    /** Reads back the values kept in MmkvStore. */
    public void refreshConfig() {
        token = MmkvStore.getString(KEY_TOKEN, "");
    }

    public void markSessionStart() {
        sessionStart = System.currentTimeMillis();
    }

    public void onActivityStarted(Activity activity) {
        markSessionStart();
    }

    /** Ends the session: a "session" record with its length in milliseconds. */
    public void onActivityStopped(Activity activity) {
        if (sessionStart > 0) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("duration", System.currentTimeMillis() - sessionStart);
            // Cleared before the record is written, so a second stop without a new start writes no
            // second session.
            sessionStart = 0;
            trackEvent("session", params);
        }
    }

    public void saveToken(String token) {
        // A null token is kept as "", so records and the store never hold null.
        this.token = token == null ? "" : token;
        MmkvStore.putString(KEY_TOKEN, this.token);
    }

    public void setUserId(String userId) {
        this.userId = userId == null ? "" : userId;
    }

    /** Adds to the common parameters (a later value replaces one under the same key). */
    public synchronized void setUserData(Map<String, Object> data) {
        if (data != null) {
            userData.putAll(data);
        }
    }

    /** A level event: status 0 start, 1 finish, -1 fail. */
    public void trackDataEvent(int status, String level, String detail) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("level", level);
        params.put("status", status);
        params.put("detail", detail);
        trackEvent("level", params);
    }

    public void trackEvent(String eventName, Map<String, Object> params) {
        LogUtils.logD(TAG, record(eventName, params));
    }

    public void recordEvent(String eventName, Map<String, Object> params) {
        trackEvent(eventName, params);
    }

    /** Kept until the next init, so that a crash does not lose it. */
    public void cacheEvent(String eventName, Map<String, Object> params) {
        // Only one record is kept: a later cacheEvent replaces the earlier one under the same key.
        MmkvStore.putString(KEY_CACHED, record(eventName, params));
    }

    /**
     * Synchronized with setUserData, so the common parameters are copied whole and never while
     * being added to.
     */
    private synchronized String record(String eventName, Map<String, Object> params) {
        HashMap<String, Object> record = new HashMap<>();
        record.put("event", eventName);
        // The parameters and the common values are copied, so a caller changing its map later does
        // not change the record.
        record.put("params", params == null ? new HashMap<String, Object>() : new HashMap<>(params));
        record.put("common", new HashMap<>(userData));
        record.put("userId", userId);
        record.put("token", token);
        // Stays 0 until recordFirstLaunch has run once.
        record.put("firstLaunch", MmkvStore.getLong(KEY_FIRST_LAUNCH, 0L));
        return new JSONObject(record).toString();
    }
}
