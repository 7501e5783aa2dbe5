package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.view.Gravity;

import com.vivo.ad.model.AdItem;

/** The app's download info at the top of a reward ad's card (AdAppInfoView), laid out for a side or a bottom card. */
public class TopDownloadView extends AdAppInfoView {

    public TopDownloadView(Context context) {
        super(context);
    }

    public void bindAd(AdItem adItem, boolean portrait, String source) {
        bindData(adItem, portrait, source);
    }

    public void applySideStyle() {
        // Aligned to the leading edge for a side card.
        setGravity(Gravity.START);
    }

    public void applyBottomStyle() {
        // Centred across for a bottom card.
        setGravity(Gravity.CENTER_HORIZONTAL);
    }
}
