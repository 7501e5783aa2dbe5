package com.vivo.mobilead.unified.base.callback;

import android.view.View;

import com.vivo.mobilead.model.AdRequest;

/** Told when a widget of an ad view is clicked, with the click it makes. */
public interface AdWidgetClickListener {
    void onClick(View view, AdRequest adRequest);
}
