package com.vivo.mobilead.unified.icon;

import com.vivo.mobilead.unified.base.VivoAdError;

/** Told of a float icon ad: loaded, shown, clicked, closed, or its failure. */
public interface UnifiedVivoFloatIconAdListener {
    /**
     * The load's success; a failed load goes to onAdFailed instead.
     */
    void onAdReady();

    void onAdClick();

    void onAdClose();

    void onAdFailed(VivoAdError error);

    void onAdShow();
}
