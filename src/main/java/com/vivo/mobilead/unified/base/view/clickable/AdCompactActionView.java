/*
 * A ClickableFrame created with a style value that reports clicks as non-button AdRequests. Local
 * coordinates come from the frame's x and y fields, and the NativeManager jump handler and area
 * for the clicked view are added before the request goes to listener.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ClickableFrame;
import com.vivo.mobilead.model.AdRequest;
import com.vivo.mobilead.model.endpoints.ClickSource;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

public class AdCompactActionView extends ClickableFrame implements S9View {

    private String secondaryText = StringDecryptor.decrypt2(new byte[]{}, 67);
    private String labelText = StringDecoder.decode(new byte[]{6}, 50);
    private String tertiaryText = StringDecryptor.decrypt2(new byte[]{}, 198);

    public AdCompactActionView(Context context, int style) {
        super(context, style);
    }

    @Override
    public void onClick(View v) {
        AdRequest adRequest = new AdRequest();
        // Only Exception is caught, so an Error still propagates; on an exception the empty
        // AdRequest is sent.
        try {
            adRequest = AdRequest.create(rawX, rawY, x, y, false, ClickSource.VIEW)
                    .setHandlerJump(NativeManager.getInstance().handlerJump(v)).setArea(NativeManager.getInstance().getArea(v));
        } catch (Exception e) {
        }
        // The request is built even when no listener is set; it is then simply dropped.
        if (listener != null) {
            listener.onWidgetClick(v, adRequest);
        }
    }
}
