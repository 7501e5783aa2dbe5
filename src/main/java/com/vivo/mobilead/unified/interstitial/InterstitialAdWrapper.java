package com.vivo.mobilead.unified.interstitial;

import com.vivo.mobilead.click.ItemLoadListener;
import com.vivo.mobilead.unified.BaseUnifiedAd;

/** An interstitial ad of one source, telling its loader when it is loaded. */
public abstract class InterstitialAdWrapper extends BaseUnifiedAd {
    /**
     * Once set, a failed load is told here rather than to onAdFailed.
     */
    public abstract void setListener(ItemLoadListener listener);
}
