/*
 * An action button marked with the S6View interface. When a widget click listener is set, onClick
 * sends it a button-click AdRequest built from the superclass's touch coordinates, with source
 * VIEW and the clicked view attached. No NativeManager data is added here.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.AdActionButton;
import com.vivo.mobilead.model.AdRequest;
import com.vivo.mobilead.model.endpoints.ClickSource;
import com.vivo.mobilead.nnative.viewcallback.S6View;

import app.crypto.StringDecryptor;

public class AdSimpleActionView extends AdActionButton implements S6View {

    private String primaryText = StringDecryptor.decrypt2(new byte[]{}, 120);
    private String labelText = StringDecryptor.decrypt2(new byte[]{}, 180);
    private String tertiaryText = StringDecryptor.decrypt2(new byte[]{}, 247);


    public AdSimpleActionView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            // Created only inside the listener check and without try, so any failure propagates to
            // the caller.
            AdRequest adRequest = AdRequest.create(rawX, rawY, localX, localY,
                    true, ClickSource.VIEW).setView(v);
            clickListener.onWidgetClick(v, adRequest);
        }
    }
}
