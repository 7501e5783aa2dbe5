/*
 * Shows a splash ad in three steps: loadAd asks for one ad of the position, onAdsLoaded fetches
 * the first ad's picture, and createView builds the view that goes to the listener. The view fills
 * its parent with the clickable picture and puts a skip text in the top end corner. When the view
 * is first attached, the show is reported and a countdown starts on the main thread. The countdown
 * ends either by its time running out or by the skip text being clicked. Both ways go through
 * finish, which shares the finished flag so the listener hears only one ending.
 */
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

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
 * A splash ad: loads the position (AdLoadTask, under the fetch timeout), shows the ad's picture with a skip
 * button counting down the config's show time; once the view is on the screen the listener is told it shows,
 * then the skip or the time over, each ending the countdown.
 */
public class UnifiedVivoSplashAd implements AdLoadTask.AdLoadListener {
    private final Activity activity;
    private final UnifiedVivoSplashAdListener listener;
    private final AdParams adParams;
    /**
     * Uses the main looper, so the countdown and finish run on the same thread as the skip click
     * and never race.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdItem adItem;
    private TextView skipView;
    /**
     * Seconds left to show, set in createView before the countdown's first run.
     */
    private int remaining;
    private boolean finished;

    /**
     * Each run shows the seconds left and posts itself again one second later. A show time of 3
     * shows "3", then "2", then "1", and the time is over at the fourth run, three seconds in.
     */
    private final Runnable countdown = new Runnable() {
        @Override
        public void run() {
            if (remaining <= 0) {
                finish(false);
                return;
            }
            // Post-decrement shows the current value before lowering it, so the shown text counts
            // down to 1 and never 0.
            skipView.setText(String.valueOf(remaining--));
            handler.postDelayed(this, 1000);
        }
    };

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams adParams) {
        this.activity = activity;
        this.listener = listener;
        this.adParams = adParams;
    }

    public void loadAd() {
        // The timeout passed in bounds the load; its end is reported back through onError.
        AdLoadTask.create().setUnitId(adParams.getPositionId()).setAdType(2)
                .setTimeout(adParams.getFetchTimeout()).setListener(this).run();
    }

    @Override
    public void onAdsLoaded(List<AdItem> adItems) {
        // Only the first ad is used; any further items in the list are ignored.
        adItem = adItems.get(0);
        ImageLoader.getInstance().load(PackageResolver.getFirstImageUrl(adItem), new ImageLoadCallback() {
            @Override
            public void onSuccess(String url, Bitmap bitmap) {
                // The view goes to the listener only after its picture has loaded, so it is never
                // shown empty.
                listener.onAdReady(createView(bitmap));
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

    private View createView(Bitmap bitmap) {
        FrameLayout view = new FrameLayout(activity);
        ClickableFrame picture = new ClickableFrame(activity, 0) {
            @Override
            public void onClick(View v) {
                AdRequest request = new AdRequest();
                request.posId = adParams.getPositionId();
                request.view = v;
                request.rawX = rawX;
                request.rawY = rawY;
                request.localX = x;
                request.localY = y;
                // Click handling, the CLICK report and then the listener each get the same
                // position id, in that order.
                AdClickHandler.handleAdClick(activity, adItem, request);
                AdReportUtil.reportAdEvent(adItem, ApiEndpoints.AdModel.CLICK, adParams.getPositionId());
                UnifiedVivoSplashAd.this.listener.onAdClick();
            }
        };
        picture.setScaleType(ClickableFrame.ScaleType.CENTER_CROP);
        picture.setImageBitmap(bitmap);
        view.addView(picture, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        skipView = new TextView(activity);
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(true);
            }
        });
        view.addView(skipView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        // The ad's own show time is used when it is positive; otherwise the countdown is 5
        // seconds.
        remaining = adItem.getAdParams() != null && adItem.getAdParams().getShowTime() > 0 ? adItem.getAdParams().getShowTime() : 5;
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Removing the listener at once means a later re-attach does not report the show
                // again or start a second countdown.
                v.removeOnAttachStateChangeListener(this);
                AdReportUtil.reportAdEvent(adItem, ApiEndpoints.AdModel.SHOW, adParams.getPositionId());
                listener.onAdShow();
                handler.post(countdown);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return view;
    }

    /** Ends the countdown once: skipped, or its time over. */
    private void finish(boolean skipped) {
        // Guards against the skip and the time over both ending the ad; only the first one reaches
        // the listener.
        if (finished) {
            return;
        }
        finished = true;
        // Drops any pending tick so no further text update or second finish follows.
        handler.removeCallbacks(countdown);
        if (skipped) {
            listener.onAdSkip();
        } else {
            listener.onAdTimeOver();
        }
    }
}
