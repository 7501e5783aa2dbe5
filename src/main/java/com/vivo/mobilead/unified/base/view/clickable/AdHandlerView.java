/*
 * An AdLabelView that reports clicks as button clicks from a view. onClick copies the raw and
 * local touch coordinates into a new AdRequest one setter at a time, attaches the clicked view,
 * and hands the result to the widget click listener if one is set.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.AdLabelView;
import com.vivo.mobilead.model.AdRequest;
import com.vivo.mobilead.model.endpoints.ClickSource;
import com.vivo.mobilead.nnative.viewcallback.S9View;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

public class AdHandlerView extends AdLabelView implements S9View {

    private String secondaryText = StringDecoder.decode(new byte[]{107}, 89);
    private String labelText = StringDecoder.decode(new byte[]{115}, 71);
    private String tertiaryText = StringDecryptor.decrypt2(new byte[]{}, 52);

    public AdHandlerView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // Uses setters on a fresh AdRequest instead of create, with no try, and is built whether
        // or not a listener is present.
        AdRequest adRequest = new AdRequest()
                .setRawX(rawX)
                .setRawY(rawY)
                .setLocalX(localX)
                .setLocalY(localY)
                .setButtonClick(true)
                .setClickSource(ClickSource.VIEW)
                .setView(v);
        if (null != clickListener) {
            clickListener.onWidgetClick(v, adRequest);
        }
    }
}
