package com.vivo.mobilead.unified.banner;

import com.vivo.mobilead.unified.base.VivoAdError;

/** Told a banner ad's load (and each refresh's), show, click and close, or its failure with its code. */
public interface UnifiedVivoBannerAdListener {
    /**
     * Called again on each refresh, not only after the first load.
     */
    void onAdReady();

    void onAdFailed(VivoAdError error);

    void onAdShow();

    void onAdClick();

    void onAdClose();
}
