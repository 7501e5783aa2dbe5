package app.ads.banner;

import app.ads.sdk.core.util.AdErrorInfo;

/**
 * Receives banner failures, converted from SDK error codes by AdErrorCodes.
 */
public interface BannerListener {
    void onNoAD(AdErrorInfo errorInfo);
}
