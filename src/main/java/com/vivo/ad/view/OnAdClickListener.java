package com.vivo.ad.view;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.model.AdRequest;

/** A click on an ad's card: on the card (its icon, its background) or on its download button; type names the part. */
public interface OnAdClickListener {
    void onAdClick(AdItem adItem, AdRequest adRequest, int type);

    /**
     * The download button was pressed; type is passed on as given.
     */
    void onDownloadClick(AdItem adItem, AdRequest adRequest, int type);
}
