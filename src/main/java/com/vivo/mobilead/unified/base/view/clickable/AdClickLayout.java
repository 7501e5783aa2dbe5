/*
 * Clickable layout for the S8View role that converts a click into an AdRequest holding the touch
 * position, the click type and the clicked view, then forwards it to the inherited listener.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ClickableLayout;
import com.vivo.mobilead.model.AdRequest;
import com.vivo.mobilead.model.type.ClickType;
import com.vivo.mobilead.nnative.viewcallback.S8View;

import app.crypto.StringDecryptor;

public class AdClickLayout extends ClickableLayout implements S8View {
    private String tag = StringDecryptor.decode(new byte[]{}, 143);
    private String marker = StringDecryptor.decode(new byte[]{}, 137);
    private String code = StringDecryptor.decode(new byte[]{}, 9);

    public AdClickLayout(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // The coordinates are read at click time from fields that are not declared here, so they
        // hold whatever the parent last stored.
        AdRequest adRequest = AdRequest.create(rawX, rawY, x, y, false, ClickType.CLICK).setView(view);
        // A null listener means the request is simply not delivered.
        if(listener!=null){
            listener.onClick(view,adRequest);
        }
    }
}
