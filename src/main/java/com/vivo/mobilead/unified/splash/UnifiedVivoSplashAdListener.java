package com.vivo.mobilead.unified.splash;

import android.view.View;

import com.vivo.mobilead.unified.base.VivoAdError;

/** Told of a splash ad: its view ready to be shown, shown, clicked, skipped, its time over, or its failure. */
public interface UnifiedVivoSplashAdListener {
    void onAdReady(View view);

    void onAdClick();

    void onAdFailed(VivoAdError error);

    void onAdShow();

    /**
     * At most one of onAdSkip and onAdTimeOver is called per ad, because finish runs only once.
     */
    void onAdSkip();

    void onAdTimeOver();
}
