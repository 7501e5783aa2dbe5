package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.unified.base.view.popup.AdViewController;
import com.vivo.mobilead.util.PackageResolver;

/**
 * The popup a reward video shows when it is closed before its reward: the ad (its click, 503), go on watching (502)
 * or close (501).
 */
public class EndCardAdView extends AdViewController<AdItem> {

    public EndCardAdView(Context context) {
        super(context);
    }

    @Override
    protected void addButtons(LinearLayout layout) {
        // Buttons stack top to bottom in this order: the ad's title (503), then two without text
        // (502, 501).
        addButton(layout, PackageResolver.getTitle(ad), 503);
        addButton(layout, "", 502);
        addButton(layout, "", 501);
    }
}
