package app.core.common.lib.components.service;

import android.app.Application;
import android.content.Context;

import app.registry.components.callbacks.Finishable;

/**
 * A module started with the application, whose work may finish later.
 */
public interface AsyncModule {

    void onAppCreate(Application application);

    void init(Context appContext);

    /**
     * Takes a Finishable in place of a context, for work that ends after the call returns.
     */
    void initWithCallback(Finishable finishable);
}
