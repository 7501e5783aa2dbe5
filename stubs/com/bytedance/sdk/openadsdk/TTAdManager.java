package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** Stand-in for the Pangle ad SDK's manager (see TTAdSdk): its version and the ad loader it makes. */
public class TTAdManager {

    public String getSDKVersion() {
        return "standin-1.0";
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
