/*
 * On click, builds an AdRequest from the superclass's raw and local touch coordinates. The request
 * is flagged as not a button click, with source VIEW and the clicked view attached. It is then
 * handed to the widget click listener if one is set.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.unified.base.view.clickable.AdClickLayout;
import com.vivo.mobilead.model.AdRequest;
import com.vivo.mobilead.model.endpoints.ClickSource;
import com.vivo.mobilead.nnative.viewcallback.S1View;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

public class AdClickLayout2 extends AdClickLayout implements S1View {

    private String primaryText = StringDecryptor.decrypt2(new byte[]{}, 196);
    private String secondaryText = StringDecoder.decode(new byte[]{19}, 33);
    private String labelText = StringDecryptor.decrypt2(new byte[]{}, 171);

    public AdClickLayout2(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // The request is built before the listener check and outside any try, so it is made even
        // with no listener, and nothing thrown here is caught.
        AdRequest adRequest = AdRequest.create(rawX, rawY, localX, localY, false, ClickSource.VIEW).setView(v);
        if (clickListener != null) {
            clickListener.onWidgetClick(v, adRequest);
        }
    }

}
