/*
 * Each call becomes one line: the call's name followed by Arrays.toString of its arguments, so
 * onEvent(ctx, "login") gives "MobclickAgent.onEvent[login]", which is printed and appended to
 * sent.
 */
package com.umeng.analytics;

import android.app.Activity;
import android.content.Context;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Umeng's analytics SDK (an outside service): it sends nothing anywhere, it prints
 * each call it gets and keeps it in {@link #sent}.
 */
public class MobclickAgent {

    public static final List<String> sent = new CopyOnWriteArrayList<>();

    protected static void record(String call, Object... args) {
        String line = call + Arrays.toString(args);
        sent.add(line);
        System.out.println("~ " + line);
    }

    public static void onResume(Activity activity) {
        // Only the activity's local class name is kept; no Context argument of any method is read.
        record("MobclickAgent.onResume", activity.getLocalClassName());
    }

    public static void onPause(Activity activity) {
        record("MobclickAgent.onPause", activity.getLocalClassName());
    }

    public static void onKillProcess(Context context) {
        record("MobclickAgent.onKillProcess");
    }

    public static void setFirstLaunchEvent(Context context, List<String> events) {
        record("MobclickAgent.setFirstLaunchEvent", events);
    }

    public static void onEvent(Context context, String eventId) {
        record("MobclickAgent.onEvent", eventId);
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> params) {
        record("MobclickAgent.onEventObject", eventId, params);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> params, int value) {
        record("MobclickAgent.onEventValue", eventId, params, value);
    }

    public static void onProfileSignIn(String puid) {
        record("MobclickAgent.onProfileSignIn", puid);
    }

    public static void onProfileSignIn(String provider, String puid) {
        record("MobclickAgent.onProfileSignIn", provider, puid);
    }

    public static void onProfileSignOff() {
        record("MobclickAgent.onProfileSignOff");
    }

    public static void onPageStart(String page) {
        record("MobclickAgent.onPageStart", page);
    }

    public static void onPageEnd(String page) {
        record("MobclickAgent.onPageEnd", page);
    }
}
