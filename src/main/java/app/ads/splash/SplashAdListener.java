/*
 * Receives splash ad failures as error info converted from SDK error codes.
 */
package app.ads.splash;

import app.video.player.model.error.AdErrorInfo;

/**
 * 广告回调接口
 */
public interface SplashAdListener {
    void onNoAD(AdErrorInfo errorInfo);
}
