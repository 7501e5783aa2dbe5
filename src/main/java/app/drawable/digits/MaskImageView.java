/*
 * An image element loaded through the host that draws in one of several modes, picked in draw: an
 * asynchronously decoded bitmap, a path drawn by pointer events into a PathLayer, a MaskLayer
 * render, the group's images blended with this one through a named xfermode, or the plain source
 * bitmap. parseXml reads src, viewlistener, xfermode and forceLoad before the source is loaded.
 * The load then happens at once, later through the srcid expression, or through an ExtendRequest
 * for srcExp. The decode thread and draw share decodedBitmap under the lock on this object. The
 * pointer callbacks act only after attachDrawer has set drawer and maskPath.
 */
package app.drawable.digits;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

import app.drawable.engine.core.ActionHost;
import app.drawable.engine.core.input.MaskDrawer;
import app.drawable.engine.expression.ExpressionEvaluator;
import app.drawable.engine.expression.ExtendRequest;
import app.drawable.engine.image.MaskPathSource;
import app.drawable.engine.util.BlendModes;

public class MaskImageView extends Animatable implements ExtendRequest.ConfigCallback, MaskDrawer {
    /**
     * Image loaded by the host from resolvedSrc; getBitmap falls back to it when sourceBitmap is
     * null.
     */
    public MaskPathSource imageSource;
    /**
     * While set, draw paints the mask path through this layer instead of the image. Once the layer
     * reports finished, it is released and the view is hidden.
     */
    public PathLayer drawer;
    /**
     * Built from pointer events, in coordinates shifted by offsetX and offsetY.
     */
    public Path maskPath;
    public float offsetY;
    public float lastY;
    public float lastX;
    /**
     * offsetX and offsetY are captured once in attachDrawer. lastX and lastY hold the last point
     * added to the path.
     */
    public float offsetX;
    public HandlerThread decodeThread;
    public Handler decodeHandler;
    /**
     * Once non-null, draw shows only this bitmap, ahead of every other mode. The decode thread
     * writes it while holding the lock on this object.
     */
    public Bitmap decodedBitmap;
    /**
     * When true, decodeAsync returns without doing anything.
     */
    public boolean loadDone;
    /**
     * Allocated once at the file's pixel size and passed as inBitmap, so repeated decodes write
     * into the same memory when reuse succeeds.
     */
    public Bitmap reusableBitmap;
    public BitmapFactory.Options decodeOptions;

    /**
     * Set directly through setSourceBitmap; it takes precedence over imageSource in getBitmap.
     */
    public Bitmap sourceBitmap;
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public MaskLayer maskLayer;
    public String xfermodeName;

    /**
     * May stay null, in which case bitmaps draw with default settings. It is created by parseXml
     * when an xfermode is named, or by onSetAlpha.
     */
    public Paint paint = null;
    public String srcPath;
    /**
     * Passed to host.loadImage on every load. The default is 3, and the forceLoad attribute can
     * override it.
     */
    public int forceLoadLevel = 3;
    /**
     * The path that is actually loaded. It differs from srcPath after a srcid suffix or a
     * setSource call.
     */
    public String resolvedSrc;

    public MaskImageView(ActionHost object) {
        super(object);
    }

    public void setSourceBitmap(String path, Bitmap bitmap) {
        srcPath = path;
        sourceBitmap = bitmap;
        invalidate();
    }

    /**
     * Only the exact value "1" installs the listener, and it fires once: it reports an
     * onGlobalLayout event with the element name, then removes itself. If the host or its
     * viewListener is null, the listener stays registered and tries again on the next layout.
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
                                host.viewListener.onViewEvent(MaskImageView.this, viewEvent);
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

    public final boolean loadSrcFromAttrs(XmlPullParser parser) {

        resolvedSrc = srcPath;
        if (!reloadSource()) {
            return false;
        }
        return true;
    }

    public boolean parseXml(XmlPullParser parser, String prefix) {
        initFromXml(parser);
        try {
            srcPath = parser.getAttributeValue(null, "src");

            String value = parser.getAttributeValue(null, "viewlistener");
            installLayoutListener(value);

            xfermodeName = parser.getAttributeValue(null, "xfermode");
            if (!TextUtils.isEmpty(xfermodeName)) {
                paint = new Paint();
                paint.setAntiAlias(true);
            }

            // Read before the immediate load below, so that load uses it as later reloads do.
            String tmpLoadLevel = parser.getAttributeValue(null, "forceLoad");
            if (!TextUtils.isEmpty(tmpLoadLevel)) {
                try {
                    forceLoadLevel = Integer.parseInt(tmpLoadLevel);
                } catch (Throwable e) {

                }
            }

            if (srcPath != null) {
                // A leading '@' marks a reference resolved by the host
                if (srcPath.charAt(0) == '@') {
                    srcPath = host.references.resolve(srcPath.substring(1));
                }

                // With srcid, nothing loads here. applyScale handles the "srcid" name by building
                // an indexed path and loading it.
                final String srcIdExpr = parser.getAttributeValue(null, "srcid");
                if (null != srcIdExpr) {
                    new ExpressionEvaluator(host, "srcid", srcIdExpr, 0.0f, this, false);
                } else if (!loadSrcFromAttrs(parser)) {
                    return false;
                }

            } else {
                // Without src, a srcExp value is handed to an ExtendRequest with this view as its
                // callback.
                final String srcExpr = parser.getAttributeValue(null, "srcExp");
                if (null != srcExpr) {
                    new ExtendRequest(host, srcExpr, this);
                }
            }

            if (!parseCommonAttributes(parser, prefix)) {
                return false;
            }

            // The current tag decides the extra mode: "Mask" builds a MaskLayer, which drawSource
            // then prefers, and "Paint" builds a PathLayer drawer.
            String nodeName = parser.getName();

            if (nodeName.equals("Mask")) {
                maskLayer = new MaskLayer(host, this);
                if (!maskLayer.parse(parser, "Mask"))
                    return false;
            } else if (nodeName.equals("Paint")) {
                if (!parseMaskPaint(parser)) {
                    return false;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * On success the layer is bound to this view, initialized and attached for pointer input. On
     * failure nothing is attached and false is returned.
     */
    public final boolean parseMaskPaint(XmlPullParser parser) {
        final PathLayer maskDrawer = new PathLayer(host);
        boolean result = maskDrawer.parse(parser);
        if (result) {
            maskDrawer.setTarget(this);
            maskDrawer.initialize();
            attachDrawer(maskDrawer);
            return true;
        }
        return result;
    }

    // Draws the group's images into a layer, then blends this bitmap over them
    public final void drawWithXfermode(Canvas canvas, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }

        // The full-screen layer confines the blend to what is drawn inside it; restoreToCount
        // later composites the layer back onto the canvas.
        final int saveCount = canvas.saveLayer(0.0f, 0.0f, ActionHost.screenWidth, ActionHost.screenHeight,
                                               paint, Canvas.ALL_SAVE_FLAG);

        final GroupNode parent = group;
        if (parent != null && parent.getImages().size() > 0) {
            // Each group image is drawn at its own draw rect with no paint, so no blend mode
            // applies to these images.
            for (MaskImageView item : parent.getImages()) {
                Bitmap bm = item.getBitmap();
                final Rect rect = item.getDrawRect();
                if (bm != null) {
                    canvas.drawBitmap(bm, null, rect, null);
                }
            }
        }
        // The xfermode is set only after the group images are drawn, so only this bitmap is
        // blended against them.
        if (!TextUtils.isEmpty(xfermodeName)) {
            paint.setXfermode(BlendModes.fromName(xfermodeName));
        }
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, getDrawRect(), paint);
        }

        // Clearing the mode keeps it from leaking into other draws that reuse the same paint, such
        // as drawSource.
        paint.setXfermode(null);
        canvas.restoreToCount(saveCount);

    }

    public Bitmap lastBitmap = null;
    /**
     * Order of precedence: mask layer, then blending when isMaskEnabled, then a plain draw into
     * bounds.
     */
    public final void drawSource(Canvas canvas) {
        if (maskLayer != null) {
            maskLayer.render();
            canvas.drawBitmap(maskLayer.getBitmap(), null, bounds, null);
        }
        else {
            final Bitmap srcBitmap = getBitmap();
            if (isMaskEnabled()) {
                drawWithXfermode(canvas, srcBitmap);
            } else {

                if (srcBitmap != null) {
                    canvas.drawBitmap(srcBitmap, null, bounds, paint);
                    // Remembered so that a frame where getBitmap returns null still shows the
                    // previous image, unless that image has been recycled.
                    lastBitmap = srcBitmap;
                } else if (lastBitmap != null && !lastBitmap.isRecycled()) {
                    canvas.drawBitmap(lastBitmap, null, bounds, paint);
                }
            }
        }
    }

    public Bitmap getBitmap() {
        return sourceBitmap != null ? sourceBitmap : imageSource.getBitmap();
    }

    /**
     * For example, bounds (10,20,110,70) with x 5.7 and y -3 give (15,17,115,67). Each compound
     * addition to an int field truncates, so 10+5.7 becomes 15.
     */
    public final Rect getDrawRect() {
        final Rect rc = new Rect(bounds);
        float dx = xValue.getValue();
        float dy = yValue.getValue();
        rc.left += dx;
        rc.top += dy;
        rc.right += dx;
        rc.bottom += dy;
        return rc;
    }

    @Override
    public void applyScale(final String expression, final float scale) {
        if (expression == null) {
            return;
        }

        if (expression.equals("srcid")) {
            // Inserts "_<index>" before the file extension
            int index = srcPath.lastIndexOf('.');
            // For example, srcPath "digit.png" with a value of 7.9 gives "digit_7.png", because
            // the cast truncates.
            resolvedSrc = srcPath.substring(0, index) + "_" + ((int) scale) + srcPath.substring(index);
            reloadSource();
        } else {
            super.applyScale(expression, scale);
        }
    }

    @Override
    public void setSource(final String source) {
        // Loads the given path directly and leaves srcPath unchanged.
        resolvedSrc = source;
        reloadSource();
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            // The lock is held only while reading decodedBitmap, so the decode thread cannot
            // replace it in the middle of this check and draw.
            synchronized (this) {
                if (decodedBitmap != null) {
                    canvas.drawBitmap(decodedBitmap, null, bounds, paint);
                    return;
                }
            }

            if (imageSource == null && null == sourceBitmap) {
                return;
            }

            if (imageSource != null && drawer != null) {
                if (!drawer.isFinished()) {
                    // The whole path is redrawn onto the layer's own canvas each frame, and the
                    // layer bitmap is drawn at the view origin.
                    final Canvas drawCanvas = drawer.getCanvas();
                    drawCanvas.drawPath(maskPath, drawer.getPaint());
                    canvas.drawBitmap(drawer.getBitmap(), 0.0f, 0.0f, null);
                } else {
                    drawer.release();
                    drawer = null;
                    // Hiding the view also makes the pointer callbacks ignore later input, since
                    // they require VISIBLE.
                    setVisibility(View.GONE);
                }
                return;
            }
            drawSource(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onSetAlpha(final int alpha) {
        // On KitKat and below this returns false, so the framework applies alpha itself. Otherwise
        // the alpha goes into the paint and true is returned.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            return false;
        }
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
        }
        int clampedAlpha = 0;
        // Clamps to 0..255: 300 becomes 255, and -5 becomes 0.
        if (alpha > 255) {
            clampedAlpha = 255;
        } else if (alpha > 0) {
            clampedAlpha = alpha;
        } else {
            clampedAlpha = 0;
        }

        paint.setAlpha(clampedAlpha);
        return true;
    }

    @Override
    public boolean canStartDrag(final float x, final float y) {
        return true;
    }

    @Override
    public void onPointerRelease(float x, float y) {
        if (drawer != null && getVisibility() == VISIBLE) {
            // The drawer's progress is updated only when the pointer is released, not on every
            // move.
            drawer.updateProgress();
        }
    }

    @Override
    public void onPointerDown(final float x, final float y) {
        if (drawer != null && getVisibility() == VISIBLE) {
            lastX = x;
            lastY = y;
            // Starts a new subpath at the touch point, shifted by the offsets captured in
            // attachDrawer.
            maskPath.moveTo(x - offsetX, y - offsetY);
        }
    }

    @Override
    public void onPointerMove(final float x, final float y) {
        if (drawer == null || getVisibility() != VISIBLE) {
            return;
        }

        // The last point updates only when a segment is added, so the 3 px threshold applies
        // cumulatively, not per event.
        final float dx = Math.abs(x - lastX);
        final float dy = Math.abs(y - lastY);
        // For example, with the last point at (100,100), a move to (102,101) adds nothing, and a
        // later move to (104,101) gives dx 4, so a segment is added.
        if (dx > 3 || dy > 3) {
            maskPath.lineTo(x - offsetX, y - offsetY);
            lastX = x;
            lastY = y;
        }

        // The view redraws on every move, even when no segment was added.
        invalidate();
    }

    @Override
    public void onPointerCancel() {

    }

    @Override
    public void onPointerUp() {

    }

    @Override
    public void onPointerHover(float x, float y) {

    }

    @Override
    public boolean isTouchable() {
        return false;
    }

    @Override
    public boolean isMaskEnabled() {
        // Requires both a group and a non-empty xfermode name. setTranslationX and setTranslationY
        // also use it.
        return group != null && !TextUtils.isEmpty(xfermodeName);
    }

    public String getXfermodeName() {
        return xfermodeName;
    }

    // Decodes on a background thread, reusing one mutable bitmap as the target
    public void decodeAsync(String path) {
        try {
            synchronized (this) {
                if (loadDone) {
                    return;
                }

                BitmapFactory.Options opts;
                // With a size already set, only the reusable bitmap is prepared. If reading the
                // bounds fails (width or height 0), decodeOptions keeps its earlier value.
                if (widthValue.getValue() != 0 && heightValue.getValue() != 0) {
                    if (reusableBitmap == null) {
                        opts = new BitmapFactory.Options();
                        opts.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(host.resourcePath + path, opts);

                        int width = opts.outWidth;
                        int height = opts.outHeight;
                        if (width > 0 && height > 0) {
                            reusableBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                            decodeOptions = new BitmapFactory.Options();
                            decodeOptions.inSampleSize = 1;
                            decodeOptions.inMutable = true;
                            decodeOptions.inBitmap = reusableBitmap;
                        }
                    }
                } else {
                    opts = new BitmapFactory.Options();
                    opts.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(host.resourcePath + path, opts);
                    float scale = host.scale;
                    // Rounded display size: a 200×100 file at host scale 1.5 gives 300×150. The
                    // decoded pixels stay 200×100.
                    int width = (int) (opts.outWidth * scale + 0.5f);
                    int height = (int) (opts.outHeight * scale + 0.5f);
                    setSize(width, height);
                    requestLayout();
                    if (reusableBitmap == null) {
                        reusableBitmap = Bitmap.createBitmap(opts.outWidth, opts.outHeight, Bitmap.Config.ARGB_8888);
                        decodeOptions = new BitmapFactory.Options();
                        decodeOptions.inSampleSize = 1;
                        decodeOptions.inDensity = 0;
                        // Disabling density scaling keeps the decode at the file's pixel size, the
                        // size reusableBitmap was created with.
                        decodeOptions.inScaled = false;
                        decodeOptions.inMutable = true;
                        decodeOptions.inBitmap = reusableBitmap;
                    }
                }
                // The thread and handler are created on the first call. Each call then posts the
                // path as a message, and the messages are decoded in order on that single thread.
                if (decodeThread == null) {
                    decodeThread = new HandlerThread("");
                    decodeThread.start();
                    decodeHandler = new Handler(decodeThread.getLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            try {
                                synchronized (MaskImageView.this) {
                                    decodedBitmap = BitmapFactory.decodeFile(host.resourcePath + msg.obj, decodeOptions);
                                }
                                // postInvalidate is used because this runs on the decode thread,
                                // not the UI thread.
                                postInvalidate();

                            } catch (Throwable e) {

                            }
                        }
                    };
                }

                Message msg = Message.obtain();
                msg.what = 0;
                msg.obj = path;
                decodeHandler.sendMessage(msg);
            }
        } catch (Throwable e) {

        }
    }

    public boolean reloadSource() {
        try {
            imageSource = host.loadImage(this.resolvedSrc, this, forceLoadLevel);
            // A width or height of 0 means no size was given, so the source's own size is adopted.
            // Exceptions make the result false.
            if (widthValue.getValue() == 0 || heightValue.getValue() == 0) {
                setSize(imageSource.getWidth(),
                        imageSource.getHeight());
            }
            invalidate();
            return true;
        } catch (Exception e) {

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public void attachDrawer(final PathLayer drawer) {
        this.drawer = drawer;
        maskPath = new Path();
        // The offsets are captured once, so later changes to x or y do not move the path origin.
        // Adding this view to pointerTargets lets the pointer callbacks reach it.
        offsetX = xValue.getValue();
        offsetY = yValue.getValue();
        host.pointerTargets.add(this);
    }

    @Override
    public void setTranslationX(float translationX) {
        // While blending, translation stays 0; drawWithXfermode places bitmaps through getDrawRect
        // instead.
        super.setTranslationX(isMaskEnabled() ? 0.0f : translationX);
        // When the mask layer's getMode() returns 1, a translation change also triggers a redraw.
        if (maskLayer != null && maskLayer.getMode() == 1) {
            invalidate();
        }
    }

    @Override
    public void setTranslationY(float translationY) {
        super.setTranslationY(isMaskEnabled() ? 0.0f : translationY);
        if (maskLayer != null && maskLayer.getMode() == 1) {
            invalidate();
        }
    }
}
