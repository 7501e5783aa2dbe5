/*
 * On click, builds a non-button AdRequest with source VIEW from the superclass's touch
 * coordinates, attaches the clicked view, and forwards it to the widget click listener when one is
 * set.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.model.AdRequest;
import com.vivo.mobilead.model.endpoints.ClickSource;
import com.vivo.mobilead.nnative.viewcallback.S1View;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

public class AdClickView2 extends AdClickView implements S1View {

    private String primaryText = StringDecoder.decode(new byte[]{-70}, 139);
    private String secondaryText = StringDecoder.decode(new byte[]{-54}, 248);
    private String labelText = StringDecryptor.decrypt2(new byte[]{}, 42);

    public AdClickView2(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // Built ahead of the null check and not guarded by try, so failures propagate out of
        // onClick.
        AdRequest adRequest = AdRequest.create(rawX, rawY, localX, localY, false, ClickSource.VIEW).setView(v);
        if (clickListener != null) {
            clickListener.onWidgetClick(v, adRequest);
        }
    }
}
