/*
 * Holds a native express ad on screen. Both constructors only create the frame. bind, used for the
 * SDK's own ad, adds a full-width picture whose click opens and reports the ad, loads the image
 * into it, and adds a dislike mark in the top-end corner. It also reports the show the first time
 * the view is attached to a window. The listener passed to bind is told of the show, clicks and
 * the close, each with this view.
 */
package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.vivo.ad.dislike.AdView;
import com.vivo.ad.dislike.DislikeDialog;
import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.model.AdRequest;
import com.vivo.mobilead.model.ApiEndpoints;
import com.vivo.mobilead.unified.IBidding;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.util.AdClickHandler;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.util.PackageResolver;
import com.vivo.mobilead.util.imageload.ImageLoader;
import com.vivo.mobilead.util.imageload.core.callback.ImageLoadCallback;

/** The view a native express ad is shown in, handed to its listener. */
public class VivoNativeExpressView extends FrameLayout {
    /** Told of the ad's video, where the view plays one. */
    protected MediaListener mediaListener;

    public VivoNativeExpressView(Context context) {
        super(context);
    }

    public VivoNativeExpressView(Context context, AdItem adItem, IBidding bidding) {
        super(context);
    }

    /**
     * Shows the SDK's own ad: its picture, whose click opens the ad, and its dislike mark, whose chosen reason
     * closes it (the view leaves its container); the listener is told the show (once on the screen), click and close.
     */
    void bind(final AdItem adItem, final String positionId, final UnifiedVivoNativeExpressAdListener listener) {
        final ImageView picture = new ImageView(getContext());
        // Each click builds a new AdRequest holding the position and the clicked view, then
        // reports the click and tells the listener.
        picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdRequest request = new AdRequest();
                request.posId = positionId;
                request.view = view;
                AdClickHandler.handleAdClick(getContext(), adItem, request);
                AdReportUtil.reportAdEvent(adItem, ApiEndpoints.AdModel.CLICK, positionId);
                listener.onAdClick(VivoNativeExpressView.this);
            }
        });
        addView(picture, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        // The bitmap is set when it arrives; only success is handled here, so the image view stays
        // empty until then.
        ImageLoader.getInstance().load(PackageResolver.getFirstImageUrl(adItem), new ImageLoadCallback() {
            @Override
            public void onSuccess(String url, Bitmap bitmap) {
                picture.setImageBitmap(bitmap);
            }
        });
        AdView.AdViewBuilder builder = new AdView.AdViewBuilder(getContext(), adItem, positionId);
        builder.setDislikeListener(new DislikeDialog.DislikeListener() {
            @Override
            public void onSelected(String reason) {
                // The view removes itself only when its parent is a ViewGroup, but onAdClose is
                // told either way.
                if (getParent() instanceof ViewGroup) {
                    ((ViewGroup) getParent()).removeView(VivoNativeExpressView.this);
                }
                listener.onAdClose(VivoNativeExpressView.this);
            }
        });
        // Added after the picture, so the frame draws it on top, in the top-end corner.
        addView(builder.build(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                // The listener removes itself first, so the show report and onAdShow happen once
                // per bind, even if the view is detached and attached again.
                removeOnAttachStateChangeListener(this);
                AdReportUtil.reportAdEvent(adItem, ApiEndpoints.AdModel.SHOW, positionId);
                listener.onAdShow(VivoNativeExpressView.this);
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
            }
        });
    }

    public void setMediaListener(MediaListener listener) {
        this.mediaListener = listener;
    }

    public void destroy() {
    }
}
