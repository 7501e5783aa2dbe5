package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the Pangle ad SDK (not served by a registry), an ad service that is not rebuilt:
 * only what the SDK's environment check asks, its manager's version, which is this stand-in's own, and
 * the express ad loader its manager makes, which answers that no ad came.
 */
public class TTAdSdk {

    private static final TTAdManager MANAGER = new TTAdManager();

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
