package ads.banner;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import app.sdk.common.base.context.ContextHolder;
import app.util2.LogUtils;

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
        try {
            Context context = ContextHolder.getInstance().getContext();
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            String className = metaData == null ? null : metaData.getString("ReflectionBridge.class");
            String methodName = metaData == null ? null : metaData.getString("ReflectionBridge.method");
            if (className == null || methodName == null) {
                LogUtils.logD("ReflectionBridge", "no method configured");
                return;
            }
            Class.forName(className).getMethod(methodName).invoke(null);
        } catch (Exception e) {
            LogUtils.logDebugWithThrowable("ReflectionBridge", "invoke failed", e);
        }
    }
}
