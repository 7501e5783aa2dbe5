/*
 * Reports a click on this view to the widget click listener, but only when one is set. It first
 * records the click with the stored clickInfo, then builds a button-click AdRequest from the
 * superclass's touch coordinates. Angle and distance are fixed at -1.0, and the NativeManager jump
 * handler and area for the view are added.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.model.AdRequest;
import com.vivo.mobilead.model.endpoints.ClickSource;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.view.AdBaseClickView;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

public class AdBaseActionView extends AdBaseClickView implements S9View {

    private String secondaryText = StringDecryptor.decrypt2(new byte[]{}, 123);
    private String labelText = StringDecryptor.decrypt2(new byte[]{}, 250);
    private String tertiaryText = StringDecoder.decode(new byte[]{-68}, 137);

    public AdBaseActionView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            // Recording comes before the request is built and is skipped entirely when no listener
            // is set.
            recordClick(clickInfo);
            AdRequest adRequest = new AdRequest();
            // Any Throwable here leaves the empty AdRequest in place, so the click is still
            // delivered.
            try {
                adRequest = AdRequest.create(rawX, rawY, localX, localY,
                        true, ClickSource.VIEW).setAngle(-1.0).setDistance(-1.0)
                        .setHandlerJump(NativeManager.getInstance().handlerJump(v)).setArea(NativeManager.getInstance().getArea(v));
            } catch (Throwable e) {
            }
            clickListener.onWidgetClick(v, adRequest);
        }
    }
}
