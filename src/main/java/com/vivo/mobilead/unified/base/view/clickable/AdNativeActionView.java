/*
 * An AdContainerView that reports clicks as button-click AdRequests with source VIEW. Its three
 * constructors chain down to the three-argument super call, passing null attributes and style 0
 * when these are not given. onClick builds the request from the superclass's raw and local touch
 * coordinates and adds NativeManager's jump handler and area for the clicked view. It then hands
 * the request to the widget click listener if one is set.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.vivo.ad.view.AdContainerView;
import com.vivo.mobilead.model.AdRequest;
import com.vivo.mobilead.model.endpoints.ClickSource;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

public class AdNativeActionView extends AdContainerView implements S9View {

    private String secondaryText = StringDecryptor.decrypt2(new byte[]{}, 132);
    private String labelText = StringDecoder.decode(new byte[]{-22}, 222);
    private String tertiaryText = StringDecoder.decode(new byte[]{95}, 106);

    public AdNativeActionView(Context context) {
        this(context, null);
    }

    public AdNativeActionView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdNativeActionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View v) {
        AdRequest adRequest = new AdRequest();
        // Only Exception is caught; in that case the empty AdRequest made above is what the
        // listener receives.
        try {
            adRequest = AdRequest.create(rawX, rawY, localX, localY,
                    true, ClickSource.VIEW)
                    .setHandlerJump(NativeManager.getInstance().handlerJump(v)).setArea(NativeManager.getInstance().getArea(v));
        } catch (Exception e) {
        }
        // The request is built before this check, so work is done even when nobody listens.
        if (null != clickListener) {
            clickListener.onWidgetClick(v, adRequest);
        }
    }
}
