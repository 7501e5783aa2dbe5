package com.vivo.mobilead.unified.banner;

import com.vivo.mobilead.click.ItemLoadListener;
import com.vivo.mobilead.unified.BaseUnifiedAd;

/** A banner ad of one source, telling its loader when it is loaded. */
public abstract class BannerAdWrapper extends BaseUnifiedAd {
    /**
     * Once this is set, failures go here instead of to the game's onAdFailed, while success
     * reaches both.
     */
    public abstract void setListener(ItemLoadListener listener);
}
