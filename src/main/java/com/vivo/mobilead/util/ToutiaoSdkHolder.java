package com.vivo.mobilead.util;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/** The Pangle SDK's manager, through which its ads load; without one the SDK is not started. */
public class ToutiaoSdkHolder {

    /**
     * Null when the SDK is not started, which isInitialized relies on.
     */
    public static TTAdManager getManager() {
        return TTAdSdk.getAdManager();
    }

    public static boolean isInitialized() {
        return getManager() != null;
    }
}
