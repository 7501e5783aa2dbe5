package com.jalnobex;

import android.util.SparseArray;

import java.util.HashMap;

import app.plugin.PluginServiceImpl;
import app.registry.components.ComponentStore;
import app.core.module.registry.components.services.PluginService;

public final class AnalyticsServiceRegistry implements ComponentStore {

    private final static HashMap<Class, SparseArray<Object>> services;
    static {
        services = new HashMap<>();
        // Slot 0 holds the implementation registered for PluginService
        final SparseArray<Object> scopedInstances2 = new SparseArray<>();
        scopedInstances2.put(0, new PluginServiceImpl());
        services.put(PluginService.class, scopedInstances2);
    }
    @Override
    public HashMap<Class, SparseArray<Object>> getScopedInstances() {
        return services;
    }

}
