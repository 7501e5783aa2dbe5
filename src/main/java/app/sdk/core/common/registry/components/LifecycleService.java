package app.sdk.core.common.registry.components;

import android.app.Application;
import android.content.Context;

import sdk.core.framework.base.service.lifecycle.ModuleService;

/**
 * A ModuleService that has nothing to do before its init but make sure its instance exists
 * (ensureInstance, as preload).
 */
public interface LifecycleService extends ModuleService {

    /**
     * Runs as preload; the other two defaults do nothing, so an implementer needs only this.
     */
    void ensureInstance();

    @Override
    default void preload() {
        ensureInstance();
    }

    @Override
    default void onAttachBaseContext(Application application, Context base) {
    }

    @Override
    default void onApplicationCreate(Application application) {
    }
}
