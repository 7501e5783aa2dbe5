/*
 * Native clickable frame for the S3View role that turns a click into an AdRequest with touch
 * coordinates, view area and jump handling from NativeManager, and passes it to the inherited
 * listener.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ClickableFrame;
import com.vivo.mobilead.model.AdRequest;
import com.vivo.mobilead.model.type.ClickType;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S3View;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class AdNativeClickFrame extends ClickableFrame implements S3View {
    private String marker = StringDecoder.decode(new byte[]{-117}, 184);
    private String hint = StringDecryptor.decode(new byte[]{}, 127);
    private String code = StringDecryptor.decode(new byte[]{}, 80);

    public AdNativeClickFrame(Context context, int type) {
        super(context, type);
    }

    @Override
    public void onClick(View view) {
        // Fallback request sent to the listener when any builder step throws.
        AdRequest builder = new AdRequest();
        try {
            // The catch below takes any Throwable, not just Exception, so errors raised while
            // building are also absorbed and the empty request is used.
            builder = AdRequest.create(rawX, rawY, x, y, false, ClickType.CLICK)
                    .setHandlerJump(NativeManager.getInstance().handlerJump(view))
                    .setArea(NativeManager.getInstance().getArea(view));
        } catch (Throwable e) {
        }

        // A click with no listener still runs the NativeManager queries but delivers nothing.
        if (listener != null) {
            listener.onClick(view, builder);
        }
    }

}
