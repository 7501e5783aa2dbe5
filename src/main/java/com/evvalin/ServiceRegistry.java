/*
 * Static registry mapping a service interface to its instances, keyed by integer.
 */
package com.evvalin;

import android.util.SparseArray;

import java.util.HashMap;

import ads.service.AdServiceImpl;
import app.registry.components.ComponentStore;
import app.service.ad.AdServiceContract;

public final class ServiceRegistry implements ComponentStore {
    private static final HashMap<Class, SparseArray<Object>> services = new HashMap<>();

    static {
        SparseArray<Object> scopedInstances = new SparseArray<>();
        scopedInstances.put(0, new AdServiceImpl());
        services.put(AdServiceContract.class, scopedInstances);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getScopedInstances() {
        return services;
    }


}
