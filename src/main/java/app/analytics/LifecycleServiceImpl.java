/*
 * Relays each application and activity lifecycle callback first to AnalyticsManager and then to
 * AnalyticsDispatcher, so the manager always sees a callback before the dispatcher. preload only
 * creates the manager's singleton early, and init starts both components, passing the context only
 * to the dispatcher.
 */
package app.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;
import com.talmetec.hub.AnalyticsDispatcher;

import sdk.core.framework.base.service.lifecycle.ModuleService;

@ServiceImpl
public class LifecycleServiceImpl implements ModuleService {

    @Override
    public void onActivityPause(Activity activity) {
        AnalyticsManager.getInstance().activityOnPause(activity);
        AnalyticsDispatcher.getInstance().activityOnPause(activity);
    }

    @Override
    public void init(Context context) {
        // AnalyticsManager.init loads only the init classes parsed in applicationOnCreate, so
        // those plug-ins appear only if onApplicationCreate ran first.
        AnalyticsManager.getInstance().init();
        AnalyticsDispatcher.getInstance().init(context);
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        AnalyticsManager.getInstance().activityOnDestroy(activity);
        AnalyticsDispatcher.getInstance().activityOnDestroy(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        AnalyticsManager.getInstance().activityOnResume(activity);
        AnalyticsDispatcher.getInstance().activityOnResume(activity);
    }

    @Override
    public void onAttachBaseContext(Application application, Context base) {
        AnalyticsManager.getInstance().applicationAttachBaseContext(application, base);
        AnalyticsDispatcher.getInstance().applicationAttachBaseContext(application, base);
    }

    @Override
    public void preload() {
        AnalyticsManager.getInstance();
    }

    @Override
    public void onActivityCreate(Activity activity) {
        AnalyticsManager.getInstance().activityOnCreate(activity);
        AnalyticsDispatcher.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onApplicationCreate(Application application) {
        AnalyticsManager.getInstance().applicationOnCreate(application);
        AnalyticsDispatcher.getInstance().applicationOnCreate(application);
    }
}
