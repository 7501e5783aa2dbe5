/*
 * A ClickableFrame created with a style value that reports clicks as non-button AdRequests with
 * source VIEW. The request uses the frame's raw coordinates and its x and y fields as the local
 * point, plus NativeManager's jump handler and area for the clicked view. It goes to listener only
 * when one is set.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ClickableFrame;
import com.vivo.mobilead.model.AdRequest;
import com.vivo.mobilead.model.endpoints.ClickSource;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S1View;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

public class NativeAdClickView extends ClickableFrame implements S1View {

    private String primaryText = StringDecryptor.decrypt2(new byte[]{}, 49);
    private String secondaryText = StringDecoder.decode(new byte[]{90}, 104);
    private String labelText = StringDecryptor.decrypt2(new byte[]{}, 175);

    public NativeAdClickView(Context context, int style) {
        super(context, style);
    }

    @Override
    public void onClick(View v) {
        AdRequest adRequest = new AdRequest();
        try {
            // Any Throwable, including Errors, is swallowed here, and the empty AdRequest is sent
            // in its place.
            adRequest = AdRequest.create(rawX, rawY, x, y, false, ClickSource.VIEW)
                    .setHandlerJump(NativeManager.getInstance().handlerJump(v)).setArea(NativeManager.getInstance().getArea(v));
        } catch (Throwable e) {
        }
        if (listener != null) {
            listener.onWidgetClick(v, adRequest);
        }
    }
}
