/*
 * Plays an android.graphics.Movie by drawing it at the elapsed time modulo its duration, scaled to
 * the measure specs and centered. onMeasure derives per-axis scales and a scaled size from the
 * movie and the specs. onLayout turns the scaled size into centering offsets, and onDraw uses
 * both. Playback needs callers to set the public movie field and running to true. Scales are only
 * recomputed in onMeasure, so a movie assigned later keeps the last measured values until another
 * measure pass.
 */
package com.ralnonix;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Paint;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

@SuppressLint("AppCompatCustomView")
public class GifView extends View {

    //渲染图像使用图像绘制工具类
    public Paint paint = new Paint();
    // 动画开始播放的时间
    public long startTime;
    // gif动画在x轴的缩放比例
    public float xScale;
    // gif动画在y轴的缩放比例
    public float yScale;
    // gif动画在x轴的偏移量
    public float xOffset;
    // gif动画在y轴的偏移量
    public float yOffset;
    // movie对象
    public Movie movie;
    // gif动画播放时的宽度
    public int scaledWidth;
    // gif动画播放时的高度
    public int scaledHeight;
    /**
     * When false, onDraw returns at once: no frame is drawn and no redraw is scheduled.
     */
    public boolean running;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!running) return;
        long now = SystemClock.uptimeMillis();
        // The clock starts at the first drawn frame, not when the movie is assigned.
        if (startTime == 0) startTime = now;
        if (movie != null) {
            paint.setAntiAlias(true);
            int duration = movie.duration();
            // Falls back to 1000 ms so the modulo below never divides by zero.
            if (duration == 0) duration = 1000;
            int time = (int) ((now - startTime) % duration);
            movie.setTime(time);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                canvas.saveLayer(0f, 0f, getWidth(), getHeight(), this.paint);
            } else {
                canvas.saveLayer(0f, 0f, getWidth(), getHeight(), this.paint, Canvas.ALL_SAVE_FLAG);
            }
            canvas.scale(xScale, yScale);
            // The offsets are in view pixels, so dividing them by the scale puts the movie at the
            // same place on the scaled canvas.
            movie.draw(canvas, xOffset / xScale, yOffset / yScale);
            canvas.restore();
            // Schedules the next frame, so playback loops for as long as movie and running stay
            // set.
            invalidate();
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Uses the scaled size from the latest measure pass to center the movie inside the view's
        // actual bounds.
        xOffset = ((getWidth() - scaledWidth) / 2f);
        yOffset = ((getHeight() - scaledHeight) / 2f);
    }

    // 根据测量规格计算gif的缩放比例和尺寸
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int scaledWidth;
        int i;
        if (movie != null) {
            i = movie.width();
            int imageHeight = movie.height();
            float xScale = 1.0F;
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            // Both branches compute the same ratio, so any bounded spec stretches the movie to the
            // spec size on that axis, and each axis scales on its own. A 100x50 movie in a 300x300
            // spec gets scales 3 and 6. Under UNSPECIFIED the scale stays 1.
            if (widthMode != MeasureSpec.UNSPECIFIED) {
                int desiredWidth = MeasureSpec.getSize(widthMeasureSpec);
                if (i > desiredWidth) {
                    xScale = (float) desiredWidth / (float) i;
                } else {
                    xScale = (float) desiredWidth / (float) i;
                }
            }
            float yScale = 1.0F;
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            if (heightMode != MeasureSpec.UNSPECIFIED) {
                int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
                if (imageHeight > heightSpecSize) {
                    yScale = (float) heightSpecSize / (float) imageHeight;
                } else {
                    yScale = (float) heightSpecSize / (float) imageHeight;
                }
            }
            this.yScale = yScale;
            this.xScale = xScale;
            scaledWidth = (int) ((float) i * xScale);
            this.scaledWidth = scaledWidth;
            i = (int) ((float) imageHeight * yScale);
            this.scaledHeight = i;
        } else {
            // Without a movie the view takes its suggested minimum size, and the scale and
            // scaled-size fields keep their old values.
            scaledWidth = this.getSuggestedMinimumWidth();
            i = this.getSuggestedMinimumHeight();
        }
        // Local scaledWidth and i hold the final width and height in both branches.
        this.setMeasuredDimension(scaledWidth, i);
    }
}
