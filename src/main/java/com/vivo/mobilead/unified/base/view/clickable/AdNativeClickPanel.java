/*
 * Native clickable container for the S2View role that reports clicks as AdRequests with touch
 * coordinates, view area and jump handling, and passes true as the fifth create argument, as
 * AdClickRelativeView does.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ClickableContainer;
import com.vivo.mobilead.model.AdRequest;
import com.vivo.mobilead.model.type.ClickType;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S2View;

import app.crypto.StringDecryptor;

public class AdNativeClickPanel extends ClickableContainer implements S2View {
    private String tag = StringDecryptor.decode(new byte[]{}, 93);
    private String hint = StringDecryptor.decode(new byte[]{}, 197);
    private String code = StringDecryptor.decode(new byte[]{}, 223);

    public AdNativeClickPanel(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // Fallback request used when building throws an Exception; errors that are not Exceptions
        // still propagate.
        AdRequest builder = new AdRequest();
        try {
            // Area and jump handling are looked up through the NativeManager singleton for the
            // clicked view.
            builder = AdRequest.create(rawX, rawY, x, y, true, ClickType.CLICK)
                    .setHandlerJump(NativeManager.getInstance().handlerJump(view))
                    .setArea(NativeManager.getInstance().getArea(view));
        } catch (Exception e) {
        }
        // Building happens first, so NativeManager is consulted even without a listener.
        if (listener != null) {
            listener.onClick(view, builder);
        }
    }
}
