package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;

/** An ad's picture with round corners (one radius in pixels, or the eight radii of its corners) whose click, at the place it was made, goes to its widget listener. */
public class RoundClickableView extends ImageView implements View.OnClickListener {
    protected int rawX;
    protected int rawY;
    protected int x;
    protected int y;
    protected AdWidgetClickListener listener;
    private float[] radii;

    public RoundClickableView(Context context, int radius) {
        // Eight values are x and y radius pairs for each corner, clockwise from the top left.
        this(context, new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
    }

    public RoundClickableView(Context context, float[] radii) {
        super(context);
        // The array is kept, not copied, so a change to it shows at the next draw.
        this.radii = radii;
        setOnClickListener(this);
    }

    @Override
    public void draw(Canvas canvas) {
        // The clip uses the current size at each draw; fewer than eight radii make addRoundRect
        // throw.
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radii, Path.Direction.CW);
        canvas.clipPath(path);
        super.draw(canvas);
    }

    public void setOnADWidgetClickListener(AdWidgetClickListener listener) {
        this.listener = listener;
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
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onClick(View view) {
    }
}
