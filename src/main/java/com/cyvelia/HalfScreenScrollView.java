/*
 * Scroll view whose measured height is capped at half the display height when its context is an
 * Activity; the width spec passes through unchanged.
 */
package com.cyvelia;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ScrollView;

public class HalfScreenScrollView extends ScrollView {
    /**
     * Kept so onMeasure can reach the window manager, which only works when this is an Activity.
     */
    private Context context;

    public HalfScreenScrollView(Context context) {
        super(context);
        this.context = context;
    }

    public HalfScreenScrollView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.context = context;
    }

    public HalfScreenScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            // This replaces the parent's height spec outright rather than combining with it. With
            // AT_MOST, shorter content keeps its own height. For example, on a 1920-pixel-tall
            // display the view is capped at 960 pixels whatever the parent offered.
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(dm.heightPixels / 2, View.MeasureSpec.AT_MOST);
        } catch (Exception e) {
            // not hosted in an Activity: keep the given height spec
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
