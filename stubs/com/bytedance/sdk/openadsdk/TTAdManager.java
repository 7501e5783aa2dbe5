package com.bytedance.sdk.openadsdk;

/** Stand-in for the Pangle ad SDK's manager (see TTAdSdk). */
public class TTAdManager {

    public String getSDKVersion() {
        return "standin-1.0";
    }
}
