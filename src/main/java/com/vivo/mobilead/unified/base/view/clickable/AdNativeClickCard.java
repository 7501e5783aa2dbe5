/*
 * Native clickable card on ClickableFrame that reports each click as an AdRequest with touch
 * coordinates plus the area and jump handling that NativeManager gives for the clicked view.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ClickableFrame;
import com.vivo.mobilead.model.AdRequest;
import com.vivo.mobilead.model.type.ClickType;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class AdNativeClickCard extends ClickableFrame implements S8View {
    private String tag = StringDecoder.decode(new byte[]{29}, 44);
    private String marker = StringDecryptor.decode(new byte[]{}, 19);
    private String code = StringDecoder.decode(new byte[]{71}, 114);

    public AdNativeClickCard(Context context, int type) {
        super(context, type);
    }

    @Override
    public void onClick(View view) {
        // Fallback: if building the request throws an Exception, the listener gets this empty
        // request instead.
        AdRequest builder = new AdRequest();
        try {
            // Jump handling is set before area; both come from the NativeManager singleton for the
            // clicked view.
            builder = AdRequest.create(rawX, rawY, x, y, false, ClickType.CLICK)
                    .setHandlerJump(NativeManager.getInstance().handlerJump(view))
                    .setArea(NativeManager.getInstance().getArea(view));
        } catch (Exception e) {
        }

        // The null check comes after building, so NativeManager is queried even when there is no
        // listener.
        if (listener != null) {
            listener.onClick(view, builder);
        }
    }
}
