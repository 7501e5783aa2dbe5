/*
 * Registered through the ServiceImpl annotation as a ModuleService, it forwards each lifecycle
 * call to the PluginManager singleton. The base context passed to onAttachBaseContext and the
 * context passed to init are ignored. preload only fetches the singleton, so its instance exists
 * before later callbacks arrive. Plugin loading happens in onAttachBaseContext, and init only runs
 * the init phase over names loaded there.
 */
package app.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import sdk.core.framework.base.service.lifecycle.ModuleService;

@ServiceImpl
public class PluginServiceImpl implements ModuleService {

    @Override
    public void onActivityPause(Activity activity) {
        PluginManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void init(Context context) {
        PluginManager.getInstance().init();
    }

    @Override
    public void onActivityResume(Activity activity) {
        PluginManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void onAttachBaseContext(Application application, Context base) {
        PluginManager.getInstance().applicationAttachBaseContext(application);
    }

    @Override
    public void preload() {
        PluginManager.getInstance();
    }

    @Override
    public void onActivityCreate(Activity activity) {
        PluginManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onApplicationCreate(Application application) {
        PluginManager.getInstance().applicationOnCreate(application);
    }

}
