/*
 * Keeps eight corner radii in GradientDrawable's order: an x and y pair each for top-left,
 * top-right, bottom-right and bottom-left. setBorderRadius sets all eight, and the corner setters
 * then override single pairs. setTvBg applies the array to a new colour drawable, so radii must be
 * set before the colour. A picture background ignores the radii and is only centred or stretched.
 */
package com.vivo.mobilead.unified.base.touch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

/**
 * The text of a template's {@link AdTextView}: a TextView with rounded corners over a colour or a picture.
 */
public class TextNative extends TextView {
    private final float[] radii = new float[8];
    private ImageView.ScaleType scaleType;

    public TextNative(Context context) {
        super(context);
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public void setBorderRadius(int unit, float radius) {
        // The radius is converted to pixels by its unit, so 4 in dp on a density-2 screen gives 8.
        float px = TypedValue.applyDimension(unit, radius, getResources().getDisplayMetrics());
        for (int i = 0; i < radii.length; i++) {
            radii[i] = px;
        }
    }

    // a corner keeps the whole border's radius unless it has one of its own
    private void setCornerRadius(int corner, int radius) {
        // The corner value is taken as raw pixels with no conversion; 0 or less leaves the pair
        // unchanged.
        if (radius > 0) {
            // Corner c writes entries 2c and 2c+1, so bottom-right (2) writes entries 4 and 5.
            radii[corner * 2] = radius;
            radii[corner * 2 + 1] = radius;
        }
    }

    public void setBorderTopLeftRadius(int radius) {
        setCornerRadius(0, radius);
    }

    public void setBorderTopRightRadius(int radius) {
        setCornerRadius(1, radius);
    }

    public void setBorderBottomRightRadius(int radius) {
        setCornerRadius(2, radius);
    }

    public void setBorderBottomLeftRadius(int radius) {
        setCornerRadius(3, radius);
    }

    public void setTextStyle(Typeface typeface, int style) {
        setTypeface(typeface, style);
    }

    public void applyLineSpacing(float extra, float multiplier) {
        setLineSpacing(extra, multiplier);
    }

    /** The background colour; 0 leaves the background to a picture. */
    public void setTvBg(int color) {
        if (color == 0) {
            // This also drops any picture background set earlier.
            setBackground(null);
            return;
        }
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadii(radii);
        setBackground(background);
    }

    public void setPicBg(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        BitmapDrawable background = new BitmapDrawable(getResources(), bitmap);
        // Other scale types keep BitmapDrawable's default of stretching over the whole view.
        if (scaleType == ImageView.ScaleType.CENTER) {
            background.setGravity(Gravity.CENTER);
        }
        setBackground(background);
    }

    public void setPicBgData(byte[] data, File file) {
        // Bytes take priority over the file. A failed decode gives null, which setPicBg ignores.
        if (data != null) {
            setPicBg(BitmapFactory.decodeByteArray(data, 0, data.length));
        } else if (file != null) {
            setPicBg(BitmapFactory.decodeFile(file.getAbsolutePath()));
        }
    }
}
