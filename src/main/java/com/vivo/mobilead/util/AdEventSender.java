package com.vivo.mobilead.util;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.vivo.ad.appinfo.ShapeDrawableUtils;

import com.vivo.ad.model.AdItem;

/** Shows an ad's title text in its view; the views call it bindTitle, sendText or reportExposure (with the card's parts). */
public class AdEventSender {

    /**
     * All three entry points end here, so a change to how the title is shown reaches each of them.
     */
    public static void bindTitle(Context context, AdItem adItem, TextView view, String title) {
        view.setText(title);
    }

    public static void reportExposure(Context context, AdItem adItem, TextView view, String title, View button, View card,
                                      ShapeDrawableUtils.CardStyle style, int type) {
        bindTitle(context, adItem, view, title);
    }

    public static void reportExposure(Context context, AdItem adItem, TextView view, String title, View button, View card) {
        bindTitle(context, adItem, view, title);
    }

    public static void sendText(Context context, AdItem adItem, TextView view, String title) {
        bindTitle(context, adItem, view, title);
    }
}
