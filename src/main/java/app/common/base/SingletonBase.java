/*
 * Lazily creates and caches one instance per SingletonBase subclass, keyed by the subclass's Class
 * in a static map, so repeated getInstance calls for the same class return the cached object.
 */
package app.common.base;

import java.util.HashMap;
import java.util.Map;

public abstract class SingletonBase {

    // Holds one cached instance per subclass.
    public final static class InstanceRegistry {

        public static Map<Class<? extends SingletonBase>, SingletonBase> instances = new HashMap<>();

        public static Map getInstances() {
            return instances;
        }
    }

    @SuppressWarnings("rawtypes")
    public synchronized static <E extends SingletonBase> SingletonBase getInstance(Class<E> zClass) {

        if (InstanceRegistry.getInstances().containsKey(zClass)) {
            return (SingletonBase) InstanceRegistry.getInstances().get(zClass);
        }

        SingletonBase instance = null;
        try {
            // Uses the class's no-argument constructor; on failure the trace is printed, nothing
            // is cached and null is returned, so a later call tries again.
            instance = zClass.newInstance();
            InstanceRegistry.getInstances().put(zClass, instance);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return instance;
    }
}
