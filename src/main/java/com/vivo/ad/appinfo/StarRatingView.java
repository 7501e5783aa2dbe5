/*
 * Draws a score from 0 to 5 as five stars in a row. setRating clamps the score and asks for a
 * redraw. onMeasure asks for five square cells of 12 dp each. onDraw paints each star grey, then
 * paints it again in amber, clipped to the filled share of its cell.
 */
package com.vivo.ad.appinfo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/** An app's score as five stars, filled up to the score (out of 5). */
public class StarRatingView extends View {
    private static final int STARS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float rating;

    public StarRatingView(Context context) {
        super(context);
    }

    public void setRating(float rating) {
        // Clamps to 0..5, so 7 becomes 5 and -1 becomes 0; invalidate makes onDraw run again with
        // the new value.
        this.rating = Math.max(0, Math.min(STARS, rating));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 12 dp in pixels: at density 2 this is 24, so the view asks for 120 by 24 unless the
        // parent's specs decide otherwise.
        int size = (int) (12 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size * STARS, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The cell side is the smaller of the height and a fifth of the width, so the stars stay
        // square.
        float size = Math.min(getHeight(), getWidth() / (float) STARS);
        for (int i = 0; i < STARS; i++) {
            Path star = new Path();
            for (int p = 0; p < 10; p++) {
                // Ten points a tenth of a turn apart, starting straight up; even points are tips
                // at half the cell side, odd ones inner corners at a fifth of it.
                double angle = Math.PI / 2 + p * Math.PI / 5;
                float r = size / (p % 2 == 0 ? 2f : 5f);
                float px = i * size + size / 2 - (float) (r * Math.cos(angle));
                float py = size / 2 - (float) (r * Math.sin(angle));
                if (p == 0) star.moveTo(px, py); else star.lineTo(px, py);
            }
            star.close();
            paint.setColor(Color.LTGRAY);
            canvas.drawPath(star, paint);
            // The share of star i to fill: for rating 3.4, star 3 gets 0.4, and stars 4 and on get
            // a negative value and stay grey.
            float filled = Math.min(1f, rating - i);
            if (filled > 0) {
                // save and restore limit the clip to this one star.
                canvas.save();
                canvas.clipRect(i * size, 0, i * size + size * filled, size);
                paint.setColor(Color.rgb(0xFF, 0xB4, 0x00));
                canvas.drawPath(star, paint);
                canvas.restore();
            }
        }
    }
}
