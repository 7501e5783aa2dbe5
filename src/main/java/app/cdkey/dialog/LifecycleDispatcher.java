/*
 * Turns the host activity's callbacks into events on its own LifecycleRegistry, and alongside each
 * one calls into SdkLauncher, StatsReporter, SplashConfig or AdController. The activity must call
 * the handle methods in its normal callback order, because the registry's state follows the last
 * event it handled and observers of getLifecycle() see only what these calls feed it. Launch data
 * flows from an intent through parseDeeplink into a String map stored with PrefsReader, both on
 * every resume and on every new intent.
 */
package app.cdkey.dialog;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import java.util.HashMap;
import java.util.Set;

import ad.model.AdController;
import app.remoteconfig.SplashConfig;
import app.core.bridge.SdkLauncher;
import app.core.bridge.StatsReporter;
import app.util2.LogUtils;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

/**
 * Bridge between Android lifecycle callbacks and SDK components.
 * Forwards activity events, deep link handling, and logs debug output.
 */
public class LifecycleDispatcher  {

    /**
     * getLifecycle() hands out this same instance, so observers added there receive exactly the
     * events the handle methods push.
     */
    public LifecycleRegistry registry;

    /**
     * The registry starts in the INITIALIZED state and stays there until handleCreate sends
     * ON_CREATE.
     */
    public LifecycleDispatcher(LifecycleOwner lifecycleOwner) {
        registry = new LifecycleRegistry(lifecycleOwner);
    }

    /**
     * After marking the registry created, starts the SDK side for this activity, sets the stats
     * reporter level to 4 and applies the splash full-screen setting to the same activity;
     * savedInstanceState is not read.
     */
    public void handleCreate(Bundle savedInstanceState, Activity mainActivity) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        SdkLauncher.handleActivityStarted(mainActivity);
       StatsReporter.setLevel(4);
        SplashConfig.getInstance().applyFullScreen( mainActivity);
    }

    /**
     * Only moves the registry to STARTED and writes a debug trace; no SDK call is made here.
     */
    public void handleStart() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        LogUtils.logDebugTraced(StringDecoder.decode(new byte[]{}, 65), StringDecoder.decode(new byte[]{}, 142));
    }

    /**
     * Pairs with handlePause: the SDK is told the activity is idle on every resume and stopped on
     * every pause.
     */
    public void handleResume(Activity mainActivity) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        SdkLauncher.handleActivityIdle(mainActivity);
        LogUtils.logDebugTraced(StringDecryptor.decrypt2(new byte[]{}, 119), StringDecoder.decode(new byte[]{}, 252));

        // The activity's current intent is parsed again on every resume, so the same launch extras
        // are stored again each time the activity returns to the foreground.
        Intent intent = mainActivity.getIntent();
        parseDeeplink(intent);
    }

    public void handlePause(Activity mainActivity) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        SdkLauncher.handleActivityStopped(mainActivity);
    }

    public void handleStop() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    public void handleDestroy() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }


    public Lifecycle getLifecycle() {
        return registry;
    }

    public void onCleared() {

    }

    /**
     * Forwards the new intent to the SDK, logs it, then parses it as a deeplink at once rather
     * than waiting for the next resume.
     */
    public void handleNewIntent(Activity mainActivity, Intent intent) {
        SdkLauncher.handleNewIntent(mainActivity, intent);
        LogUtils.logDebugTraced(StringDecryptor.decrypt2(new byte[]{}, 138), StringDecoder.decode(new byte[]{}, 5) + intent);
        parseDeeplink(intent);
    }

    /**
     * Calls AdController.onAppResumed only when the window gains focus and the stored hide-ad flag
     * is anything but 1. For example, focus true with flag 0 triggers it, while focus true with
     * flag 1, or any loss of focus, does nothing.
     */
    public void handleFocusChanged( boolean hasFocus) {
        int hideAdFlag = PrefsReader.getInstance().getHideAdFlag();
        if (hasFocus && hideAdFlag != 1) {
            AdController.getController().onAppResumed();
        }
    }

    public void handleActivityResult(Activity mainActivity, int requestCode, int resultCode, Intent data) {
        SdkLauncher.onActivityResult(mainActivity, requestCode, resultCode, data);
    }

    /**
     * Stores launch parameters only for an intent whose explicit component class name contains the
     * text SplashConfig.getImageUrl() returns. A null intent, an intent with no component, or a
     * non-matching class name returns with nothing stored.
     */
    public final void parseDeeplink(Intent startIntent) {
        if (startIntent == null) {
            return;
        }

        ComponentName componentName = startIntent.getComponent();
        if (componentName == null) return;
        if (!componentName.getClassName().contains(SplashConfig.getInstance().getImageUrl())) {
            return;
        }

        // Collect launch extras as deeplink params
        Bundle paramsBundle = startIntent.getExtras();
        // Returning here also skips the URI query parameters below, so an intent with data but no
        // extras stores nothing.
        if (paramsBundle == null) return;
        HashMap<String, String> deepLinkParams = new HashMap<>();
        for (String paramsKey : paramsBundle.keySet()) {
            LogUtils.logDebugTraced(StringDecryptor.decrypt2(new byte[]{}, 126), StringDecoder.decode(new byte[]{}, 79) + paramsKey + StringDecoder.decode(new byte[]{}, 109) + paramsBundle.get(paramsKey));
            Object paramsValue = paramsBundle.get(paramsKey);
            // Keys whose value is null are dropped rather than stored.
            if (paramsValue == null) {
                continue;
            }

            // String, Long, Integer and Boolean values are read back with their typed getters and
            // turned into text, e.g. Integer 3 becomes "3" and Boolean true becomes "true".
            if (paramsValue instanceof String) {
                deepLinkParams.put(paramsKey, paramsBundle.getString(paramsKey));
                continue;
            }

            if (paramsValue instanceof Long) {
                deepLinkParams.put(paramsKey, String.valueOf(paramsBundle.getLong(paramsKey)));
                continue;
            }
            if (paramsValue instanceof Integer) {
                deepLinkParams.put(paramsKey, String.valueOf(paramsBundle.getInt(paramsKey)));
                continue;
            }
            if (paramsValue instanceof Boolean) {
                deepLinkParams.put(paramsKey, String.valueOf(paramsBundle.getBoolean(paramsKey)));
                continue;
            }

            // Any other type falls back to String.valueOf on the object, so a Double 1.5 becomes
            // "1.5" and an array keeps its default object text.
            deepLinkParams.put(paramsKey, String.valueOf(paramsBundle.get(paramsKey)));

        }

        {
            // Query parameters are added after the extras, so a name present in both keeps the
            // query value: extras level=3 with data ?level=5 stores "5".
            Uri uri = startIntent.getData();
            if (uri != null) {
                // Uri.getQueryParameterNames throws UnsupportedOperationException for a
                // non-hierarchical URI such as a mailto: address, and this method lets it
                // propagate.
                Set<String> queryParameterNames = uri.getQueryParameterNames(); // 获取查询参数
                for (String name : queryParameterNames) {
                    // When a name repeats, getQueryParameter returns the first decoded value, so
                    // ?a=1&a=2 stores "1".
                    String queryParameter = uri.getQueryParameter(name);
                    deepLinkParams.put(name, queryParameter);

                    LogUtils.logDebugTraced(StringDecoder.decode(new byte[]{}, 12), StringDecoder.decode(new byte[]{}, 239) + name + StringDecoder.decode(new byte[]{}, 208) + queryParameter);
                }
            }
        }

        // Saves only a non-empty map, so an intent with no usable parameters leaves whatever was
        // stored before untouched.
        if (deepLinkParams.size() > 0) {
            PrefsReader.getInstance().setDeeplinkParams(deepLinkParams);
        }
    }

}
