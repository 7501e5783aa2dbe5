package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.unified.base.view.popup.AdViewController;
import com.vivo.mobilead.util.PackageResolver;

/**
 * The reward popup of a reward video (the config's popup mode 1) shown when it is closed before its reward: a click
 * on the ad that also gives the reward (505), go on watching (502) or close (501); it keeps when the ad's show began.
 */
public class VideoAdViewController extends AdViewController<AdItem> {
    private final String popupConfig;
    private long startTime;

    public VideoAdViewController(Context context, String popupConfig) {
        super(context);
        // Kept with the popup; the owner sets the show's start with setStartTime.
        this.popupConfig = popupConfig;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    protected void addButtons(LinearLayout layout) {
        // Buttons stack top to bottom: the ad's title with its reward click (505), then two
        // without text (502, 501).
        addButton(layout, PackageResolver.getTitle(ad), 505);
        addButton(layout, "", 502);
        addButton(layout, "", 501);
    }
}
