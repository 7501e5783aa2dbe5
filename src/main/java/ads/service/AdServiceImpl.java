/*
 * Implements AdServiceContract by forwarding each application and activity lifecycle callback to
 * the shared AdController, so this class holds no state of its own.
 */
package ads.service;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import ad.model.AdController;
import app.service.ad.AdServiceContract;

@ServiceImpl
public class AdServiceImpl implements AdServiceContract {
    @Override
    public void onActivityPause(Activity activity) {
        AdController.getController().activityOnPause(activity);
    }

    @Override
    public void init(Context context) {
        // The context argument is not passed on, because AdController.init is called without
        // arguments.
        AdController.getController().init();
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        AdController.getController().handleActivityDestroy(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        AdController.getController().activityOnResume(activity);
    }

    @Override
    public void attachBaseContext(Application application, Context context) {
        // Passes both the application and the base context through unchanged.
        AdController.getController().applicationAttachBaseContext(application, context);
    }

    @Override
    public void preload() {
        // Only calls getController and discards the result, so any preparation happens inside that
        // call.
        AdController.getController();
    }

    @Override
    public void onActivityCreate(Activity activity) {
        AdController.getController().activityOnCreate(activity);
    }

    @Override
    public void onApplicationCreate(Application application) {
        AdController.getController().applicationOnCreate(application);
    }
}
