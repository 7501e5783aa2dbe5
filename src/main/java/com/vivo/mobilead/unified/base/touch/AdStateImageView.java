/*
 * Image element that switches between two pictures based on an ad's install state. The constructor
 * resolves two string attribute ids once, and setAttribute records the two URL values under those
 * ids for callers to read back through the getters. The pictures themselves come from a
 * two-element bitmap array given to setBitmaps, with a two-element drawableIds array as the
 * fallback. setAd asks AdInfoHelper for the state, then calls showSecondImage for state 2 or 3 and
 * showFirstImage for anything else.
 */
package com.vivo.mobilead.unified.base.touch;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.vivo.ad.model.AdItem;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;

import com.vivo.mobilead.util.AdInfoHelper;

import app.crypto.StringDecoder;

public class AdStateImageView extends NativeImage {
    private String firstImageUrl;
    private String secondImageUrl;
    private int firstImageUrlAttrId;
    private int secondImageUrlAttrId;
    private Bitmap[] bitmaps;
    private int[] drawableIds;

    public AdStateImageView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        StringLoader stringLoader = context.getStringLoader();
        // The ids are looked up once here so that setAttribute can compare incoming keys as ints
        // instead of by name.
        firstImageUrlAttrId = stringLoader.getStringId(StringDecoder.decode(new byte[]{},183), false);

        secondImageUrlAttrId = stringLoader.getStringId(StringDecoder.decode(new byte[]{},132), false);
    }

    public String getFirstImageUrl() {
        return firstImageUrl;
    }

    public String getSecondImageUrl() {
        return secondImageUrl;
    }

    @Override
    public boolean setAttribute(int key, String value) {
        boolean ret = super.setAttribute(key, value);
        // Base attributes take precedence, and only a key the base rejects is matched against the
        // two URL ids. An unknown key still returns false.
        if (!ret) {
            if (key == firstImageUrlAttrId) {
                firstImageUrl = value;
            } else if (key == secondImageUrlAttrId) {
                secondImageUrl = value;
            } else {
                return ret;
            }
            ret = true;
        }
        return ret;
    }

    /** Shows the second picture for an ad whose app is installed (or opens in the app), else the first. */
    public void setAd(AdItem adItem) {
        int state = AdInfoHelper.getInstallState(mContext.forViewConstruction(), adItem);
        if (state == 2 || state == 3) {
            showSecondImage();
        } else {
            showFirstImage();
        }
    }

    public void showFirstImage() {
        // Bitmaps take priority over drawable resources. The auto dimensions are set from the
        // chosen bitmap before it is shown, so the element takes the width and height of entry 0.
        if (bitmaps != null && bitmaps.length == 2) {
            setAutoDimX(bitmaps[0].getWidth());
            setAutoDimY(bitmaps[0].getHeight());
            setBitmap(bitmaps[0]);
        } else {
            if (drawableIds != null && drawableIds.length == 2) {
                Context context = mContext.forViewConstruction();
                // With no context or no resources nothing is shown, and the current image stays in
                // place.
                if (context == null) {
                    return;
                }
                Resources res = context.getResources();
                if (res == null) {
                    return;
                }
                Drawable drawable = res.getDrawable(drawableIds[0]);
                if (drawable != null) {
                    setAutoDimX(drawable.getIntrinsicWidth());
                    setAutoDimY(drawable.getIntrinsicHeight());
                    setImageDrawable(drawable, false);
                }
            }
        }
    }

    public void showSecondImage() {
        // Mirrors showFirstImage but uses index 1. Each source is used only when it holds exactly
        // two entries; otherwise the method moves to the next source or does nothing.
        if (bitmaps != null && bitmaps.length == 2) {
            setAutoDimX(bitmaps[1].getWidth());
            setAutoDimY(bitmaps[1].getHeight());
            setBitmap(bitmaps[1]);
        } else {
            if (drawableIds != null && drawableIds.length == 2) {
                Context context = mContext.forViewConstruction();
                if (context == null) {
                    return;
                }
                Resources res = context.getResources();
                if (res == null) {
                    return;
                }
                Drawable drawable = res.getDrawable(drawableIds[1]);
                if (drawable != null) {
                    setAutoDimX(drawable.getIntrinsicWidth());
                    setAutoDimY(drawable.getIntrinsicHeight());
                    setImageDrawable(drawable, false);
                }
            }
        }
    }

    public void setBitmaps(Bitmap[] bitmaps) {
        // A null array, or one of any length other than two, is ignored and the previous array is
        // kept. This is what lets the show methods index 0 and 1 without further checks.
        if (bitmaps != null && bitmaps.length == 2) {
            this.bitmaps = bitmaps;
        }
    }

    public static class Builder implements IBuilder {
        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new AdStateImageView(context, viewCache);
        }
    }

}
