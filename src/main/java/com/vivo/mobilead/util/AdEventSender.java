package com.vivo.mobilead.util;

import android.content.Context;
import android.widget.TextView;

import com.vivo.ad.model.AdItem;

/** Shows an ad's title text in its view; the views call it bindTitle or sendText. */
public class AdEventSender {

    public static void bindTitle(Context context, AdItem adItem, TextView view, String title) {
        view.setText(title);
    }

    public static void sendText(Context context, AdItem adItem, TextView view, String title) {
        bindTitle(context, adItem, view, title);
    }
}
