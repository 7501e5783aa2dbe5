package com.vivo.mobilead.util;

import android.graphics.Color;

public class ColorUtils {
    /** The colour of a "#rrggbb" or "#aarrggbb" text; 0 (transparent) for a text that is none. */
    public static int parseColor(String color) {
        // A null or malformed colour text lands here instead of throwing.
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return 0;
        }
    }
}
