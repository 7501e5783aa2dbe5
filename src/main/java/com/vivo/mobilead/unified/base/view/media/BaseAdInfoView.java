/*
 * Base layout for an ad's info views, holding the ad, its parameters, its click, close, dismiss
 * and show listeners, and a scale for its sizes. Subclasses fill in the dimensions and the two
 * layout builders.
 */
package com.vivo.mobilead.unified.base.view.media;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdItem3;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;

/** The base of an ad's info views: the ad, its parameters, its listeners and the scale of its sizes. */
public abstract class BaseAdInfoView extends RelativeLayout {
    /**
     * Kept from the constructor so subclasses can build child views and convert sizes.
     */
    protected Context context;
    /**
     * Multiplier for the subclasses' sizes; 1.0 leaves them unscaled.
     */
    protected float sizeScale = 1.0F;
    protected AdItem adItem;
    protected AdParams adParams;
    protected AdWidgetClickListener adWidgetClickListener;
    protected View.OnClickListener closeClickListener;
    protected DialogInterface.OnDismissListener dismissListener;
    protected DialogInterface.OnShowListener showListener;

    public BaseAdInfoView(Context context) {
        super(context);
        this.context = context;
    }

    public BaseAdInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Called by subclasses before building views, with either argument possibly null.
     */
    public abstract void initDimensions(AdItem adItem, AdParams adParams);

    public abstract LinearLayout createRatingLayout(AdItem3 endCard);

    public abstract LinearLayout createDefaultLayout(AdItem adItem, AdParams adParams);

    /** The line under the rating: the app's version. */
    protected String getSubTitle(AdItem3 endCard) {
        // Returns the end card's version string.
        return endCard.getVersion();
    }
}
