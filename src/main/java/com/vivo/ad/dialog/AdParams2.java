package com.vivo.ad.dialog;

import android.graphics.Bitmap;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.util.AdCheckUtil;

import app.crypto.StringDecoder;

/**
 * The parts an ad dialog draws from: the ad's loaded picture and icon, its texts, and its style: an app's
 * ad, an icon card (material type 20) or one with an action button (any interaction but 6) shows its
 * parts; any other shows its picture alone.
 */
public class AdParams2 {
    private final AdItem adItem;
    private final Bitmap image;
    private final Bitmap icon;

    /**
     * adItem must be non-null: every getter except getImage and getIconBitmap reads it.
     */
    public AdParams2(AdItem adItem, Bitmap image, Bitmap icon) {
        this.adItem = adItem;
        this.image = image;
        this.icon = icon;
    }

    public boolean isAppStyle() {
        return AdCheckUtil.isAdValid(adItem);
    }

    public boolean isCardStyle() {
        return getMaterialType() == 20;
    }

    public boolean isButtonStyle() {
        // Every interaction type except 6 counts as button style, including unknown ones.
        return getInteractionType() != 6;
    }

    public int getMaterialType() {
        return adItem.getShowType();
    }

    public int getInteractionType() {
        return adItem.getInteractionType();
    }

    public Bitmap getImage() {
        return image;
    }

    public Bitmap getIconBitmap() {
        return icon;
    }

    public String getIconUrl() {
        return adItem.getIconUrl();
    }

    public boolean isGifIcon() {
        // A null URL gives false rather than a NullPointerException.
        return getIconUrl() != null && getIconUrl().endsWith(StringDecoder.decode(new byte[]{}, 79));
    }

    public String getTitle() {
        return adItem.getTitle();
    }

    public String getDescription() {
        return adItem.getDescription();
    }
}
