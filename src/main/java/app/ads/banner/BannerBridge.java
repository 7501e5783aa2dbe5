/*
 * Provides the AdNativeCallback that BannerController hands to the factory when it creates a
 * banner; its constructor takes a listener but stores nothing.
 */
package app.ads.banner;

import app.ads.sdk.core.callback.AdNativeCallback;

public class BannerBridge implements AdNativeCallback {
    public BannerBridge(BannerListener listener) {
    }
}
