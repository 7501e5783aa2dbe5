package com.vivo.ad.view;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.model.AdRequest;

/** A click on an ad's info bar: on its action button or on the bar; type names the part. */
public interface BtnClickListener {
    /**
     * The action button was pressed; type is passed on as given.
     */
    void onButtonClick(AdItem adItem, AdRequest adRequest, int type);

    void onAdClick(AdItem adItem, AdRequest adRequest, int type);
}
