package app.registry.components.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import sdk.core.framework.base.service.lifecycle.ModuleService;

/**
 * A ModuleService that also takes the activity's results and new intents; its attachBaseContext
 * and initSdk are ModuleService's onAttachBaseContext and preload.
 */
public interface LifecycleCallbacks extends ModuleService {

    /**
     * Implement this, not onAttachBaseContext: that default forwards here.
     */
    void attachBaseContext(Application application, Context context);

    /**
     * Runs as preload, through the default below.
     */
    void initSdk();

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);

    @Override
    default void onAttachBaseContext(Application application, Context base) {
        attachBaseContext(application, base);
    }

    @Override
    default void preload() {
        initSdk();
    }
}
