/*
 * Keeps a map from each activity's hash code to an ActivityInfo holding that activity's latest
 * lifecycle state. The entries come from application-wide lifecycle callbacks. register attaches
 * the callback object through the application context, and unregister detaches that same object.
 * While the callbacks are attached, every create, start, resume, pause, stop or destroy event goes
 * through recordState, which subclasses can override. An entry exists from the first event
 * recorded for an activity until its destroy event removes it.
 */
package com.vivo.unionsdk.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;

import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

public class ActivityTracker {

    /**
     * Keyed by Activity.hashCode(), so two live activities with equal hash codes would share one
     * entry. getActivities returns this map itself, not a copy.
     */
    public SparseArray<ActivityInfo> activities;

    public ActivityTracker() {
        this.activities = new SparseArray();
    }

    /**
     * Each lifecycle event is turned into a state code: created 1, started 2, resumed 3, paused 4,
     * stopped 5 and destroyed 6. Saving instance state records nothing.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            recordState(activity, 1);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            recordState(activity, 2);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            recordState(activity, 3);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            recordState(activity, 4);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            recordState(activity, 5);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            recordState(activity, 6);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

    };

    /**
     * The cast fails with ClassCastException if the application context is not an Application.
     */
    public void register(Context context){
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public void unregister(Context context){
        ((Application) context.getApplicationContext()).unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * For destroy (6) the entry is removed. For any other state, an existing entry is updated in
     * place; otherwise a new one is created. For example, an activity first seen at resume (3)
     * gets a new entry with state 3.
     */
    public void recordState(Activity activity, int state) {
        int hashCode = activity.hashCode();
        LOG.d(StringDecoder.decode(new byte[]{}, 11),
                StringDecryptor.decrypt(new byte[]{}, 166) + hashCode + StringDecryptor.decrypt(new byte[]{}, 63) + state);
        // 6 对应 onActivityDestroyed
        if (state == 6) {
            activities.remove(hashCode);
        } else if (activities.get(hashCode) != null) {
            activities.get(hashCode).mState = state;
        } else {
            activities.put(hashCode, new ActivityInfo(activity, state));
        }
    }

    public SparseArray<ActivityInfo> getActivities() {
        return activities;
    }
}
