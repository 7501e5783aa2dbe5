/*
 * Forwards each application and activity lifecycle callback to the PayManager singleton, one call
 * per callback, and adds no logic of its own. Any ordering between callbacks such as
 * attachBaseContext, onApplicationCreate and init is left to the caller and to PayManager.
 */
package app.pay.order;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.razerdp.annotations.modules.ServiceImpl;

import app.registry.components.lifecycle.LifecycleCallbacks;

@ServiceImpl
public class SdkLifecycleService implements LifecycleCallbacks {
    @Override
    public void onActivityPause(Activity activity) {
        PayManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        PayManager.getInstance().activityOnActivityResult(activity, requestCode, resultCode, intent);
    }

    @Override
    public void init(Context context) {
        PayManager.getInstance().init(context);
    }

    @Override
    public void onNewIntent(Intent intent) {
        PayManager.getInstance().activityOnNewIntent(intent);
    }

    @Override
    public void onActivityResume(Activity activity) {
        PayManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void attachBaseContext(Application application, Context context) {
        PayManager.getInstance().applicationAttachBaseContext(application, context);
    }

    @Override
    public void initSdk() {
        // Only obtains the singleton and calls nothing on it, unlike init, which also passes a
        // context.
        PayManager.getInstance();
    }

    @Override
    public void onActivityCreate(Activity activity) {
        PayManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onApplicationCreate(Application application) {
        PayManager.getInstance().applicationOnCreate(application);
    }
}
