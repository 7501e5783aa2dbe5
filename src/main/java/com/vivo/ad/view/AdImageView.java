/*
 * An ImageView that is its own click listener. It hands each click to the widget listener,
 * together with a new AdRequest.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.vivo.mobilead.model.AdRequest;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;

/** An ad's picture; a click on it goes to its widget listener. */
public class AdImageView extends ImageView implements View.OnClickListener {
    /**
     * Null until set, and clicks before then are ignored.
     */
    private AdWidgetClickListener clickListener;

    public AdImageView(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public void setOnADWidgetClickListener(AdWidgetClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            // Unlike the touch-tracking views, no touch point is recorded; the request is passed
            // with no position or view filled in here.
            clickListener.onClick(v, new AdRequest());
        }
    }
}
