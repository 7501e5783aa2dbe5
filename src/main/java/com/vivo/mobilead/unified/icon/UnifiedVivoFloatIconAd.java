/*
 * Shows a float icon ad. loadAd asks AdLoadTask for the position, with this object as listener.
 * onAdsLoaded takes the first ad and loads its first image, and onAdReady fires only once the
 * bitmap is in hand. showAd then adds a frame holding the icon and a close button to the
 * activity's content view at the given offsets. The close button or destroy removes the frame.
 * Load failures and image failures both reach onAdFailed as VivoAdError.
 */
package com.vivo.mobilead.unified.icon;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.view.ClickableFrame;
import com.vivo.mobilead.model.AdRequest;
import com.vivo.mobilead.model.ApiEndpoints;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.AdClickHandler;
import com.vivo.mobilead.util.AdLoadTask;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.util.PackageResolver;
import com.vivo.mobilead.util.imageload.ImageLoader;
import com.vivo.mobilead.util.imageload.core.callback.ImageLoadCallback;

import java.util.List;

/**
 * A float icon ad: loads the position (AdLoadTask) and its picture, then shows it over an activity's content
 * at the given place, with a close button; destroy takes it away.
 */
public class UnifiedVivoFloatIconAd implements AdLoadTask.AdLoadListener {
    private final AdParams adParams;
    private final UnifiedVivoFloatIconAdListener listener;
    private AdItem adItem;
    private Bitmap picture;
    private View iconView;

    /**
     * The activity is not kept; showAd takes its own.
     */
    public UnifiedVivoFloatIconAd(Activity activity, AdParams adParams, UnifiedVivoFloatIconAdListener listener) {
        this.adParams = adParams;
        this.listener = listener;
    }

    public void loadAd() {
        AdLoadTask.create().setUnitId(adParams.getPositionId()).setListener(this).run();
    }

    @Override
    public void onAdsLoaded(List<AdItem> adItems) {
        // Only the first ad is used, and an empty list makes get(0) throw.
        adItem = adItems.get(0);
        ImageLoader.getInstance().load(PackageResolver.getFirstImageUrl(adItem), new ImageLoadCallback() {
            @Override
            public void onSuccess(String url, Bitmap bitmap) {
                picture = bitmap;
                // The picture is stored before onAdReady, so showAd can run from inside the
                // callback.
                listener.onAdReady();
            }

            @Override
            public void onFail(com.vivo.mobilead.model.VivoAdError error) {
                listener.onAdFailed(new VivoAdError(error.getCode(), error.getErrorMsg()));
            }
        });
    }

    @Override
    public void onError(AdError error) {
        listener.onAdFailed(new VivoAdError(error.getErrorCode(), error.getErrorMsg()));
    }

    /** Shows the loaded icon over the activity's content, x and y from its top left. */
    public void showAd(Activity activity, int x, int y) {
        // Does nothing before the picture is loaded, or while an icon is already shown.
        if (picture == null || iconView != null) {
            return;
        }
        FrameLayout view = new FrameLayout(activity);
        ClickableFrame icon = new ClickableFrame(activity, 0) {
            @Override
            public void onClick(View v) {
                AdRequest request = new AdRequest();
                request.posId = adParams.getPositionId();
                request.view = v;
                request.rawX = rawX;
                request.rawY = rawY;
                request.localX = this.x;
                request.localY = this.y;
                // Order: open the ad, report the click, then notify the listener.
                AdClickHandler.handleAdClick(v.getContext(), adItem, request);
                AdReportUtil.reportAdEvent(adItem, ApiEndpoints.AdModel.CLICK, adParams.getPositionId());
                UnifiedVivoFloatIconAd.this.listener.onAdClick();
            }
        };
        icon.setImageBitmap(picture);
        view.addView(icon, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        ImageView close = new ImageView(activity);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the view before onAdClose, so the listener runs with the icon already
                // gone.
                destroy();
                listener.onAdClose();
            }
        });
        view.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Margins inside the content view. For example, x 40 and y 200 place the frame 40 px from
        // the left and 200 px from the top.
        params.leftMargin = x;
        params.topMargin = y;
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view, params);
        // Recorded so that a second showAd returns early and destroy can find the frame.
        iconView = view;
        AdReportUtil.reportAdEvent(adItem, ApiEndpoints.AdModel.SHOW, adParams.getPositionId());
        listener.onAdShow();
    }

    /**
     * Clears iconView but keeps the picture, so showAd can show the icon again.
     */
    public void destroy() {
        if (iconView != null && iconView.getParent() != null) {
            ((ViewGroup) iconView.getParent()).removeView(iconView);
        }
        iconView = null;
    }
}
