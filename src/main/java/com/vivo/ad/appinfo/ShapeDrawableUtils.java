package com.vivo.ad.appinfo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.vivo.mobilead.util.DisplayUtils;

/** Shapes for the ad's views: a rounded drawable of one colour, or a gradient of several. */
public class ShapeDrawableUtils {

    /** Where an ad's card stands: at the bottom or at the side of its view. */
    public enum CardStyle {
        BOTTOM, SIDE
    }

    /** A rounded shape (radius in dp) of the colours given; a colour that does not parse is left out. */
    public static Drawable createIconDrawable(Context context, float radius, String... colors) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(DisplayUtils.dpToPx(context, radius));
        // Sized for every colour given, but only the first count slots get filled, because
        // unparseable colours are skipped.
        int[] parsed = new int[colors.length];
        int count = 0;
        for (String color : colors) {
            try {
                parsed[count] = Color.parseColor(color);
                count++;
            } catch (Exception e) {
                // not a colour
            }
        }
        // With no parseable colour, neither call is made and the drawable keeps its default fill.
        if (count == 1) {
            drawable.setColor(parsed[0]);
        } else if (count > 1) {
            // Trimmed to the parsed colours. For example, "#ffffff", "x", "#000000" gives count 2
            // and a two-colour gradient.
            drawable.setColors(java.util.Arrays.copyOf(parsed, count));
        }
        return drawable;
    }
}
