/*
 * Keeps one process-wide login coordinator that records which matching activities are resumed and
 * passes login results to account callbacks registered per activity class. init must run first. It
 * captures the context, package name and app type that notifyLoginResult, the reporting methods
 * and openUrl read. It also installs lifecycle callbacks that maintain currentActivity,
 * activityStates and the callback map. Callbacks are keyed by canonical activity class name, so
 * destroying any activity of that class drops its callback. Login outcomes are persisted as a
 * boolean preference, the level-2 open id is stored, and success or cancel is reported through
 * ReportHelper.
 */
package com.vivo.unionsdk.account;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.vivo.sdkplugin.config.PluginInfo;
import com.vivo.unionsdk.AccountStore;
import com.vivo.unionsdk.ActivityMatcher;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class LoginManager {

    /**
     * Lazily created by getInstance under the class lock.
     */
    private static LoginManager instance;
    /**
     * Application context, set once by init; while it is null, notifyLoginResult skips the
     * preference write.
     */
    private Context context;
    private String packageName;
    private int appType;
    private PluginInfo loginResult;

    private boolean loginInProgress;
    /**
     * Last resumed activity accepted by ActivityMatcher, cleared only when that same instance is
     * destroyed; openUrl prefers it as the launch host.
     */
    private Activity currentActivity = null;
    /**
     * Created on the first registerCallback; holds one callback per canonical class name, so a
     * second registration from the same class replaces the first.
     */
    private HashMap<String, VivoAccountCallback> callbacks;
    /**
     * Key-Value: Activity Name - isResume state.
     */
    private HashMap<String, Boolean> activityStates = new HashMap<>();

    public PluginInfo getLoginResult() {
        return loginResult;
    }

    /**
     * True while at least one matched activity has resumed without a later pause; true entries are
     * only written for classes ActivityMatcher accepted, though a pause writes false for any
     * class.
     */
    public boolean hasResumedLoginActivity() {
        return activityStates.containsValue(true);
    }

    /**
     * Synchronized so concurrent first calls cannot create two instances.
     */
    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void init(Context context, VivoConfigInfo vivoConfigInfo) {
        // Only the first call takes effect; later calls just log a warning, so a different config
        // passed after init is ignored.
        if (this.context == null) {
            // The Application cast a few lines down relies on getApplicationContext returning the
            // Application object.
            this.context = context.getApplicationContext();
            packageName = this.context.getPackageName();
            appType = vivoConfigInfo.getAppType();
            LOG.i(StringDecoder.decode(new byte[]{}, 183),
                    StringDecryptor.decrypt2(new byte[]{}, 43) + packageName
                            + StringDecryptor.decrypt2(new byte[]{}, 16) + appType);
            // track activity resume state.
            registerLifecycleCallbacks((Application) this.context);
        } else {
            LOG.w(StringDecryptor.decrypt2(new byte[]{}, 140), StringDecryptor.decrypt2(new byte[]{}, 67));
        }
    }

    /**
     * A null activity is ignored; a null callback is stored but skipped when results are
     * delivered.
     */
    public void registerCallback(Activity activity, VivoAccountCallback vivoAccountCallback) {
        if (activity == null) {
            return;
        }
        if (callbacks == null) {
            callbacks = new HashMap<>();
        }
        callbacks.put(activity.getClass().getCanonicalName(), vivoAccountCallback);
    }

    /**
     * callbackCode 0 with a non-null result means success, 2 means logout with cmd passed through,
     * and anything else means cancel; for example code 1 calls onVivoAccountLoginCancel and
     * reports a not-completed status.
     */
    public void notifyLoginResult(int callbackCode, PluginInfo resultObject, int cmd) {
        if (context != null) {
            // commit writes synchronously, so the success flag is stored before any callback runs.
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            defaultSharedPreferences.edit().putBoolean(
                    StringDecryptor.decrypt2(new byte[]{}, 236),
                    callbackCode == 0 && resultObject != null).commit();
        }

        // The open id is saved whenever a result object exists, even if the code is not success.
        if (resultObject != null) {
            AccountStore.getInstance(context).save(resultObject.getOpenIdLevel2());
        }
        // Reporting happens inside the loop, so with two registered classes a successful login is
        // reported twice.
        if (callbacks != null) {
            for (Map.Entry<String, VivoAccountCallback> entry : callbacks.entrySet()) {
                VivoAccountCallback vivoAccountCallback = entry.getValue();
                if (vivoAccountCallback == null) {
                    continue;
                }
                if (entry.getKey() != null && entry.getKey() instanceof String) {
                    String key = entry.getKey();
                    String message = StringDecoder.decode(new byte[]{}, 195) + key;
                    LOG.d(StringDecryptor.decrypt2(new byte[]{}, 69), message);
                }
                String message = StringDecryptor.decrypt2(new byte[]{}, 222) + vivoAccountCallback.toString();
                LOG.d(StringDecoder.decode(new byte[]{}, 175), message);
                if (callbackCode == 0 && resultObject != null) {
                    vivoAccountCallback.onVivoAccountLogin(resultObject.getUserName(), resultObject.getIdentifier(), resultObject.getAuthToken());
                    reportLoginState(callbackCode, resultObject.getOpenIdLevel2(), resultObject.getIdentifier());
                } else if (callbackCode == 2) {
                    // Logout is delivered to the callback but not reported.
                    vivoAccountCallback.onVivoAccountLogout(cmd);
                } else {
                    vivoAccountCallback.onVivoAccountLoginCancel();
                    reportLoginState(callbackCode, null, null);
                }
            }
        }
    }

    /**
     * 登录状态上报.
     */
    private void reportLoginState(int callbackCode, String openIdLevel2, String acquireType) {
        // Maps 0 to a success status, 2 to null and anything else to a not-completed status; for 2
        // the params map carries a null status value.
        String status = null;
        if (callbackCode == 0) {
            // login success.
            status = StringDecryptor.decrypt2(new byte[]{}, 131);
        } else if (callbackCode == 2) {
            // logout.
            status = null;
        } else {
            // login not completed.
            status = StringDecryptor.decrypt2(new byte[]{}, 57);
        }
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecryptor.decrypt2(new byte[]{}, 222), StringDecoder.decode(new byte[]{}, 49));
        params.put(StringDecoder.decode(new byte[]{}, 157), status);
        params.put(StringDecoder.decode(new byte[]{}, 198), StringDecryptor.decrypt2(new byte[]{}, 203));
        ReportHelper.reportWithAppInfoExtra(params, context, appType, packageName, openIdLevel2, acquireType);
    }

    /**
     * The single event parameter only tells an empty or null locale apart from a non-empty one;
     * the locale text itself is not sent.
     */
    public void reportEvent(String locale) {
        String localeState;
        String eventId = StringDecryptor.decrypt2(new byte[]{}, 234);
        String[] eventParams = new String[1];
        if (TextUtils.isEmpty(locale)) {
            localeState = StringDecoder.decode(new byte[]{}, 134);
        } else {
            localeState = StringDecoder.decode(new byte[]{}, 7);
        }
        eventParams[0] = localeState;
        ReportHelper.reportEvent(context, eventId, eventParams);
    }

    public void openUrl(Activity activity, String url, int i) {
        // Only URLs that URLUtil.isNetworkUrl accepts, meaning http or https, are opened; anything
        // else returns silently.
        if (!URLUtil.isNetworkUrl(url)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // The fixed value 1001, the URL and i are all passed as string parameters.
        params.put(StringDecoder.decode(new byte[]{}, 246), String.valueOf(1001));
        params.put(StringDecryptor.decrypt2(new byte[]{}, 159), url);
        params.put(StringDecryptor.decrypt2(new byte[]{}, 52), String.valueOf(i));
        // Falls back to the caller's activity when no matched activity is tracked; the package
        // name always comes from the caller's activity, so activity must not be null.
        Activity targetActivity = this.currentActivity;
        if (targetActivity == null) {
            targetActivity = activity;
        }
        JumpUtils.jumpToClientActivity(targetActivity, StringDecoder.decode(new byte[]{}, 34), activity.getPackageName(), params);
    }

    public void setLoginResult(PluginInfo pluginInfo) {
        this.loginResult = pluginInfo;
    }

    private void registerLifecycleCallbacks(Application application) {
        // Lifecycle callbacks arrive on the main thread for every activity in the app;
        // loginInProgress is cleared by every event except a matched resume.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityCreated(Activity activity, Bundle bundle) {
                LoginManager.this.loginInProgress = false;
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityDestroyed(Activity activity) {
                LoginManager.this.loginInProgress = false;
                // Compared by identity, so destroying an older instance leaves a newer tracked
                // instance of the same class in place.
                if (currentActivity == activity) {
                    currentActivity = null;
                }

                if (callbacks != null) {
                    // Removal is by class name, so it also drops a callback that another live
                    // instance of the same class registered.
                    callbacks.remove(activity.getClass().getCanonicalName());
                }
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityPaused(Activity activity) {
                loginInProgress = false;
                // Paused entries stay in the map as false instead of being removed.
                activityStates.put(activity.getClass().getCanonicalName(), false);
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityResumed(Activity activity) {
                // Activities that ActivityMatcher rejects never become currentActivity and never
                // mark a resumed state.
                if (ActivityMatcher.matches(activity.getClass().getCanonicalName())) {
                    currentActivity = activity;
                    loginInProgress = true;
                    activityStates.put(activity.getClass().getCanonicalName(), true);
                }
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                loginInProgress = false;
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityStarted(Activity activity) {
                LoginManager.this.loginInProgress = false;
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityStopped(Activity activity) {
                loginInProgress = false;
            }
        });
    }
}
