/*
 * Fills in an ad's title in a text view. It makes the view only when none is passed, and in that
 * case adds it to the parent once and routes its clicks to the widget listener.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.model.AdRequest;
import com.vivo.mobilead.model.ApiEndpoints;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;

/** The ad's title in its view (made and added to the parent once), its click to the widget listener. */
public class AdViewBinder {

    public static TextView bindTitle(Context context, ViewGroup parent, AdItem adItem, TextView titleView, final AdWidgetClickListener listener) {
        // A title view passed in keeps its own click handling; only a newly made view gets this
        // one.
        if (titleView == null) {
            titleView = new TextView(context);
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v, new AdRequest().setClickSource(ApiEndpoints.ClickSource.VIEW_CLICK));
                    }
                }
            });
            parent.addView(titleView);
        }
        // The text is set on every call, so passing back the returned view refreshes the title
        // without adding another view.
        titleView.setText(adItem.getTitle());
        return titleView;
    }
}
