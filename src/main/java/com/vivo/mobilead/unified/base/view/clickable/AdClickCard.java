/*
 * Card-style clickable layout that turns each click into an AdRequest and passes it, with the
 * clicked view, to the listener it inherits from ClickableLayout.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ClickableLayout;
import com.vivo.mobilead.model.AdRequest;
import com.vivo.mobilead.model.type.ClickType;
import com.vivo.mobilead.nnative.viewcallback.S7View;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

public class AdClickCard extends ClickableLayout implements S7View {
    private String hint = StringDecoder.decode(new byte[]{117}, 65);
    private String code = StringDecoder.decode(new byte[]{5}, 48);
    private String tag = StringDecryptor.decode(new byte[]{}, 247);

    public AdClickCard(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // The request is built from the touch coordinates rawX, rawY, x and y, which are not
        // declared here and so come from the parent type, tagged ClickType.CLICK and bound to the
        // view; it is built even when no listener is set.
        AdRequest adRequest = AdRequest.create(rawX, rawY, x, y, false, ClickType.CLICK).setView(view);
        // With no listener the click is dropped without any callback.
        if(listener!=null){
            listener.onClick(view,adRequest);
        }
    }
}
