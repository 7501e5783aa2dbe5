package com.vivo.mobilead.unified.interstitial;

/** Told an interstitial ad's events; the listener registry keeps one by the ad's key. */
public interface UnifiedVivoInterstitialAdListener {
}
