/*
 * Callbacks a module receives from the application and activity lifecycle; only onActivityDestroy
 * has a body, an empty default, so implementers may leave it out.
 */
package sdk.core.framework.base.service.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * A service that follows the application's and the activities' lifecycle.
 */
public interface ModuleService {

    void onAttachBaseContext(Application application, Context base);

    void onApplicationCreate(Application application);

    void preload();

    void init(Context context);

    void onActivityCreate(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    default void onActivityDestroy(Activity activity) {
    }
}
