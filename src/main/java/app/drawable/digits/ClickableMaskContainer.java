/*
 * A container element that can paint a host-loaded background bitmap or a color behind its
 * children, block all touches through a clickable flag, and let touches that land on the host's
 * "jump" element pass through. parseXml sets it up in order: the base attributes, then an optional
 * one-shot layout listener, the bg attribute, and the shared attributes, returning false on any
 * failure. Touch handling runs through dispatchTouchEvent, which checks clickable and then
 * isTouchInside. isTouchInside captures its bounds on each ACTION_DOWN and reuses them for the
 * rest of the gesture. An optional VisibilityListener hears visibility changes until the view is
 * detached.
 */
package app.drawable.digits;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

import app.drawable.engine.core.ActionHost;
import app.drawable.engine.image.MaskPathSource;

public class ClickableMaskContainer extends Animatable {
    /**
     * When false, dispatchTouchEvent rejects every event before anything else runs;
     * setClickableValue changes it.
     */
    public boolean clickable = true;

    /**
     * Told of each visibility change; it is cleared on detach, so it has to be set again after the
     * view is reattached.
     */
    public VisibilityListener visibilityListener;

    /**
     * Drawn at the view's origin beneath the children when it has a bitmap; it is set from a bg
     * value that does not start with '#'.
     */
    public MaskPathSource backgroundImage = null;
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public interface VisibilityListener {
        void onVisibility(View view, int visibility);
    }


    public ClickableMaskContainer(ActionHost object) {
        super(object);

    }

    /**
     * Bounds of the jump element captured at the last ACTION_DOWN. It is null when that element
     * was missing or of another kind, and then no touch counts as inside.
     */
    public Rect touchBounds = null;
    /**
     * Only the exact value "1" installs the listener, and it fires once: after reporting an
     * onGlobalLayout event, with the element name when there is one, it removes itself and clears
     * the field. If the host or its viewListener is null at layout time, nothing is sent and the
     * listener stays registered for the next layout pass.
     */
    public final void installLayoutListener(String viewListener) {
        try {
            if (!TextUtils.isEmpty(viewListener) && "1".equals(viewListener)) {
                layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        try {
                            if (host != null && host.viewListener != null) {
                                Map<String, String> viewEvent;
                                viewEvent = new HashMap<String, String>();
                                if (!TextUtils.isEmpty(name)) {
                                    viewEvent.put("name", name);
                                }
                                viewEvent.put("type", "onGlobalLayout");
                                host.viewListener.onViewEvent(ClickableMaskContainer.this, viewEvent);
                                getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                                layoutListener = null;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                };
                getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // True when the touch lies inside the bounds of the "jump" element
    public final boolean isTouchInside(MotionEvent event) {

        // Bounds are refreshed only on ACTION_DOWN, so the move and up events of the same gesture
        // are tested against the rect captured at its start.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchBounds = getViewBounds(host.findViewByName("jump"));
        }
        if (touchBounds != null) {
            return touchBounds.contains((int)event.getX(), (int)event.getY());
        }

        return false;
    }

    /**
     * Picks the host lookup by element kind; a null view or any other type yields null.
     */
    public final Rect getViewBounds(View view) {
        Rect rect = null;
        if (view instanceof Animatable) {
            rect = host.getElementBounds((Animatable) view);
        } else if (view instanceof BuildInfo) {
            rect = host.getBuildInfoBounds((BuildInfo) view);
        }
        return rect;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!clickable) {
            return false;
        }

        // Returning false for touches inside the jump bounds leaves the event unconsumed by this
        // container and its children.
        if (isTouchInside(ev)) {
            return false;
        }

        return super.dispatchTouchEvent(ev);
    }
    @Override
    public void draw(Canvas canvas) {
        // The background goes first so that super.draw paints the children on top of it.
        if (backgroundImage != null
                && backgroundImage.getBitmap() != null) {
            final Bitmap bitmap = backgroundImage.getBitmap();
            canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
        }
        super.draw(canvas);
    }

    @Override
    public void setClickableValue(String stateName) {
        // Accepts "true", "false" or "toggle"; any other string leaves the flag as it was.
        if (stateName.equals("true")) {
            clickable = true;
        } else if (stateName.equals("false")) {
            clickable = false;
        } else if (stateName.equals("toggle")) {
            clickable = !clickable;
        }
    }

    @Override
    public boolean isClickable() {
        return clickable;
    }

    public boolean parseXml(final XmlPullParser parser, final String prefix) {
        try {
            initFromXml(parser);
            String value = parser.getAttributeValue(null, "viewlistener");
            installLayoutListener(value);


            value = parser.getAttributeValue(null, "bg");
            if (value != null) {
                // A leading '#' marks a color string such as "#FF0000" for Color.parseColor.
                // Anything else is an image name loaded through the host with level 3.
                if (value.charAt(0) == '#') {
                    setBackgroundColor(Color.parseColor(value));
                } else {
                    backgroundImage = host.loadImage(value, this, 3);
                }
            }


            if (!parseCommonAttributes(parser, prefix)) {
                return false;
            }

        } catch (Exception e) {
            // Any exception from the steps above, including a malformed color, makes parsing
            // report failure.
            return false;
        }

        return true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the listener and the children on detach. Errors from the removal are ignored.
        visibilityListener = null;
        try {
            if (getChildCount() > 0) {
                removeAllViews();
            }
        } catch (Throwable e) {

        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        if (visibilityListener != null) {
            // Passes this view's own visibility rather than the visibility argument; the two
            // differ when an ancestor changed.
            visibilityListener.onVisibility(changedView, getVisibility());
        }
    }
}
