/*
 * Fills one static map as the class loads, keying three service contracts by their Class, each
 * mapped to one instance built here; getScopedInstances hands that map to whoever looks services
 * up.
 */
package app.registry.components;

import android.util.SparseArray;

import java.util.HashMap;

import app.auth.service.LoginServiceImpl;
import app.pay.order.SdkLifecycleService;
import app.registry.components.lifecycle.LifecycleCallbacks;
import app.sdk.bridge.LifecycleBridge;
import app.sdk.core.common.registry.components.LifecycleService;

/**
 * The pay, login and social services, each in slot 0 of its contract.
 */
public final class PayServiceRegistry implements ComponentStore {

    private static final HashMap<Class, SparseArray<Object>> services = new HashMap<>();

    static {
        services.put(LifecycleCallbacks.class, slot(new SdkLifecycleService()));
        services.put(LifecycleService.class, slot(new LifecycleBridge()));
        services.put(ServiceZ.class, slot(new LoginServiceImpl()));
    }

    /**
     * Each call makes a new array that holds the service under key 0 alone, so get(0) finds it and
     * any other key gives null.
     */
    private static SparseArray<Object> slot(Object service) {
        SparseArray<Object> slots = new SparseArray<>();
        slots.put(0, service);
        return slots;
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getScopedInstances() {
        // The static map itself, not a copy.
        return services;
    }
}
