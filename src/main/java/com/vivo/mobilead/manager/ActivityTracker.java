/*
 * Holds the application context and a weak reference to the latest created or resumed activity,
 * fed by the lifecycle callbacks that init registers. It also holds privacy fields and platform
 * flags that its getters return. init must run before getContext or isReady give anything, and
 * getActivityContext prefers the activity.
 */
package com.vivo.mobilead.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Keeps the application's context and its activity in front, from the activity callbacks it
 * registers at the SDK's init, with the privacy state the SDK reads.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    private static final ActivityTracker INSTANCE = new ActivityTracker();
    private Context context;
    /**
     * Weak so that a finished activity can still be collected even when no destroy callback clears
     * it.
     */
    private WeakReference<Activity> current = new WeakReference<>(null);
    private final PlatformInfo platformInfo = new PlatformInfo();
    private int mode;
    private int privacyLevel;
    private boolean authorized;
    private boolean privacyAgreed;

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        // The application context lives as long as the process, unlike an activity.
        context = application.getApplicationContext();
        application.registerActivityLifecycleCallbacks(this);
    }

    /** Whether the SDK's base is started (init). */
    public boolean isReady() {
        return context != null;
    }

    public Context getContext() {
        return context;
    }

    public Activity getCurrentActivity() {
        return current.get();
    }

    /** The activity in front, else the application. */
    public Context getActivityContext() {
        Activity activity = current.get();
        // Returns null before init, since no callback has run yet.
        return activity != null ? activity : context;
    }

    public int getMode() {
        return mode;
    }

    public int getPrivacyLevel() {
        return privacyLevel;
    }

    public boolean isAuthorized() {
        return authorized;
    }

    public boolean isPrivacyAgreed() {
        return privacyAgreed;
    }

    public PlatformInfo getPlatformInfo() {
        return platformInfo;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // An activity becomes current when it is created, before it shows, and again at each
        // resume, so returning to an older activity makes it current again.
        current = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        current = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears only when the destroyed activity is the current one: A resumed, then B created,
        // then A destroyed leaves B current.
        if (current.get() == activity) {
            current = new WeakReference<>(null);
        }
    }

    /** Which other ad platforms the SDK may serve through. */
    public static class PlatformInfo {
        private boolean gdt;
        private boolean ks;
        private boolean tt;
        private boolean third;

        public boolean isGdt() {
            return gdt;
        }

        public boolean isKs() {
            return ks;
        }

        public boolean isTt() {
            return tt;
        }

        public boolean isThird() {
            return third;
        }
    }
}
