/*
 * A plain View whose background is a single GradientDrawable. The colour and radius setters both
 * change that drawable, so both settings show together whatever order they are called in.
 */
package com.vivo.mobilead.unified.base.touch;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/** The view of AdColorView: its colour, with rounded corners. */
public class NativeBackground extends View {
    private final GradientDrawable background = new GradientDrawable();

    public NativeBackground(Context context) {
        super(context);
        setBackground(background);
    }

    public void setColor(int color) {
        background.setColor(color);
    }

    public void setCornerRadius(float cornerRadius) {
        background.setCornerRadius(cornerRadius);
    }
}
