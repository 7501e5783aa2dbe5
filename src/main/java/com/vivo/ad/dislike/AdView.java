/*
 * A dislike label whose click opens a dislike dialog. AdViewBuilder holds the context, ad, source
 * and three listeners. build passes the builder to the private constructor, which keeps it through
 * update. Each click calls that kept builder's open, which builds a new DislikeDialog from
 * whatever the builder holds at that moment. Calling update with another builder changes the ad
 * and listeners that later clicks use.
 */
package com.vivo.ad.dislike;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.vivo.ad.model.AdItem;

/** The dislike mark of an ad: a click opens the dislike dialog for its ad, which tells the reason chosen to the dislike listener. */
public class AdView extends TextView {
    /**
     * The builder from the last update; the click listener reads it at click time, not at
     * construction.
     */
    private AdViewBuilder builder;

    private AdView(AdViewBuilder builder) {
        super(builder.context);
        update(builder);
        setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Reads the field, not the constructor argument, so a later update takes effect.
                AdView.this.builder.open();
            }
        });
    }

    public void update(AdViewBuilder builder) {
        this.builder = builder;
    }

    public static class AdViewBuilder {
        private final Context context;
        private final AdItem adItem;
        private final String source;
        private DialogInterface.OnShowListener showListener;
        private DialogInterface.OnDismissListener dismissListener;
        /**
         * Any of the three listeners may stay null; they are passed to the dialog builder as they
         * are.
         */
        private DislikeDialog.DislikeListener dislikeListener;

        public AdViewBuilder(Context context, AdItem adItem, String source) {
            this.context = context;
            this.adItem = adItem;
            this.source = source;
        }

        public void setShowListener(DialogInterface.OnShowListener listener) {
            showListener = listener;
        }

        public void setDismissListener(DialogInterface.OnDismissListener listener) {
            dismissListener = listener;
        }

        public void setDislikeListener(DislikeDialog.DislikeListener listener) {
            dislikeListener = listener;
        }

        public AdView build() {
            return new AdView(this);
        }

        /**
         * A new dialog is built and shown on every click, from the builder's current fields.
         */
        private void open() {
            new DislikeDialog.Builder(context).setAdModel(adItem).setSource(source)
                    .setOnShowListener(showListener).setOnDismissListener(dismissListener)
                    .setDislikeListener(dislikeListener).show();
        }
    }
}
