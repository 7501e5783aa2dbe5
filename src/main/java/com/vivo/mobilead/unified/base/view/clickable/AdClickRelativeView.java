/*
 * Relative ad view built on AdBaseClickView that, on click, first prepares its stored click data
 * and then reports a request carrying touch coordinates, view area and jump handling to the
 * listener. Unlike most click views here, it does no work at all when no listener is set.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.mobilead.model.AdRequest;
import com.vivo.mobilead.model.type.ClickType;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S2View;
import com.vivo.mobilead.unified.base.view.AdBaseClickView;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

public class AdClickRelativeView extends AdBaseClickView implements S2View {
    private String tag = StringDecoder.decode(new byte[]{36}, 21);
    private String hint = StringDecryptor.decode(new byte[]{}, 137);
    private String code = StringDecoder.decode(new byte[]{-25}, 210);

    public AdClickRelativeView(Context context) {
        // Both shorter constructors chain down to the three-argument one, supplying null
        // attributes and then style 0.
        this(context, null);
    }

    public AdClickRelativeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdClickRelativeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            // Runs only when a listener exists, and always before the request is built.
            prepareClick(clickData);
            // Fallback value: if any step of the builder chain throws, this empty request is what
            // the listener receives.
            AdRequest builder = new AdRequest();
            try {
                // Passes true as the fifth create argument where most views here pass false, sets
                // flag 1 and ratio -1, and asks the NativeManager singleton for this view's area
                // and jump handling.
                builder = AdRequest.create(rawX, rawY, x, y, true, ClickType.CLICK)
                        .setFlag(1)
                        .setRatio(-1d)
                        .setRatio(-1d)
                        .setArea(NativeManager.getInstance().getArea(view))
                        .setHandlerJump(NativeManager.getInstance().handlerJump(view));
            } catch (Throwable e) {
            }
            // Reached whether or not building succeeded, because the catch swallows every
            // Throwable.
            listener.onClick(view, builder);
        }
    }
}
