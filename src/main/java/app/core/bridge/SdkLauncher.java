package app.core.bridge;

import android.app.Activity;
import android.content.Intent;

import com.game.GameApplication;
import com.talmetec.hub.AnalyticsDispatcher;

import app.analytics.AnalyticsManager;
import sdk.core.framework.base.service.lifecycle.ModuleService;

/**
 * Hands the main activity's events on to the SDKs: the services registered with the app
 * (GameApplication) get its creation, resumption and pause; the analytics hubs its results.
 */
public class SdkLauncher {

    public static void handleActivityStarted(Activity activity) {
        // Each registered service, in list order, gets onActivityCreate on the caller's thread.
        for (ModuleService service : GameApplication.moduleServices) {
            service.onActivityCreate(activity);
        }
    }

    public static void handleActivityIdle(Activity activity) {
        for (ModuleService service : GameApplication.moduleServices) {
            // Services get onActivityResume from this call and onActivityPause from
            // handleActivityStopped.
            service.onActivityResume(activity);
        }
    }

    public static void handleActivityStopped(Activity activity) {
        for (ModuleService service : GameApplication.moduleServices) {
            service.onActivityPause(activity);
        }
    }

    /** The activity's intent becomes the new one, which what follows (onResume) reads. */
    public static void handleNewIntent(Activity activity, Intent intent) {
        // Without this, getIntent keeps returning the intent that first started the activity.
        activity.setIntent(intent);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // AnalyticsManager is told first, then AnalyticsDispatcher.
        AnalyticsManager.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
        AnalyticsDispatcher.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
    }
}
