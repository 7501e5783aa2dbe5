package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.click.ItemLoadListener;
import com.vivo.mobilead.manager.ActivityTracker;
import com.vivo.mobilead.model.AdRequest;
import com.vivo.mobilead.model.ApiEndpoints;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.view.banner.BannerAdView;
import com.vivo.mobilead.unified.base.view.banner.BaseAdView;
import com.vivo.mobilead.util.AdClickHandler;
import com.vivo.mobilead.util.AdInfoHelper;
import com.vivo.mobilead.util.AdLoadItem;
import com.vivo.mobilead.util.AdLoadTask;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.util.HandlerHolder;
import com.vivo.mobilead.util.imageload.ImageLoader;
import com.vivo.mobilead.util.imageload.core.callback.ImageLoadCallback;

import java.util.List;

import app.crypto.StringDecoder;

/**
 * The SDK's banner ad as the game holds it: loadAd loads an ad for the position (AdLoadTask) and its
 * picture, then tells the listener it is ready; getAdView gives the BannerAdView showing it, for the game's
 * container. A loaded ad whose config names a refresh time (AdConfig.getRefreshTime, ms) loads the next ad
 * after that time, which the view then shows. The view's close button takes it out of its container and
 * stops the refresh; its clicks open the ad (AdClickHandler). A failure (no position, no ad, no picture)
 * reaches the listener's onAdFailed with its code, or the loader set by setListener.
 */
public class UnifiedVivoBannerAd extends BannerAdWrapper {
    private final Activity activity;
    private final AdParams adParams;
    private final UnifiedVivoBannerAdListener listener;
    private ItemLoadListener loadListener;
    private AdItem adItem;
    private BannerAdView adView;
    /**
     * destroy sets this and each loadAd clears it, so a picture that arrives after destroy
     * schedules no further refresh.
     */
    private boolean destroyed;

    /**
     * The refresh calls loadAd(), which clears destroyed, so destroy must remove it from the
     * handler.
     */
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            loadAd();
        }
    };

    private final BaseAdView.AdCallback adCallback = new BaseAdView.AdCallback() {
        @Override
        public void onAdClick(AdItem ad, AdRequest request) {
            AdClickHandler.handleAdClick(activity, ad, request);
            // The click is handled first, then reported, and only then does the game hear of it.
            AdReportUtil.reportAdEvent(ad, ApiEndpoints.AdModel.CLICK, "");
            listener.onAdClick();
        }

        @Override
        public void onWidgetClick(AdItem ad, AdRequest request) {
            // A widget click counts as an ad click: it gets the same handling, the same report and
            // the same callback.
            onAdClick(ad, request);
        }

        @Override
        public void onCloseClick() {
            // destroy runs first, so the refresh has stopped before the game hears onAdClose.
            destroy();
            listener.onAdClose();
        }
    };

    public UnifiedVivoBannerAd(Activity activity, AdParams adParams, UnifiedVivoBannerAdListener listener) {
        this.activity = activity;
        this.adParams = adParams;
        this.listener = listener;
    }

    @Override
    public void setListener(ItemLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void loadAd() {
        // A new load undoes an earlier destroy, so its refresh can be scheduled again.
        destroyed = false;
        // Fails with 40218 before any request when the activity tracker is not ready or there is
        // no position id.
        if (!ActivityTracker.getInstance().isReady() || TextUtils.isEmpty(adParams.getPositionId())) {
            fail(40218, StringDecoder.decode(new byte[]{}, 61));
            return;
        }
        AdLoadTask.create().setUnitId(adParams.getPositionId()).setListener(new AdLoadTask.AdLoadListener() {
            @Override
            public void onAdsLoaded(List<AdItem> adItems) {
                // Only the first ad of the list is used; the rest are ignored.
                loadAd(adItems.get(0), System.currentTimeMillis());
            }

            @Override
            public void onError(AdError error) {
                fail(error.getErrorCode(), error.getErrorMsg());
            }
        }).run();
    }

    /** The loaded ad: ready once its picture is; shown at once by a view already given. */
    public void loadAd(final AdItem adItem, long loadTime) {
        // adItem is replaced only once the picture loads, so a failed picture leaves the previous
        // ad in place.
        ImageLoader.getInstance().load(AdInfoHelper.getImageUrl(adItem), new ImageLoadCallback() {
            @Override
            public void onLoadSuccess(String url, Bitmap bitmap) {
                UnifiedVivoBannerAd.this.adItem = adItem;
                // Success reaches both the loader and the game's listener, unlike a failure, which
                // reaches only one.
                if (loadListener != null) {
                    loadListener.onItemLoaded(new AdLoadItem().setSuccess(true));
                }
                listener.onAdReady();
                // A view the game already holds shows the new ad at once. Otherwise getAdView
                // shows it when the game asks.
                if (adView != null) {
                    show();
                }
                // Any pending refresh is dropped first, so at most one is ever queued. For
                // example, a refresh time of 30000 reloads 30 s after this picture loaded.
                HandlerHolder.getInstance().getHandler().removeCallbacks(refresh);
                if (!destroyed && adItem.getAdParams() != null && adItem.getAdParams().getRefreshTime() > 0) {
                    HandlerHolder.getInstance().getHandler().postDelayed(refresh, adItem.getAdParams().getRefreshTime());
                }
            }

            @Override
            public void onLoadFailed(com.vivo.mobilead.model.VivoAdError error) {
                fail(error.getCode(), error.getErrorMsg());
            }
        });
    }

    /**
     * A loader, when set, takes the failure in place of the game's onAdFailed.
     */
    private void fail(int code, String message) {
        if (loadListener != null) {
            loadListener.onItemLoaded(new AdLoadItem().setErrorCode(code).setErrorMessage(message).setSuccess(false));
        } else {
            listener.onAdFailed(new VivoAdError(message, code));
        }
    }

    /** The view showing the loaded ad, for the game's container (null before an ad is loaded). */
    public View getAdView() {
        // The view is made once and reused. After destroy clears it, the next call builds a fresh
        // one.
        if (adItem != null && adView == null) {
            adView = new BannerAdView(activity);
            adView.setAdCallback(adCallback);
            show();
        }
        return adView;
    }

    private void show() {
        // Runs for every bound ad, each refresh included, so SHOW is reported and onAdShow fires
        // once per ad.
        adView.setIds("", adParams.getPositionId(), adItem.getRequestId());
        adView.bind(adItem, 0);
        AdReportUtil.reportAdEvent(adItem, ApiEndpoints.AdModel.SHOW, "");
        listener.onAdShow();
    }

    /** Stops the refresh and takes the view out of its container. */
    @Override
    public void destroy() {
        destroyed = true;
        HandlerHolder.getInstance().getHandler().removeCallbacks(refresh);
        // The view is detached only when its parent is a ViewGroup, but the field is cleared
        // either way.
        if (adView != null && adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adView = null;
    }
}
