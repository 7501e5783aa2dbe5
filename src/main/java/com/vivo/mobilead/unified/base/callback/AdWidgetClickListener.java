package com.vivo.mobilead.unified.base.callback;

import android.view.View;

import com.vivo.mobilead.model.AdRequest;

/**
 * Told when a widget of an ad view is clicked, with the click it makes. The views call it as
 * onClick or onWidgetClick: a listener writes one of the two, and either call reaches it.
 */
public interface AdWidgetClickListener {
    /**
     * An implementation must override one of the two. With neither overridden, each default calls
     * the other until the stack overflows.
     */
    default void onClick(View view, AdRequest adRequest) {
        onWidgetClick(view, adRequest);
    }

    default void onWidgetClick(View view, AdRequest adRequest) {
        onClick(view, adRequest);
    }
}
