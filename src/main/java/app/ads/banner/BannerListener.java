/*
 * Receives banner load failures as error info converted from SDK error codes.
 */
package app.ads.banner;

import app.video.player.model.error.AdErrorInfo;

public interface BannerListener {
    void onNoAD(AdErrorInfo errorInfo);
}
