/*
 * A FrameLayout that records where the last touch was lifted and can show an ad material's
 * picture. dispatchTouchEvent stores the raw and view-relative coordinates of each ACTION_UP
 * before dispatch goes on. onClick runs after that up event, so it can read them. setDataToView
 * adds an ImageView sized to the material and fills it once ImageLoader delivers the bitmap.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.graphics.Bitmap;

import com.vivo.ad.model.AdMaterial;
import com.vivo.mobilead.util.imageload.ImageLoader;
import com.vivo.mobilead.util.imageload.core.callback.ImageLoadCallback;
import com.vivo.mobilead.util.threading.SafeRunnable;

import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;

/** A container of an ad's views whose click, at the place it was made, goes to its widget listener. */
public class AdContainerView extends FrameLayout implements View.OnClickListener {
    /**
     * Screen coordinates of the last lift; localX and localY are the same point relative to this
     * view.
     */
    protected int rawX;
    protected int rawY;
    protected int localX;
    protected int localY;
    /**
     * Set through setOnADWidgetClickListener; null until then.
     */
    protected AdWidgetClickListener clickListener;

    public AdContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Registering itself as the click listener makes the view clickable, so taps reach
        // onClick.
        setOnClickListener(this);
    }

    /** Shows a material's picture at its size. */
    public void setDataToView(AdMaterial material) {
        // A new ImageView is added on each call, so a second call stacks a second picture.
        final ImageView image = new ImageView(getContext());
        // FIT_XY stretches the bitmap to the material's size, whatever its aspect ratio.
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(image, new LayoutParams(material.getWidthPx(getContext()), material.getHeightPx(getContext())));
        ImageLoader.getInstance().load(material.getImageUrl(), new ImageLoadCallback() {
            @Override
            public void onLoadSuccess(String url, final Bitmap bitmap) {
                // post runs setImageBitmap on the UI thread through the view's queue, whichever
                // thread the callback comes on.
                image.post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        image.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    public void setOnADWidgetClickListener(AdWidgetClickListener listener) {
        this.clickListener = listener;
    }

    /** Keeps where the last touch was lifted, for the click that follows. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the up event is kept; a click fires after it, so the click handler sees the point
        // of the lift that caused it.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            rawX = (int) event.getRawX();
            rawY = (int) event.getRawY();
            localX = (int) event.getX();
            localY = (int) event.getY();
        }
        // The event is always passed on, so child views and the click handling still get it.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onClick(View view) {
    }
}
