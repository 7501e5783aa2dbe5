package app.registry.components;

import android.util.SparseArray;

import java.util.HashMap;

/**
 * A registry of services: each service contract maps to its implementations, by slot.
 */
public interface ComponentStore {

    /**
     * Keyed by contract class; the SparseArray's key is the slot.
     */
    HashMap<Class, SparseArray<Object>> getScopedInstances();
}
