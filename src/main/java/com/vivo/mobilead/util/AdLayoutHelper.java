package com.vivo.mobilead.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.model.AdRequest;
import com.vivo.mobilead.model.ApiEndpoints;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;

/** Makes a part of an ad's view (its texts) a click area of the ad: its click goes to the widget listener. */
public class AdLayoutHelper {

    /** The part that now takes the ad's click; the one before (if another) takes it no more. */
    public static View wrapWithOverlay(Context context, ViewGroup content, AdItem adItem, View previous, final AdWidgetClickListener listener) {
        // previous loses its click only when it is another view. Passing content again just
        // replaces its listener.
        if (previous != null && previous != content) {
            previous.setOnClickListener(null);
        }
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, the view still takes the click but does nothing with it.
                if (listener != null) {
                    listener.onClick(v, new AdRequest().setClickSource(ApiEndpoints.ClickSource.VIEW));
                }
            }
        });
        // Returned so the caller can pass it as previous next time.
        return content;
    }
}
