/*
 * Interstitial touch view for the S7View role that converts each click into an AdRequest with the
 * touch coordinates, ClickType.CLICK and the clicked view, and passes it to the listener it
 * inherits from InterstitialTouchBase.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.model.AdRequest;
import com.vivo.mobilead.model.type.ClickType;
import com.vivo.mobilead.nnative.viewcallback.S7View;
import com.vivo.mobilead.unified.interstitial.widget.InterstitialTouchBase;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

public class InterstitialAdClickView extends InterstitialTouchBase implements S7View {
    private String tag = StringDecryptor.decode(new byte[]{}, 138);
    private String hint = StringDecoder.decode(new byte[]{-121}, 179);
    private String code = StringDecryptor.decode(new byte[]{}, 63);

    public InterstitialAdClickView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // Coordinates come from fields kept by InterstitialTouchBase, not from this class.
        AdRequest adRequest = AdRequest.create(rawX, rawY, x, y, false, ClickType.CLICK).setView(view);
        // When no listener is set the request is built and then thrown away.
        if(listener!=null){
            listener.onClick(view,adRequest);
        }
    }

}
