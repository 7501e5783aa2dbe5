package com.vivo.mobilead.lottie;

import com.vivo.ad.view.LottieView;

/** Replaces the texts of an animation's text layers; keeps the texts it made when caching is on. */
public class TextDelegate {
    private final LottieView view;
    /**
     * On unless turned off through setCacheText.
     */
    private boolean cacheText = true;

    public TextDelegate(LottieView view) {
        this.view = view;
    }

    public void setCacheText(boolean cacheText) {
        this.cacheText = cacheText;
    }
}
