/*
 * Lays out a native ad as three regions: a background view, a title view and an image container,
 * with sizes, positions and optional colors read from a JSON string in the ad data. initView
 * builds the views and the ad binder, and isReady then uses them: it sizes this view to the
 * bounding box of the regions, places each child relative to that box, attaches the logo row and
 * records the three region views. onBitmapLoaded and addChildView put content into the image
 * container, which they fill.
 */
package app.ads.nativeview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ex.xmtg.bfxtg.vivo.R;

import app.sdk.ad.nativead.binder.NativeAdBinder;
import app.sdk.ad.nativead.NativeAdData;
import app.ad.view.NativeAdView;
import app.util2.LogUtils;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerOverlay extends NativeAdView {

    /**
     * Holds the loaded image or added child, plus the logo row in its bottom-right corner;
     * positioned from the image frame in the JSON.
     */
    public FrameLayout imageLayout;
    /**
     * Sized and colored from the first entry of the frames array.
     */
    public View backgroundView;
    public FrameLayout containerLayout;
    /**
     * Sized from the second frame entry, or from the first when there is no second.
     */
    public TextView titleView;
    /**
     * Horizontal row that isReady adds to imageLayout and fills through addAdLogo.
     */
    public LinearLayout rowLayout;

    public BannerOverlay(@NonNull Context context, NativeAdData ttNativeAd) {
        super(context, ttNativeAd);
        LogUtils.logDebug(StringDecryptor.decrypt2(new byte[]{}, 211), StringDecryptor.decrypt2(new byte[]{}, 62) + ttNativeAd);
    }

    @Override
    public boolean isReady() {
        try {
            String json = this.adData.getExtraString(StringDecoder.decode(new byte[]{}, 212));
            JSONObject root = new JSONObject(json);
            LogUtils.logDebug(StringDecryptor.decrypt2(new byte[]{}, 52), StringDecoder.decode(new byte[]{}, 113) + json);
            JSONObject imageFrame = root.optJSONObject(StringDecoder.decode(new byte[]{}, 99));
            JSONArray frames = root.optJSONArray(StringDecryptor.decrypt2(new byte[]{}, 159));
            // Geometry is applied only when the frames array has at least one entry and the image
            // frame object exists.
            if (frames != null && frames.length() > 0 && imageFrame != null) {
                JSONObject firstFrame = frames.optJSONObject(0);
                JSONObject secondFrame = null;
                // secondFrame is assigned inside the condition, so it stays null when the array
                // has one entry or entry 1 is not an object.
                if (frames.length() > 1 && (secondFrame = frames.optJSONObject(1)) != null) {
                    String secondColor = secondFrame.optString(StringDecoder.decode(new byte[]{}, 225));
                    // The color is applied only when it is non-empty and contains the marker
                    // substring; Color.parseColor throws IllegalArgumentException on an unknown
                    // color, and the catch below handles only JSONException.
                    if (!TextUtils.isEmpty(secondColor) && secondColor.contains(StringDecoder.decode(new byte[]{}, 35))) {
                        this.titleView.setBackgroundColor(Color.parseColor(secondColor));
                    }

                }

                String firstColor = firstFrame.optString(StringDecoder.decode(new byte[]{}, 211));
                if (!TextUtils.isEmpty(firstColor) && firstColor.contains(StringDecryptor.decrypt2(new byte[]{}, 37))) {
                    this.backgroundView.setBackgroundColor(Color.parseColor(firstColor));
                }

                // optInt yields 0 for a missing or non-numeric key, so absent coordinates place a
                // region at the origin with zero size.
                int x0 = firstFrame.optInt(StringDecoder.decode(new byte[]{}, 200));
                int y0 = firstFrame.optInt(StringDecoder.decode(new byte[]{}, 4));
                int width0 = firstFrame.optInt(StringDecoder.decode(new byte[]{}, 115));
                int height0 = firstFrame.optInt(StringDecryptor.decrypt2(new byte[]{}, 208));
                int right0 = x0 + width0;
                int bottom0 = y0 + height0;
                // The second frame falls back to the first one's geometry when absent
                int height1 = height0;
                int width1 = width0;
                int y1 = y0;
                int x1 = x0;
                int bottom1 = bottom0;
                int right1 = right0;
                if (secondFrame != null) {
                    int secondX = secondFrame.optInt(StringDecryptor.decrypt2(new byte[]{}, 108));
                    int secondY = secondFrame.optInt(StringDecoder.decode(new byte[]{}, 171));
                    int secondWidth = secondFrame.optInt(StringDecoder.decode(new byte[]{}, 152));
                    int secondHeight = secondFrame.optInt(StringDecoder.decode(new byte[]{}, 20));
                    int secondRight = secondX + secondWidth;
                    y1 = secondY;
                    x1 = secondX;
                    height1 = secondHeight;
                    width1 = secondWidth;
                    bottom1 = secondY + secondHeight;
                    right1 = secondRight;
                }
                int x2 = imageFrame.optInt(StringDecoder.decode(new byte[]{}, 150));
                int y2 = imageFrame.optInt(StringDecryptor.decrypt2(new byte[]{}, 140));
                int width2 = imageFrame.optInt(StringDecryptor.decrypt2(new byte[]{}, 25));
                int height2 = imageFrame.optInt(StringDecoder.decode(new byte[]{}, 202));
                // Bounding box around all three regions; children are placed relative to it
                int left = Math.min(Math.min(x0, x1), x2);
                int top = Math.min(Math.min(y0, y1), y2);
                // Example: first frame (10,20) 100x50, second (30,40) 60x30, image (0,0) 80x80
                // gives left 0, top 0, width max(110,90,80)=110 and height max(70,70,80)=80.
                int width = Math.max(Math.max(right0, right1), width2 + x2) - left;
                int height = Math.max(Math.max(bottom0, bottom1), height2 + y2) - top;

                // This view takes the box size and is offset within its parent by the box's
                // top-left corner.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
                layoutParams.topMargin = top;
                layoutParams.leftMargin = left;
                this.setLayoutParams(layoutParams);

                FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(width0, height0);
                // Child margins are relative to the box; in the example the background sits at
                // (10,20).
                layoutParams2.topMargin = y0 - top;
                layoutParams2.leftMargin = x0 - left;
                this.backgroundView.setLayoutParams(layoutParams2);

                FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(width1, height1);
                // In the example the title sits at (30,40), 60x30.
                layoutParams3.topMargin = y1 - top;
                layoutParams3.leftMargin = x1 - left;
                this.titleView.setLayoutParams(layoutParams3);
                FrameLayout.LayoutParams layoutParams4 = new FrameLayout.LayoutParams(width2, height2);
                // In the example the image container sits at (0,0), filling 80x80.
                layoutParams4.topMargin = y2 - top;
                layoutParams4.leftMargin = x2 - left;
                this.imageLayout.setLayoutParams(layoutParams4);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        FrameLayout.LayoutParams layoutParams5 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The row is added after the geometry step, so it sits above any image already in the
        // container, pinned bottom-right.
        layoutParams5.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // A view can have only one parent, so calling isReady a second time would throw
        // IllegalStateException here.
        this.imageLayout.addView(this.rowLayout, layoutParams5);
        this.addAdLogo(this.rowLayout);
        // Registers the three region views in the inherited list, in background, image, title
        // order.
        this.views.add(this.backgroundView);
        this.views.add(this.imageLayout);
        this.views.add(this.titleView);
        return true;
    }

    @Override
    public void initView() {
        this.imageLayout = new FrameLayout(getContext());
        this.backgroundView = new View(getContext());
        this.titleView = new TextView(getContext());
        this.containerLayout = new FrameLayout(getContext());
        this.rowLayout = new LinearLayout(getContext());
        this.rowLayout.setOrientation(LinearLayout.HORIZONTAL);

        // Adding order sets the drawing order: image at the bottom, then background, with the
        // title on top.
        this.containerLayout.addView(this.imageLayout);
        this.containerLayout.addView(this.backgroundView);
        this.containerLayout.addView(this.titleView);
        this.addView(this.containerLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.imageLayout.setId(R.id.wwv);
        this.backgroundView.setId(R.id.jmd);
        this.titleView.setId(R.id.wwc);
        // Both start transparent; isReady replaces the color only when the JSON supplies one.
        this.backgroundView.setBackgroundColor(Color.TRANSPARENT);
        this.titleView.setBackgroundColor(Color.TRANSPARENT);
        this.rowLayout.setId(R.id.f7o);
        // The binder maps its button id to titleView, its logo id to imageLayout and its title id
        // to rowLayout.
        NativeAdBinder.NativeAdBinderBuilder binder = new NativeAdBinder.NativeAdBinderBuilder(this.containerLayout);
        binder.setButtonId(R.id.wwc);
        binder.setLogoId(R.id.wwv);
        binder.setTitleId(R.id.f7o);
        this.adBinder = binder;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setId(R.id.i6x);
        imageView.setImageBitmap(bitmap);
        // The image fills the container and FIT_CENTER keeps its aspect ratio inside it.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        this.imageLayout.addView(imageView, layoutParams);
    }

    @Override
    public String getAdId() {
        return StringDecoder.decode(new byte[]{}, 201);
    }

    @Override
    public void addChildView(View child) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        this.imageLayout.addView(child, layoutParams);
    }
}
