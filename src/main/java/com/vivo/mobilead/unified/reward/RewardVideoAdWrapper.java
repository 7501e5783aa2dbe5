package com.vivo.mobilead.unified.reward;

import com.vivo.mobilead.click.ItemLoadListener;
import com.vivo.mobilead.unified.BaseUnifiedAd;

/** A reward video ad of one source, telling its loader when it is loaded. */
public abstract class RewardVideoAdWrapper extends BaseUnifiedAd {
    /**
     * Once set, the load's result goes here instead of onAdReady or onAdFailed.
     */
    public abstract void setListener(ItemLoadListener listener);
}
