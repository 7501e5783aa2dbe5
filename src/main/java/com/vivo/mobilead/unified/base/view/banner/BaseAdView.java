package com.vivo.mobilead.unified.base.view.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.model.AdRequest;

/**
 * An ad's view of a fixed default size that binds one ad (bind) and tells its callback the clicks on the
 * ad and its widgets and the close button's.
 */
public abstract class BaseAdView extends FrameLayout {
    protected AdCallback adCallback;
    protected View overlayView;
    /**
     * Empty strings until setIds.
     */
    protected String appId = "";
    protected String posId = "";
    protected String requestId = "";
    protected int adType;
    protected int style;
    /**
     * Bitmap kept by the view for a subclass.
     */
    protected Bitmap cachedBitmap;

    /**
     * Receives the bound ad with the click's record, or the close button's click.
     */
    public interface AdCallback {
        void onAdClick(AdItem adItem, AdRequest request);

        void onWidgetClick(AdItem adItem, AdRequest request);

        void onCloseClick();
    }

    public BaseAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdCallback(AdCallback adCallback) {
        this.adCallback = adCallback;
    }

    /** The ids of the ad's load, given with its clicks. */
    public void setIds(String appId, String posId, String requestId) {
        this.appId = appId;
        this.posId = posId;
        this.requestId = requestId;
    }

    public abstract void bind(AdItem adItem, int style);

    public abstract int getDefaultWidth();

    public abstract int getDefaultHeight();

    protected String getAdDescription(AdItem adItem) {
        // The ad's own description; a subclass may change it.
        return adItem.getDescription();
    }

    /** The bound view takes its default size. */
    protected void bindAdToView(BaseAdView view, AdItem adItem) {
        // Sets the given view's size, not this one's, to this view's default width and height.
        view.setLayoutParams(new LayoutParams(getDefaultWidth(), getDefaultHeight()));
    }
}
