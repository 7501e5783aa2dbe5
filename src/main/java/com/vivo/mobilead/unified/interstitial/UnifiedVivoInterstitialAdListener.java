package com.vivo.mobilead.unified.interstitial;

import com.vivo.mobilead.unified.base.VivoAdError;

/** Told an interstitial ad's load, show, click and close, or its failure with its code. */
public interface UnifiedVivoInterstitialAdListener {
    void onAdReady();

    /**
     * For UnifiedVivoInterstitialAd, told only when no loader was set.
     */
    void onAdFailed(VivoAdError error);

    void onAdShow();

    void onAdClick();

    void onAdClose();
}
