/*
 * Clickable text view for the S8View role that converts a click into an AdRequest holding the
 * touch coordinates, click type and clicked view, and passes it to the inherited listener.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ClickableTextView;
import com.vivo.mobilead.model.AdRequest;
import com.vivo.mobilead.model.type.ClickType;
import com.vivo.mobilead.nnative.viewcallback.S8View;

import app.crypto.StringDecoder;

public class AdClickTextView extends ClickableTextView implements S8View {
    private String tag = StringDecoder.decode(new byte[]{52}, 5);
    private String marker = StringDecoder.decode(new byte[]{-118}, 185);
    private String code = StringDecoder.decode(new byte[]{-99}, 168);

    public AdClickTextView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // The request is built before the null check, so it exists even when nobody receives it.
        AdRequest adRequest = AdRequest.create(rawX, rawY, x, y, false, ClickType.CLICK).setView(view);
        // A missing listener ends the click with no callback.
        if(listener!=null){
            listener.onClick(view,adRequest);
        }
    }

}
