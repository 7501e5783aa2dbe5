package com.vivo.mobilead.unified.exitFloat;

import com.vivo.ad.model.AdItem;

/** An ad shown in the exit float. */
public class ExitFloatItem {
    private final AdItem adItem;

    public ExitFloatItem(AdItem adItem) {
        // Keeps the ad it was built with for its whole life.
        this.adItem = adItem;
    }

    public AdItem getAdItem() {
        return adItem;
    }
}
