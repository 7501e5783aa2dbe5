/*
 * Native clickable view for the S8View role that converts a click into an AdRequest holding touch
 * coordinates, click type, view area and jump handling, then hands it to the inherited listener.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ClickableView;
import com.vivo.mobilead.model.AdRequest;
import com.vivo.mobilead.model.type.ClickType;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class AdNativeClickView extends ClickableView implements S8View {
    private String tag = StringDecoder.decode(new byte[]{31}, 46);
    private String marker = StringDecryptor.decode(new byte[]{}, 116);
    private String code = StringDecoder.decode(new byte[]{62}, 11);

    public AdNativeClickView(Context context) {
        super(context);
    }


    @Override
    public void onClick(View view) {
        // Fallback: an Exception while building leaves this empty request to be sent.
        AdRequest builder = new AdRequest();
        try {
            // Jump handling is applied before area; both are queried for the view that was
            // clicked.
            builder = AdRequest.create(rawX, rawY, x, y, false, ClickType.CLICK)
                    .setHandlerJump(NativeManager.getInstance().handlerJump(view))
                    .setArea(NativeManager.getInstance().getArea(view));
        } catch (Exception e) {
        }
        // With no listener the click ends after the request is built.
        if (listener != null) {
            listener.onClick(view, builder);
        }
    }
}
