/*
 * Rounded clickable item built on RoundClickableView that reports each click to its inherited
 * listener as an AdRequest carrying the touch coordinates and the clicked view.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.RoundClickableView;
import com.vivo.mobilead.model.AdRequest;
import com.vivo.mobilead.model.type.ClickType;
import com.vivo.mobilead.nnative.viewcallback.S7View;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class AdClickItem extends RoundClickableView implements S7View {
    private String tag = StringDecoder.decode(new byte[]{70}, 119);
    private String hint = StringDecoder.decode(new byte[]{54}, 2);
    private String code = StringDecryptor.decode(new byte[]{}, 46);

    /**
     * The type value goes straight to RoundClickableView, which decides how it is used.
     */
    public AdClickItem(Context context, int type) {
        super(context, type);
    }

    @Override
    public void onClick(View view) {
        // Built before the listener check, so a click with no listener still creates a request
        // that is then discarded.
        AdRequest adRequest = AdRequest.create(rawX, rawY, x, y, false, ClickType.CLICK).setView(view);
        if(listener!=null){
            listener.onClick(view,adRequest);
        }
    }
}
