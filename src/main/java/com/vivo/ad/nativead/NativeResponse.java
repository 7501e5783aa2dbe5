package com.vivo.ad.nativead;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.model.AdRequest;
import com.vivo.mobilead.model.ApiEndpoints;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.vivo.mobilead.util.AdClickHandler;
import com.vivo.mobilead.util.AdInfoHelper;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.util.JumpUtils2;
import com.vivo.mobilead.util.PackageResolver;

import java.util.List;

/**
 * One loaded native ad: its texts and pictures for the game's own layout, and registerView, which reports
 * it shown once its container is on the screen and hands a click on its click view to the ad's click.
 */
public class NativeResponse {
    private final Context context;
    private final AdItem adItem;
    private final String positionId;
    private final NativeAdListener listener;
    /**
     * Guards the show report, so only the first onShow reports and calls the listener. This holds
     * across repeated registerView calls.
     */
    private boolean shown;

    public NativeResponse(Context context, AdItem adItem, String positionId, NativeAdListener listener) {
        this.context = context;
        this.adItem = adItem;
        this.positionId = positionId;
        // listener must be non-null: showing and clicking call it unconditionally.
        this.listener = listener;
    }

    public String getTitle() {
        return adItem.getTitle();
    }

    public String getDesc() {
        return AdInfoHelper.getAdSummary(adItem);
    }

    public String getIconUrl() {
        return adItem.getIconUrl();
    }

    /** The ad mark's picture. */
    public String getAdMarkUrl() {
        return adItem.getAdLogo();
    }

    /** An app ad's app: 0 not installed, 1 installed; 2 an ad of no app. */
    public int getAPPStatus() {
        // A null or empty package name means an ad of no app and gives 2.
        String packageName = PackageResolver.getAppPackageName(adItem);
        if (TextUtils.isEmpty(packageName)) {
            return 2;
        }
        return JumpUtils2.isPackageInstalled(context, packageName) ? 1 : 0;
    }

    /** PackageResolver's material type: 4 a video, 1 three pictures, 2 or 3 one wide or tall picture, -1 none. */
    public int getMaterialMode() {
        return PackageResolver.getMaterialType(adItem);
    }

    public List<String> getImgUrl() {
        // Null when the ad carries no reward.
        return adItem.getReward() == null ? null : adItem.getReward().getImageUrls();
    }

    public void registerView(VivoNativeAdContainer container, View clickView) {
        registerView(container, clickView, null);
    }

    /** Shows the ad in the container (its video, if given, in the video view) and takes the click view's clicks. */
    public void registerView(VivoNativeAdContainer container, View clickView, NativeVideoView videoView) {
        // The video is bound only when both a video view and the ad's video config are present.
        if (videoView != null && adItem.getVideoConfig() != null) {
            videoView.bindVideo(adItem, adItem.getVideoConfig().getText());
        }
        // If the container is already on screen, the show is reported at once. Otherwise it is
        // reported on the first attach. The listener stays registered, but later attaches do
        // nothing because shown is already set.
        if (container.isAttachedToWindow()) {
            onShow();
        } else {
            container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {
                    onShow();
                }

                @Override
                public void onViewDetachedFromWindow(View view) {
                }
            });
        }
        // A null clickView takes no clicks, but the show is still reported.
        if (clickView != null) {
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Every click gets a new request carrying the position and the clicked view.
                    // Clicks are not deduplicated, so each one is handled and reported.
                    AdRequest request = new AdRequest();
                    request.posId = positionId;
                    request.view = view;
                    // Order: the click is handled first, then reported, then the listener is told.
                    AdClickHandler.handleAdClick(context, adItem, request);
                    AdReportUtil.reportAdEvent(adItem, ApiEndpoints.AdModel.CLICK, positionId);
                    listener.onClick(NativeResponse.this);
                }
            });
        }
    }

    private void onShow() {
        if (!shown) {
            shown = true;
            AdReportUtil.reportAdEvent(adItem, ApiEndpoints.AdModel.SHOW, positionId);
            listener.onAdShow(this);
        }
    }
}
