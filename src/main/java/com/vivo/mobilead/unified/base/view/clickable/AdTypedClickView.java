/*
 * A click view marked with the S4View interface. When a listener is set, onClick records the click
 * with clickInfo, then builds a button-click AdRequest. The request has angle and distance fixed
 * at -1.0, click type 1, and NativeManager's area and jump handler for the view. It is then passed
 * to the listener.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.model.AdRequest;
import com.vivo.mobilead.model.endpoints.ClickSource;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S4View;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

public class AdTypedClickView extends com.vivo.mobilead.unified.base.view.AdBaseClickView implements S4View {

    private String primaryText = StringDecryptor.decrypt2(new byte[]{}, 23);
    private String secondaryText = StringDecoder.decode(new byte[]{-12}, 198);
    private String tertiaryText = StringDecryptor.decrypt2(new byte[]{}, 255);

    public AdTypedClickView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            // Recording runs before the request is built and only when a listener is present.
            recordClick(clickInfo);
            AdRequest adRequest = new AdRequest();
            try {
                // Area is fetched before the jump handler here; if either call throws, the
                // Throwable is swallowed and the empty AdRequest is sent.
                adRequest = AdRequest.create(rawX, rawY, localX, localY, true,
                        ClickSource.VIEW).setDistance(-1.0).setAngle(-1.0).setClickType(1).setArea(NativeManager.getInstance().getArea(v))
                        .setHandlerJump(NativeManager.getInstance().handlerJump(v));
            } catch (Throwable e) {
            }
            clickListener.onWidgetClick(v, adRequest);
        }
    }
}
