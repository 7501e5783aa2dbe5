package com.vivo.ad.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;

/** A row or column of an ad's views whose click, at the place it was made, goes to its widget listener. */
public class ClickableLayout extends LinearLayout implements View.OnClickListener {
    protected int rawX;
    protected int rawY;
    protected int x;
    protected int y;
    protected int localX;
    protected int localY;
    protected AdWidgetClickListener listener;
    protected AdWidgetClickListener clickListener;

    public ClickableLayout(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public void setOnADWidgetClickListener(AdWidgetClickListener listener) {
        this.listener = listener;
        // Both listener fields always hold the same listener.
        this.clickListener = listener;
    }

    /** Keeps where the last touch was lifted, for the click that follows. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The place is stored before super dispatches the lift, so the click that follows reads
        // this touch's place.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            rawX = (int) event.getRawX();
            rawY = (int) event.getRawY();
            x = (int) event.getX();
            y = (int) event.getY();
            // localX and localY always equal x and y, relative to this view.
            localX = (int) event.getX();
            localY = (int) event.getY();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onClick(View view) {
    }
}
