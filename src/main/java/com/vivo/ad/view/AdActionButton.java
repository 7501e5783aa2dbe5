package com.vivo.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;

/** An ad's action button whose click, at the place it was made, goes to its widget listener. */
public class AdActionButton extends TextView implements View.OnClickListener {
    protected int rawX;
    protected int rawY;
    protected int localX;
    protected int localY;
    protected AdWidgetClickListener clickListener;

    public AdActionButton(Context context) {
        super(context);
        // The button listens to its own clicks. A later setOnClickListener call replaces this.
        setOnClickListener(this);
    }

    public AdActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }

    public void setOnADWidgetClickListener(AdWidgetClickListener listener) {
        this.clickListener = listener;
    }

    /** Keeps where the last touch was lifted, for the click that follows. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_UP is kept, and it is recorded before the click fires, so the click sees
        // where the finger lifted. Raw values are screen coordinates, and local values are
        // relative to this view. Casting truncates them, and all four read 0 until the first lift.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            rawX = (int) event.getRawX();
            rawY = (int) event.getRawY();
            localX = (int) event.getX();
            localY = (int) event.getY();
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Empty here, so the widget listener is reached only through an override.
     */
    @Override
    public void onClick(View view) {
    }
}
