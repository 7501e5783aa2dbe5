package com.vivo.mobilead.unified.reward;

import com.vivo.mobilead.unified.base.VivoAdError;

/** Told a reward video ad's load, show, click, reward and close. */
public interface UnifiedVivoRewardVideoAdListener {
    /**
     * A load error comes here as a VivoAdError, which carries a code and its message.
     */
    void onAdReady();

    void onAdFailed(VivoAdError error);

    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onRewardVerify();
}
