/*
 * Supplies a ComponentStore with a static table keyed by service interface, each entry a
 * SparseArray of implementation instances indexed by slot. The table is built once at class load
 * and shared by every caller.
 */
package com.jalnobex;

import android.util.SparseArray;

import java.util.HashMap;

import app.analytics.LifecycleServiceImpl;
import app.plugin.PluginServiceImpl;
import app.registry.components.ComponentStore;
import sdk.core.framework.base.service.lifecycle.ModuleService;

public final class AnalyticsServiceRegistry implements ComponentStore {

    private final static HashMap<Class, SparseArray<Object>> services;
    static {
        services = new HashMap<>();
        // Slot 0 holds the implementation registered for ModuleService
        final SparseArray<Object> scopedInstances = new SparseArray<>();
        scopedInstances.put(0, new PluginServiceImpl());
        // Slot 1 under the same ModuleService key holds a LifecycleServiceImpl, so lookups by that
        // key see both instances.
        scopedInstances.put(1, new LifecycleServiceImpl());
        services.put(ModuleService.class, scopedInstances);
    }
    @Override
    public HashMap<Class, SparseArray<Object>> getScopedInstances() {
        return services;
    }

}
