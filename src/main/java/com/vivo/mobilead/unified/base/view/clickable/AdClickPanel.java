/*
 * Clickable frame for the S7View role that reports each click as an AdRequest with the touch
 * coordinates and clicked view to the listener it inherits.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ClickableFrame;
import com.vivo.mobilead.model.AdRequest;
import com.vivo.mobilead.model.type.ClickType;
import com.vivo.mobilead.nnative.viewcallback.S7View;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

public class AdClickPanel extends ClickableFrame implements S7View {
    private String tag = StringDecoder.decode(new byte[]{12}, 61);
    private String hint = StringDecryptor.decode(new byte[]{}, 110);
    private String code = StringDecryptor.decode(new byte[]{}, 129);

    /**
     * The type argument is handed unchanged to ClickableFrame's constructor.
     */
    public AdClickPanel(Context context, int type) {
        super(context, type);
    }

    @Override
    public void onClick(View view) {
        // Unlike the native click views here, no area or jump handling is attached; the request
        // carries only coordinates, click type and view.
        AdRequest adRequest = AdRequest.create(rawX, rawY, x, y, false, ClickType.CLICK).setView(view);
        // Without a listener the click produces no callback.
        if(listener!=null){
            listener.onClick(view,adRequest);
        }
    }
}
