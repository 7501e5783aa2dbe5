package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;

import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdItem3;
import com.vivo.ad.view.AdDetailDialog.DetailDialogListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.view.media.AdInfoView;
import com.vivo.mobilead.util.DisplayUtils;

/**
 * The app's download info under an ad's card: its privacy bar (developer, version, and the links that open
 * the app's description, permissions or name and version in an AdDetailDialog).
 */
public class AdAppInfoView extends AdInfoView {

    public AdAppInfoView(Context context) {
        super(context);
    }

    /** Shows the bar of the ad's app (none for an ad without one); portrait: on a card of its own. */
    public void bindData(AdItem adItem, boolean portrait, String source) {
        this.adItem = adItem;
        // Without ad params; initDimensions takes only the ad here.
        initDimensions(adItem, null);
        // Rebinding drops the previous bar.
        removeAllViews();
        // 80 dp for both width limits, e.g. 240 px at density 3.
        int maxWidth = DisplayUtils.dpToPx(context, 80);
        LinearLayout bar = createPrivacyBar(adItem, portrait, source, maxWidth, maxWidth, Color.GRAY, false);
        // An ad without an app's bar leaves the view empty.
        if (bar != null) {
            addView(bar);
        }
    }

    public void setPermissionDialogListener(DetailDialogListener listener) {
        this.detailDialogListener = listener;
    }

    @Override
    public LinearLayout createRatingLayout(AdItem3 endCard) {
        // This view has no rating layout or default layout: both give null.
        return null;
    }

    @Override
    public LinearLayout createDefaultLayout(AdItem adItem, AdParams adParams) {
        return null;
    }
}
