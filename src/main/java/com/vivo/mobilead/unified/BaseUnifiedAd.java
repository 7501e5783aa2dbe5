package com.vivo.mobilead.unified;

/** A unified ad (banner, interstitial, reward video), which its loader releases when another is chosen. */
public abstract class BaseUnifiedAd {
    /**
     * Releases the ad. The banner also stops its refresh and takes its view out.
     */
    public abstract void destroy();
}
