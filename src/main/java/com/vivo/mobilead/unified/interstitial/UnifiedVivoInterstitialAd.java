/*
 * Loads one interstitial ad for the position and shows it in a dialog. loadAd checks the tracked
 * activity and the position, runs an AdLoadTask, takes the first ad it returns, and then loads
 * that ad's picture. Only when the picture arrives are adItem and picture set and readiness told,
 * so showAd does nothing until then. Each failure goes through fail, which tells the loader set by
 * setListener if there is one, or else the listener's onAdFailed. showAd builds the dialog from
 * the stored ad, reports the show and tells the listener; destroy dismisses a showing dialog and
 * clears the ad.
 */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.vivo.ad.dialog.AdParams2;
import com.vivo.ad.dialog.InterstitialAdDialog;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.click.ItemLoadListener;
import com.vivo.mobilead.manager.ActivityTracker;
import com.vivo.mobilead.model.AdRequest;
import com.vivo.mobilead.model.ApiEndpoints;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.util.AdClickHandler;
import com.vivo.mobilead.util.AdInfoHelper;
import com.vivo.mobilead.util.AdLoadItem;
import com.vivo.mobilead.util.AdLoadTask;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.util.imageload.ImageLoader;
import com.vivo.mobilead.util.imageload.core.callback.ImageLoadCallback;

import java.util.List;

import app.crypto.StringDecoder;

/**
 * The SDK's interstitial ad as the game holds it: loadAd loads an ad for the position (AdLoadTask) and its
 * picture, then tells the listener it is ready; showAd shows it in an InterstitialAdDialog (of the ad's display
 * index: 1 follows swipes with a TouchTracker), whose clicks
 * open the ad (AdClickHandler) and whose close is told. A failure (no position, no ad, no picture) reaches
 * the listener's onAdFailed with its code, or the loader set by setListener.
 */
public class UnifiedVivoInterstitialAd extends InterstitialAdWrapper {
    private final Activity activity;
    private final AdParams adParams;
    private final UnifiedVivoInterstitialAdListener listener;
    private ItemLoadListener loadListener;
    private AdItem adItem;
    private Bitmap picture;
    private InterstitialAdDialog dialog;

    /**
     * Shared by every dialog that showAd builds. A click opens the current adItem, reports the
     * click and tells the listener. A null request is replaced with an empty AdRequest, so the
     * click handler always gets one.
     */
    private final AdWidgetClickListener clickListener = new AdWidgetClickListener() {
        @Override
        public void onClick(View view, AdRequest request) {
            AdClickHandler.handleAdClick(activity, adItem, request == null ? new AdRequest() : request);
            AdReportUtil.reportAdEvent(adItem, ApiEndpoints.AdModel.CLICK, "");
            listener.onAdClick();
        }
    };

    public UnifiedVivoInterstitialAd(Activity activity, AdParams adParams, UnifiedVivoInterstitialAdListener listener) {
        this.activity = activity;
        this.adParams = adParams;
        this.listener = listener;
    }

    @Override
    public void setListener(ItemLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void loadAd() {
        // Both checks fail with code 40218: an ActivityTracker that is not ready, or a position id
        // that is null or empty, since TextUtils.isEmpty treats both alike.
        if (!ActivityTracker.getInstance().isReady() || TextUtils.isEmpty(adParams.getPositionId())) {
            fail(40218, StringDecoder.decode(new byte[]{}, 61));
            return;
        }
        // The first ad the task returns is taken, with its load time stamped as now; an error
        // carries its code and message into fail.
        AdLoadTask.create().setUnitId(adParams.getPositionId()).setListener(new AdLoadTask.AdLoadListener() {
            @Override
            public void onAdsLoaded(List<AdItem> adItems) {
                loadAd(adItems.get(0), System.currentTimeMillis());
            }

            @Override
            public void onError(AdError error) {
                fail(error.getErrorCode(), error.getErrorMsg());
            }
        }).run();
    }

    /** The loaded ad: ready once its picture is. */
    public void loadAd(final AdItem adItem, long loadTime) {
        // adItem and picture are assigned only on success, so a failed picture load leaves both
        // fields as they were. On success the loader is told first, then onAdReady, which the
        // listener gets even when a loader is set.
        ImageLoader.getInstance().load(AdInfoHelper.getImageUrl(adItem), new ImageLoadCallback() {
            @Override
            public void onLoadSuccess(String url, Bitmap bitmap) {
                UnifiedVivoInterstitialAd.this.adItem = adItem;
                picture = bitmap;
                if (loadListener != null) {
                    loadListener.onItemLoaded(new AdLoadItem().setSuccess(true));
                }
                listener.onAdReady();
            }

            @Override
            public void onLoadFailed(com.vivo.mobilead.model.VivoAdError error) {
                fail(error.getCode(), error.getErrorMsg());
            }
        });
    }

    /**
     * When a loader is set, it takes the failure as an AdLoadItem marked unsuccessful and the
     * listener hears nothing. Otherwise the listener gets a VivoAdError built from the message,
     * then the code.
     */
    private void fail(int code, String message) {
        if (loadListener != null) {
            loadListener.onItemLoaded(new AdLoadItem().setErrorCode(code).setErrorMessage(message).setSuccess(false));
        } else {
            listener.onAdFailed(new VivoAdError(message, code));
        }
    }

    /** Shows the loaded ad (nothing before one is). */
    public void showAd() {
        // Before a picture has loaded, or after destroy, adItem is null and nothing is shown or
        // reported.
        if (adItem == null) {
            return;
        }
        // Each call makes a new dialog and stores it in the field. The dialog gets the ad, its end
        // card, the picture wrapped in AdParams2, the position id, the shared click listener and
        // the ad's display index.
        dialog = new InterstitialAdDialog(activity, adItem, adItem.getEndCard(), new AdParams2(adItem, picture, null),
                adParams.getPositionId(), clickListener, null, adItem.getDisplayIndex());
        // Any dismissal, whether by the user or by destroy, reaches onAdClose.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.onAdClose();
            }
        });
        dialog.show();
        // The show is reported and told right after show() is called, not when the dialog is first
        // drawn.
        AdReportUtil.reportAdEvent(adItem, ApiEndpoints.AdModel.SHOW, "");
        listener.onAdShow();
    }

    @Override
    public void destroy() {
        // Only a dialog that is still showing is dismissed, and dismissing it also fires onAdClose
        // through the dismiss listener.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        adItem = null;
    }
}
