package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The ad's tag: its source's logo and label on a background. */
public class AdTagView extends LinearLayout {
    private ImageView logoView;
    private TextView labelView;

    public AdTagView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        logoView = new ImageView(context);
        labelView = new TextView(context);
        addView(logoView);
        addView(labelView);
    }

    public void setTagBackground(Drawable background) {
        setBackground(background);
    }

    public void setTextStyle(int textSize, int textColor) {
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        labelView.setTextColor(textColor);
    }

    public void setContent(Bitmap logo, String label, String privacyUrl, boolean multiImage) {
        logoView.setImageBitmap(logo);
        logoView.setVisibility(logo == null ? GONE : VISIBLE);
        labelView.setText(label);
    }
}
