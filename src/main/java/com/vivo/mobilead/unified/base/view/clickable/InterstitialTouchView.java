/*
 * A touch area for interstitial ads that keeps its own listener and touch coordinates. The
 * constructor registers the view as its own click listener, so Android's click handling ends in
 * onClick. onTouchEvent stores the coordinates of each ACTION_UP before passing the event on, so
 * the click that follows reads the lift point. onClick builds a non-button AdRequest from those
 * values, adds NativeManager's area and jump handler, and sends it to the listener set by
 * setOnADWidgetClickListener.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mobilead.model.AdRequest;
import com.vivo.mobilead.model.endpoints.ClickSource;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.interstitial.widget.InterstitialTouchBase;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

public class InterstitialTouchView extends InterstitialTouchBase
        implements View.OnClickListener, S1View {

    private AdWidgetClickListener clickListener;
    /**
     * All four coordinates start at 0 and hold the most recent ACTION_UP; a click fired without a
     * touch, such as performClick from code, reports 0 or the previous lift.
     */
    private int localX = 0;
    private int localY = 0;
    private int rawX = 0;
    private int rawY = 0;
    private String primaryText = StringDecoder.decode(new byte[]{115}, 66);
    private String secondaryText = StringDecryptor.decrypt2(new byte[]{}, 180);
    private String labelText = StringDecryptor.decrypt2(new byte[]{}, 119);

    public InterstitialTouchView(Context context) {
        super(context);
        // Without this self-registration onClick would never run; a later setOnClickListener call
        // from elsewhere would replace it and stop the reports.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        AdRequest adRequest = new AdRequest();
        try {
            // On an Exception the empty AdRequest is kept, so the listener still learns of the
            // click.
            adRequest = AdRequest.create(rawX, rawY, localX, localY, false, ClickSource.VIEW)
                    .setArea(NativeManager.getInstance().getArea(v)).setHandlerJump(NativeManager.getInstance().handlerJump(v));
        } catch (Exception e) {
        }
        if (null != clickListener) {
            clickListener.onWidgetClick(v, adRequest);
        }
    }

    // 记录手指抬起时的坐标
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Floats are truncated toward zero by the cast, e.g. a raw x of 123.7 is stored as
            // 123.
            rawX = (int) event.getRawX();
            rawY = (int) event.getRawY();
            localX = (int) event.getX();
            localY = (int) event.getY();
        }
        // The coordinates are stored before this call, so any click triggered while the superclass
        // handles the up event already sees them.
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnADWidgetClickListener(AdWidgetClickListener listener) {
        // Passing null clears the listener, after which clicks are still processed but not
        // reported.
        this.clickListener = listener;
    }
}
