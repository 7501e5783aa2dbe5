package app.service.ad;

import android.app.Application;
import android.content.Context;

import sdk.core.framework.base.service.lifecycle.ModuleService;

/**
 * The ad service (com.evvalin.ServiceRegistry maps it to AdServiceImpl): the app's and the
 * activity's lifecycle, handed on to the game's ads. Its attachBaseContext is the module service's
 * onAttachBaseContext.
 */
public interface AdServiceContract extends ModuleService {

    void attachBaseContext(Application application, Context context);

    /**
     * Routes the module service's attach step to attachBaseContext, so an implementation writes
     * only the latter.
     */
    @Override
    default void onAttachBaseContext(Application application, Context base) {
        attachBaseContext(application, base);
    }
}
