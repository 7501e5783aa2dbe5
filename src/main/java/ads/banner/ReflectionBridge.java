package ads.banner;

import android.content.Context;

import app.core.bridge.AppBridge;
import app.util2.LogUtils;
import app.util2.SystemUtils2;

/**
 * Calls, by reflection, the static method that the manifest's meta-data names
 * ("ReflectionBridge.class" and "ReflectionBridge.method"), so that an SDK's debug dialog opens where
 * that SDK is present. Without the entries or the class nothing is called.
 */
public class ReflectionBridge {

    private static final ReflectionBridge instance = new ReflectionBridge();

    public static ReflectionBridge getInstance() {
        return instance;
    }

    public void invokeConfiguredMethod() {
        Context context = AppBridge.getInstance().getContext();
        String className = SystemUtils2.getMetaData(context, "ReflectionBridge.class");
        String methodName = SystemUtils2.getMetaData(context, "ReflectionBridge.method");
        try {
            // Only a public static method with no arguments can be called, as invoke gets no
            // instance. A missing entry, class or method, or a throw inside the method, is logged
            // and never reaches the caller.
            Class.forName(className).getMethod(methodName).invoke(null);
        } catch (Exception e) {
            LogUtils.logDebugWithThrowable("ReflectionBridge", "no method to call: " + className + "." + methodName, e);
        }
    }
}
