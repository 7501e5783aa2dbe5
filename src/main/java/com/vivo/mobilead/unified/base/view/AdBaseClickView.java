package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.widget.TextView;

/** The base of the ad's clickable views (area VVIEW); here only what an app's download sets: its button text. */
public class AdBaseClickView extends TextView {

    public AdBaseClickView(Context context) {
        super(context);
    }

    public void setInstallText(String text) {
        setText(text);
    }
}
