package com.vivo.ad.view;

import android.content.Context;
import android.util.TypedValue;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.unified.base.view.AdBaseClickView;

/** The download button as a line of text in an ad's view: its colour and size (dp), the ad's action. */
public class DownloadButton extends AdBaseClickView {

    public DownloadButton(Context context) {
        super(context);
    }

    /**
     * The order is colour and then size, the reverse of AdTagView.setTextStyle; the size is in dp.
     */
    public void setTextStyle(int color, int sizeDp) {
        setTextColor(color);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
    }

    public void bindAd(AdItem adItem, int style) {
        setupAd(adItem, style);
    }
}
