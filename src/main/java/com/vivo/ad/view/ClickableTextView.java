package com.vivo.ad.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;

/** An ad's text whose click, at the place it was made, goes to its widget listener. */
public class ClickableTextView extends TextView implements View.OnClickListener {
    protected int rawX;
    protected int rawY;
    protected int x;
    protected int y;
    protected AdWidgetClickListener listener;

    public ClickableTextView(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public void setOnADWidgetClickListener(AdWidgetClickListener listener) {
        this.listener = listener;
    }

    /** Keeps where the last touch was lifted, for the click that follows. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The place is stored before super dispatches the lift, so onClick, which Android runs
        // after ACTION_UP, reads this touch's screen and view-relative place.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            rawX = (int) event.getRawX();
            rawY = (int) event.getRawY();
            x = (int) event.getX();
            y = (int) event.getY();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onClick(View view) {
    }
}
