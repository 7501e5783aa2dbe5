package com.kwad.sdk.api;

/**
 * Stand-in for the Kuaishou ad SDK (not served by a registry), an ad service that is not rebuilt:
 * only what the SDK's environment check asks, its version, which is this stand-in's own.
 */
public class KsAdSDK {

    public static String getSDKVersion() {
        return "standin-1.0";
    }
}
