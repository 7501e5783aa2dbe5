/*
 * Provides a ComponentStore whose static table maps AsyncModule to a SparseArray holding a single
 * ModuleInitService in slot 0. The table is filled once at class load.
 */
package com.zenrodex;

import android.util.SparseArray;

import java.util.HashMap;

import app.init.ModuleInitService;
import app.registry.components.ComponentStore;
import app.core.common.lib.components.service.AsyncModule;

public final class AsyncModuleRegistry implements ComponentStore {

    private final static HashMap<Class, SparseArray<Object>> services;
    static {
        services = new HashMap<>();
        // Slot 0 holds the implementation registered for AsyncModule
        final SparseArray<Object> scopedInstances = new SparseArray<>();
        scopedInstances.put(0, new ModuleInitService());
        services.put(AsyncModule.class, scopedInstances);
    }
    @Override
    public HashMap<Class, SparseArray<Object>> getScopedInstances() {
        // Returns the same static map on every call, so a change one caller makes to it is seen by
        // all later callers.
        return services;
    }
}
