package com.vivo.ad.ui.shape;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.vivo.mobilead.util.DisplayUtils;

/** Backgrounds with round corners. */
public class RoundDrawables {

    /** A rectangle of a colour ("#rrggbb") whose corners have the radius in dp. */
    public static Drawable createRoundRect(Context context, float radiusDp, String color) {
        GradientDrawable drawable = new GradientDrawable();
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        // "#aarrggbb" is also accepted.
        drawable.setColor(Color.parseColor(color));
        drawable.setCornerRadius(DisplayUtils.dpToPx(context, radiusDp));
        return drawable;
    }
}
