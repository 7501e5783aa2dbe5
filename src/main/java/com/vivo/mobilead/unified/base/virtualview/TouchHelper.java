package com.vivo.mobilead.unified.base.virtualview;

import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.AdItem;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.mobilead.unified.base.template.ActionHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows the touches on an interactive widget's area: the points of one gesture from down to up; a gesture
 * whose way from its first to its last point (its sensitivity) reaches the slide threshold is a slide, handed to
 * the action handler as a motion click.
 */
public class TouchHelper implements View.OnTouchListener {
    /**
     * The ViewBase passed along with each slide.
     */
    private final ViewBase view;
    private final List<Pair<Float, Float>> points = new ArrayList<>();
    private boolean autoDownload;
    private String actionParam;
    private int actionType;
    private float slideThreshold;
    private ActionHandler actionHandler;

    public TouchHelper(ViewBase view, View parentView, AdItem adItem) {
        this.view = view;
    }

    public void setAutoDownload(boolean autoDownload) {
        this.autoDownload = autoDownload;
    }

    public void setActionParam(String actionParam) {
        this.actionParam = actionParam;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setSlideThreshold(float slideThreshold) {
        this.slideThreshold = slideThreshold;
    }

    public void setActionHandler(ActionHandler actionHandler) {
        this.actionHandler = actionHandler;
    }

    public void reset() {
        points.clear();
    }

    public void addPoint(Pair<Float, Float> point) {
        points.add(point);
    }

    /** The way from the gesture's first point to its last, in pixels. */
    public double getSensitivity() {
        // Fewer than two points give 0, which counts as a slide only when the threshold is 0 or
        // less.
        if (points.size() < 2) {
            return 0;
        }
        Pair<Float, Float> first = points.get(0);
        Pair<Float, Float> last = points.get(points.size() - 1);
        // Only the first and last points count: a down at (100,200) and an up at (130,240) give
        // 50.
        return Math.hypot(last.first - first.first, last.second - first.second);
    }

    public boolean isValidSlide(double sensitivity) {
        return sensitivity >= slideThreshold;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A new down drops the previous gesture's points.
            reset();
        }
        addPoint(new Pair<>(event.getRawX(), event.getRawY()));
        if (event.getAction() == MotionEvent.ACTION_UP) {
            double sensitivity = getSensitivity();
            if (isValidSlide(sensitivity) && actionHandler != null) {
                // Action types 1 and 2 send type 1; every other type sends -1.
                int type = actionType != 1 && actionType != 2 ? -1 : 1;
                actionHandler.onMotionClick(view, autoDownload, actionParam, type, sensitivity,
                        (int) event.getRawX(), (int) event.getRawY(), (int) event.getX(), (int) event.getY());
            }
        }
        // Always consumed so the move and up events that follow keep arriving.
        return true;
    }
}
