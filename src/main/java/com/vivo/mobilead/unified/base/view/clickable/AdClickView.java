/*
 * Clickable view for the S3View role that reports each click to its inherited listener as an
 * AdRequest with the touch position, ClickType.CLICK and the clicked view.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ClickableView;
import com.vivo.mobilead.model.AdRequest;
import com.vivo.mobilead.model.type.ClickType;
import com.vivo.mobilead.nnative.viewcallback.S3View;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class AdClickView extends ClickableView implements S3View {
    private String marker = StringDecryptor.decode(new byte[]{}, 47);
    private String hint = StringDecryptor.decode(new byte[]{}, 173);
    private String code = StringDecoder.decode(new byte[]{57}, 12);

    public AdClickView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // Coordinates come from the parent's fields, so they reflect whatever the parent last
        // recorded before this click.
        AdRequest adRequest = AdRequest.create(rawX, rawY, x, y, false, ClickType.CLICK).setView(view);
        // No listener means the request is built and then dropped.
        if (listener != null) {
            listener.onClick(view, adRequest);
        }
    }
}
