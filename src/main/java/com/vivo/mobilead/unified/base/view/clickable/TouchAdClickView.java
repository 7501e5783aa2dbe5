/*
 * Interstitial touch view that records its own touch coordinates, registers itself as its own
 * click listener and, on click, sends an AdRequest with those coordinates, view area and jump
 * handling to the widget listener. onTouchEvent stores the position and onClick reads it, so the
 * reported position is always that of the most recent touch-up.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mobilead.model.AdRequest;
import com.vivo.mobilead.model.type.ClickType;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.interstitial.widget.InterstitialTouchBase;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

public class TouchAdClickView extends InterstitialTouchBase implements View.OnClickListener, S8View {
    /**
     * Set only through setOnADWidgetClickListener; while it is null, clicks are dropped.
     */
    private AdWidgetClickListener listener;

    /**
     * These four fields are declared here, so onClick reads this class's values; all start at 0,
     * so a click with no prior touch-up, such as a programmatic performClick, reports zeros.
     */
    private int x = 0;
    private int y = 0;
    private int rawX = 0;
    private int rawY = 0;
    private String tag = StringDecoder.decode(new byte[]{-24}, 217);
    private String marker = StringDecryptor.decode(new byte[]{}, 125);
    private String code = StringDecryptor.decode(new byte[]{}, 1);

    public TouchAdClickView(Context context) {
        super(context);
        // The view handles its own clicks, so setting another OnClickListener later would replace
        // this one and onClick would no longer run.
        setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Fallback: if building throws an Exception, the listener receives this empty request.
        AdRequest builder = new AdRequest();
        try {
            builder = AdRequest.create(rawX,rawY, x, y, false, ClickType.CLICK)
                    .setArea(NativeManager.getInstance().getArea(view))
                    .setHandlerJump(NativeManager.getInstance().handlerJump(view));
        } catch (Exception e) {
        }
        // Building comes first, so NativeManager is queried even without a listener.
        if (listener != null) {
            listener.onClick(view, builder);
        }
    }

    // Keep the position of the last touch-up for the following click.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {

            // Screen-absolute position, truncated toward zero by the cast, so for example 340.8
            // becomes 340.
            rawX = (int) event.getRawX();
            rawY = (int) event.getRawY();

            // Position relative to this view, truncated the same way.
            x = (int) event.getX();
            y = (int) event.getY();
        }
        // The fields are written before the event goes to super, so when a standard View turns the
        // up event into a click, onClick already sees the new position.
        return super.onTouchEvent(event);
    }



    @Override
    public void setOnADWidgetClickListener(AdWidgetClickListener listener) {
        // Replaces any earlier listener; passing null stops clicks from being reported.
        this.listener = listener;
    }
}
