package app.core.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.remoteconfig.RemoteConfig;
import app.remoteconfig.XmlKeyValues;
import app.sdk.common.util.helper.StoreKeys;
import app.util2.MmkvStore;

/**
 * The application and the activity in front, for code that has no context of its own, and the
 * remote config once it is loaded. The application hands itself in at start.
 */
public class AppBridge {

    /**
     * Until init runs, application is null, so getApplication, getContext and getContextOrApp
     * (when no activity is held) return null.
     */
    private static final AppBridge instance = new AppBridge();

    /** Told, with 0, once the remote config is loaded. */
    public interface ResultCallback {
        void onResult(int code);
    }

    /** Told READY and LOADED each time the remote config is loaded. */
    public interface StateListener {
        void onStateChanged(LoadState state, LoadEvent event);
    }

    private Application application;
    /**
     * Weak, so this singleton never keeps a finished activity alive. The reference itself is never
     * null, only what it holds.
     */
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);
    private XmlKeyValues configState;
    private final List<ResultCallback> configCallbacks = new CopyOnWriteArrayList<>();
    private final List<StateListener> stateListeners = new CopyOnWriteArrayList<>();

    public static AppBridge getInstance() {
        return instance;
    }

    public void init(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Set on creation as well as on resumption, so an activity counts as current
                // before its first onResume.
                currentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = new WeakReference<>(activity);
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
                // Only the activity held here is cleared; destroying an activity behind it leaves
                // the front one in place.
                if (currentActivity.get() == activity) {
                    currentActivity = new WeakReference<>(null);
                }
            }
        });
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return application;
    }

    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    /** The app's remote config as RemoteConfig.load reads it: the asset's, else the one saved. */
    public RemoteConfig getRemoteConfig() {
        // Loaded again on each call; the result is not kept here.
        return RemoteConfig.load(application);
    }

    /** The activity in front, or the application when there is none. */
    public Context getContextOrApp() {
        Activity activity = getCurrentActivity();
        return activity != null ? activity : application;
    }

    public XmlKeyValues getConfigState() {
        return configState;
    }

    public void setConfigState(XmlKeyValues configState) {
        this.configState = configState;
        // The list iterates over a snapshot, so removing inside the loop is allowed. Each waiting
        // callback is told once and then dropped.
        for (ResultCallback callback : configCallbacks) {
            configCallbacks.remove(callback);
            callback.onResult(0);
        }
        for (StateListener listener : stateListeners) {
            // Listeners hear only a non-null config, and they stay registered for the next load.
            if (configState != null) listener.onStateChanged(LoadState.READY, LoadEvent.LOADED);
        }
    }

    /** Tells the callback once the remote config is loaded; at once when it is already. */
    public void addResultCallback(ResultCallback callback) {
        // When the config is already set, the callback runs at once on the caller's thread and is
        // not kept.
        if (configState != null) {
            callback.onResult(0);
        } else {
            configCallbacks.add(callback);
        }
    }

    /** Tells the listener each time the remote config is loaded from now on. */
    public void addStateListener(StateListener listener) {
        // Listeners are never removed; adding the same one twice makes it hear each load twice.
        stateListeners.add(listener);
    }

    /** Whether the player has agreed to the privacy policy (kept by the agreement screen). */
    public boolean isPrivacyAgreed() {
        // False until the agreement screen stores true.
        return MmkvStore.getBoolean(StoreKeys.KEY_PRIVACY_AGREED, false);
    }

    /**
     * Keeps the acquisition channel the attribution SDK gave (isDefault 1: it gave none, the
     * channel is the default one); the detail is not kept.
     */
    public void updateAttribution(String channel, String detail, int isDefault) {
        // Each call overwrites the channel kept before.
        MmkvStore.putString(StoreKeys.KEY_BUY_CHANNEL, channel);
    }
}
