package app.ads.splash;

import app.ads.sdk.core.util.AdErrorInfo;

/**
 * 广告回调接口
 */
public interface SplashAdListener {
    /**
     * Called with the error built from the SDK code in onAdError.
     */
    void onNoAD(AdErrorInfo errorInfo);
}
