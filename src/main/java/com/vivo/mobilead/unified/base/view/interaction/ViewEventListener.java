package com.vivo.mobilead.unified.base.view.interaction;

import android.view.View;

import com.vivo.mobilead.model.AdRequest;

/** What a view's gesture asks of the ad that shows it: to open the ad, or a click on one of its views. */
public interface ViewEventListener {
    /**
     * Opens the ad with the gesture's click record.
     */
    void openDialog(AdRequest request);

    void handleViewClick(View view, AdRequest request);
}
