/*
 * Builds and manages a set of overlay views that show an H5 ad inside a caller-supplied
 * RelativeLayout: a white full-size background, a full-size web view, an ad tag at the top left
 * and an optional rounded info label at the top right. The constructor creates and styles all four
 * views once. attach adds whichever views are not yet children of the parent, and detach removes
 * them all. The web view is the hub: loading, lifecycle, source and callback calls all forward to
 * it, and isAttached checks only its presence.
 */
package com.vivo.mobilead.unified.base.view.overlay;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.cache2.ImageCache;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.util.DisplayUtils;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class AdOverlayContainer {
    /**
     * Read only once, when initViews sets the label text, so changing this field later does not
     * update the view.
     */
    private String labelText = StringDecoder.decode(new byte[]{}, 223);

    private View backgroundView;
    private AdWebView h5View;
    private TextView infoText;
    private com.vivo.ad.view.AdTagView tagView;

    public AdOverlayContainer(Context context) {
        initViews(context);
    }

    /**
     * Every view gets RelativeLayout params because attach accepts only a RelativeLayout parent.
     * Sizes are converted from dp so they scale with screen density.
     */
    private void initViews(Context context) {
        RelativeLayout.LayoutParams bgParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        backgroundView = new View(context);
        backgroundView.setBackgroundColor(Color.WHITE);
        backgroundView.setLayoutParams(bgParams);

        RelativeLayout.LayoutParams h5Params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        h5View = new AdWebView(context);
        h5View.setLayoutParams(h5Params);

        infoText = new TextView(context);
        GradientDrawable textBackground = new GradientDrawable();
        textBackground.setShape(GradientDrawable.RECTANGLE);
        textBackground.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 248)));
        textBackground.setStroke(1, Color.parseColor(StringDecryptor.decrypt(new byte[]{}, 44)));
        // 12.67dp is about half of the 25.33dp label height, so the short ends become fully
        // rounded and the label looks like a pill.
        textBackground.setCornerRadius(DisplayUtils.dpToPxTyped(context, 12.67f));

        infoText.setText(labelText);
        infoText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
        infoText.setGravity(Gravity.CENTER);
        infoText.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 184)));
        infoText.setBackground(textBackground);
        int infoTextWidth = DisplayUtils.dpToPxTyped(context, 54.67f);
        int infoTextHeight = DisplayUtils.dpToPxTyped(context, 25.33f);
        RelativeLayout.LayoutParams infoTextParams = new RelativeLayout.LayoutParams(infoTextWidth, infoTextHeight);
        infoTextParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        infoTextParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // The margin is chosen from the orientation at construction time only, so a later rotation
        // keeps whichever margin was picked then.
        if (DisplayUtils.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
            infoTextParams.rightMargin = DisplayUtils.dpToPxTyped(context, 20.0f);
        } else {
            infoTextParams.rightMargin = DisplayUtils.dpToPxTyped(context, 24.66f);
        }
        infoTextParams.topMargin = DisplayUtils.dpToPx(context, 19.33f);
        infoText.setLayoutParams(infoTextParams);

        tagView = new com.vivo.ad.view.AdTagView(context);
        GradientDrawable tagBackground = new GradientDrawable();
        tagBackground.setShape(GradientDrawable.RECTANGLE);
        tagBackground.setColor(Color.parseColor(StringDecryptor.decrypt(new byte[]{}, 38)));
        tagBackground.setStroke(1, Color.parseColor(StringDecryptor.decrypt(new byte[]{}, 61)));
        tagBackground.setCornerRadius(DisplayUtils.dpToPxTyped(context, 3.0f));
        tagView.setTagBackground(tagBackground);
        tagView.setTextStyle(10, Color.WHITE);
        RelativeLayout.LayoutParams tagParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tagParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        tagParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        tagParams.leftMargin = DisplayUtils.dpToPx(context, 20.0f);
        tagParams.topMargin = DisplayUtils.dpToPx(context, 25.0f);
        tagView.setLayoutParams(tagParams);
    }

    /**
     * The web view alone stands for the whole overlay, so a parent that holds only the tag or
     * background still reports false.
     */
    public boolean isAttached(RelativeLayout parent) {
        if (parent == null) {
            return false;
        }
        return h5View != null && parent.indexOfChild(h5View) >= 0;
    }

    public void pause() {
        if (h5View != null) {
            h5View.onHide();
        }
    }

    public void resume() {
        if (h5View != null) {
            h5View.onShow();
        }
    }


    /**
     * Smart-H5 mode is switched on right before every load, so each load through this container
     * runs in that mode.
     */
    public void loadAd(AdItem adItem, String sourceName, BackUrlInfo backUrlInfo, int extendData0, int extendData1) {
        h5View.setSmartH5(true);
        h5View.loadAd(adItem, sourceName, backUrlInfo, extendData0, extendData1);
    }

    public void setFrom(int from) {
        if (h5View != null) {
            h5View.setFrom(from);
        }
    }

    /**
     * Safe to call repeatedly, since each view is added only if it is missing. Add order sets the
     * z-order: background lowest, then web view, tag, and the label on top. The preload page loads
     * only when the web view is newly added, so re-attaching to the same parent does not reload
     * it.
     */
    public void attach(RelativeLayout parent, boolean showInfoText) {
        if (parent == null) {
            return;
        }
        if (parent.indexOfChild(backgroundView) < 0) {
            parent.addView(backgroundView);
        }
        if (parent.indexOfChild(h5View) < 0) {
            parent.addView(h5View);
            h5View.setPreloadFlag(0);
            h5View.loadPreloadPage();
        }
        if (parent.indexOfChild(tagView) < 0) {
            parent.addView(tagView);
        }
        if (showInfoText) {
            if (parent.indexOfChild(infoText) < 0) {
                parent.addView(infoText);
            }
        } else if (parent.indexOfChild(infoText) >= 0) {
            parent.removeView(infoText);
        }
    }

    /**
     * Each removal is unconditional; a view that is not a child of this parent is not found and
     * nothing changes.
     */
    public void detach(RelativeLayout parent) {
        if (parent == null) {
            return;
        }

        parent.removeView(backgroundView);
        parent.removeView(h5View);
        parent.removeView(tagView);
        parent.removeView(infoText);
    }

    public void setWebCallback(WebCallback webCallback) {
        h5View.setWebCallback(webCallback);
    }

    /**
     * The logo is looked up in the shared image cache by URL rather than downloaded here.
     */
    public void showTag(String logoUrl, String applabel, String privacyUrl) {
        if (tagView != null) {
            tagView.setContent(ImageCache.getInstance().getBitmap(logoUrl), applabel, privacyUrl, false);
        }
    }

    public void setTextClickListener(View.OnClickListener listener) {
        if (infoText != null) {
            infoText.setOnClickListener(listener);
        }
    }

    /**
     * Only the web view is released. The overlay views stay in any parent they are still attached
     * to until detach removes them.
     */
    public void destroy() {
        if (h5View != null) {
            h5View.destroy();
        }
    }
}
