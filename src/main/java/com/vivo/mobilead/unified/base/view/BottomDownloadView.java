package com.vivo.mobilead.unified.base.view;

import android.content.Context;

import com.vivo.ad.model.AdItem;

/** The app's download info at the bottom of a reward ad's card (AdAppInfoView). */
public class BottomDownloadView extends AdAppInfoView {

    public BottomDownloadView(Context context) {
        super(context);
    }

    public void bindAd(AdItem adItem, boolean portrait, String source) {
        // Binds as AdAppInfoView.bindData does; an ad without a bar leaves it empty.
        bindData(adItem, portrait, source);
    }
}
