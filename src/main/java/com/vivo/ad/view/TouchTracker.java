package com.vivo.ad.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.GestureConfig;
import com.vivo.mobilead.model.AdRequest;
import com.vivo.mobilead.model.ApiEndpoints;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.interaction.ViewEventListener;

/**
 * Follows the touches on an ad by its interaction rule (the ad's GestureConfig, in dp): a swipe longer than
 * the rule's swipe distance opens the ad (the listener's openDialog, with the swipe's offsets), a touch that
 * moves no farther than its tap distance is a click on the view (handleViewClick). An ad without a rule
 * has no such view.
 */
public class TouchTracker implements View.OnTouchListener {
    private final GestureConfig config;
    private final ViewEventListener listener;
    private final View view;
    private float downX;
    private float downY;
    private double offsetX;
    private double offsetY;
    private double distance;

    public TouchTracker(Context context, AdItem adItem, AdWidgetClickListener clickListener, ViewEventListener listener) {
        // With no ad, no rule or no gesture config there is no view, and getView returns null.
        this.config = adItem == null || adItem.getRuleInfo() == null ? null : adItem.getRuleInfo().getGestureConfig();
        this.listener = listener;
        if (config == null) {
            view = null;
        } else {
            view = new View(context);
            // The view fills its parent when that parent is a RelativeLayout.
            view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            view.setOnTouchListener(this);
        }
    }

    public View getView() {
        return view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The action is compared unmasked, so other fingers' pointer-down and pointer-up events
        // match neither branch.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            float density = v.getResources().getDisplayMetrics().density;
            // Pixels become dp to match the config: at density 3, 150 px to the right gives dx 50
            // and moved 50, a swipe if the swipe distance is 40.
            double dx = (event.getX() - downX) / density;
            double dy = (event.getY() - downY) / density;
            double moved = Math.hypot(dx, dy);
            AdRequest request = AdRequest.create((int) event.getRawX(), (int) event.getRawY(), (int) event.getX(), (int) event.getY(),
                    false, ApiEndpoints.ClickSource.WIDGET_EVENT);
            // A move between the tap and swipe distances does nothing; when the tap distance is at
            // least the swipe distance, a long move is taken as a swipe.
            if (moved > config.getSwipeDistance()) {
                // The offsets change only on a swipe and keep the last one.
                offsetX = dx;
                offsetY = dy;
                distance = moved;
                listener.openDialog(request.setDistance(moved));
            } else if (moved <= config.getTapDistance()) {
                listener.handleViewClick(v, request);
            }
        }
        // The down must be consumed to receive the up; since every event is consumed, views below
        // never get the touch.
        return true;
    }

    public double getOffsetX() {
        return offsetX;
    }

    public double getOffsetY() {
        return offsetY;
    }

    /** The length of the swipe that opened the ad (0 before one). */
    public double getDistance() {
        return distance;
    }
}
