package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.vivo.ad.model.AdItem;

import com.vivo.ad.view.AdActionButton;
import com.vivo.mobilead.model.AdRequest;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.util.AdInfoHelper;

/**
 * The download button: an ad's action button whose click, at the place it was made, goes to its widget
 * listener, and whose text the app's download sets. Its views name the click's place in the view x/y or
 * localX/localY, the listener listener or clickListener, the click's record clickInfo or clickData: each pair is one.
 */
public class AdBaseClickView extends AdActionButton {
    protected int x;
    protected int y;
    protected AdWidgetClickListener listener;
    protected final AdRequest clickInfo = new AdRequest();
    /**
     * The same object as clickInfo, so a write through either is seen by both.
     */
    protected final AdRequest clickData = clickInfo;
    private boolean scrollClickEnabled = true;
    private float downX;
    private float downY;

    public AdBaseClickView(Context context) {
        super(context);
    }

    public AdBaseClickView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setInstallText(String text) {
        setText(text);
    }

    /** Shows the button's text for the ad (what a click will do: open, install, look). */
    public void setText(AdItem adItem) {
        setText(AdInfoHelper.getButtonTextOnly(getContext(), adItem));
    }

    /** Takes the ad (of a view's kind) whose action the button shows. */
    public void setupAd(AdItem adItem, int kind) {
        setText(adItem);
    }

    /** The button's look: its text centred, single line. */
    public void applyStyle() {
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    public void refreshStyle() {
        applyStyle();
    }

    /** Back to no text, ready for an ad. */
    public void resetState() {
        setText("");
    }

    /** Whether a swipe over the button (a move beyond the touch slop) counts as its click. */
    public void setScrollClcikEnable(boolean enable) {
        this.scrollClickEnabled = enable;
    }

    public void setOnAWClickListener(AdWidgetClickListener listener) {
        // Kept both by the parent button and in this view's own field.
        setOnADWidgetClickListener(listener);
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Where the touch began, for the swipe check on the up.
            downX = event.getX();
            downY = event.getY();
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The up's place in view coordinates, cut to whole pixels.
            x = (int) event.getX();
            y = (int) event.getY();
            // With swipe clicks off, an up farther than the touch slop from its down is turned
            // into a cancel, so no click fires. With a slop of 24 px, a down at (10,10) and an up
            // at (40,50) lie 50 px apart, so the click is cancelled.
            if (!scrollClickEnabled && Math.hypot(x - downX, y - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                // Changes the event in place before the button handles it.
                event.setAction(MotionEvent.ACTION_CANCEL);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /** Writes the click's place into its record. */
    protected void recordClick(AdRequest record) {
        record.setRawX(rawX).setRawY(rawY).setLocalX(localX).setLocalY(localY);
    }

    protected void prepareClick(AdRequest record) {
        recordClick(record);
    }
}
