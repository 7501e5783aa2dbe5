/*
 * Rounded native clickable item that reports clicks as AdRequests with touch coordinates, view
 * area and jump handling from NativeManager. Its two constructors differ only in how the rounded
 * shape is given to RoundClickableView and in which values fill the three private strings.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.RoundClickableView;
import com.vivo.mobilead.model.AdRequest;
import com.vivo.mobilead.model.type.ClickType;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

public class AdNativeClickItem extends RoundClickableView implements S8View {
    private String tag;
    private String marker;
    private String code;

    /**
     * Takes a type value that RoundClickableView interprets.
     */
    public AdNativeClickItem(Context context, int type) {
        super(context, type);
        // These strings are set in the constructor after super returns, not in field initializers.
        tag = StringDecryptor.decode(new byte[]{}, 217);
        marker = StringDecoder.decode(new byte[]{1}, 50);
        code = StringDecryptor.decode(new byte[]{}, 183);
    }

    /**
     * Takes per-corner radii instead of a type, and passes them unchanged to RoundClickableView.
     */
    public AdNativeClickItem(Context context, float[] radii) {
        super(context, radii);
        tag = StringDecryptor.decode(new byte[]{}, 39);
        marker = StringDecryptor.decode(new byte[]{}, 6);
        code = StringDecoder.decode(new byte[]{49}, 4);
    }


    @Override
    public void onClick(View view) {
        // Fallback: if building throws an Exception, the listener receives this empty request
        // without coordinates.
        AdRequest builder = new AdRequest();
        try {
            // Passes false as the fifth create argument, then adds jump handling and area for the
            // clicked view.
            builder = AdRequest.create(rawX, rawY, x, y, false, ClickType.CLICK)
                    .setHandlerJump(NativeManager.getInstance().handlerJump(view))
                    .setArea(NativeManager.getInstance().getArea(view));
        } catch (Exception e) {
        }
        // No listener means the built request is discarded.
        if (listener != null) {
            listener.onClick(view, builder);
        }
    }
}
