package com.kwad.sdk.api;

/**
 * Stand-in for the Kuaishou ad SDK (not served by a registry), an ad service that is not rebuilt:
 * only what the SDK's environment check asks, its version, which is this stand-in's own, and the feed ad's
 * load manager, which answers that no ad came.
 */
public class KsAdSDK {

    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    public static String getSDKVersion() {
        return "standin-1.0";
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
