/*
 * Wraps a feed ad from the KsAdSDK library as a native express ad. Both loadAd variants go through
 * loadFeedAd, which builds a KsScene from the numeric position id, adding the bid response text
 * when bidding. The load callback keeps the first usable KsFeedAd and reports success or failure
 * through handleLoadResult and AdReporter. createExpressView must run after a successful load: it
 * sets video playback from the video policy, attaches the interaction listener, and wraps the feed
 * view in a FeedMediaView. The listener then forwards click, close and show events to the caller's
 * listener and reports them.
 */
package com.vivo.mobilead.unified.nativeexpress;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.model.ApiEndpoints.AdModel;
import com.vivo.mobilead.parser.AdErrorCodes.SdkVersion;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.error.AdErrorHelper;
import com.vivo.mobilead.unified.base.view.media.FeedMediaView;
import com.vivo.mobilead.unified.nativead.BaseNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.util.AdLoadItem;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.util.NetUtils;
import com.vivo.mobilead.manager.ActivityTracker;

import java.util.List;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class KsFeedNativeAd extends BaseNativeExpressAd {

    /**
     * Assigned only in onFeedAdLoad when the first ad yields a view, so createExpressView does
     * nothing until a load has succeeded.
     */
    private KsFeedAd feedAd;

    public KsFeedNativeAd(Context context, AdParams adParams) {
        super(context, adParams);
    }

    @Override
    public void loadAd() {
        // Plain load with no bid response; isBidding is left as it is.
        loadFeedAd(null);
    }

    @Override
    public void loadAd(AdItem item, long winnerPrice) {
        // A bidding load needs the item's video config, whose text is passed on as the bid
        // response; a missing item or config fails at once with code 402130.
        if (item != null && item.getVideoConfig() != null) {
            try {
                // Set before loading so that getPrice and every report from the callbacks treat
                // this as a bid.
                isBidding = true;
                this.adItem = item;
                loadFeedAd(item.getVideoConfig().getText());
            } catch (Exception e) {
                handleLoadResult(new AdLoadItem().setErrorMessage(StringDecoder.decode(new byte[]{}, 41)).setErrorCode(402130).setSuccess(false).setSdkVersion(SdkVersion.versionCode));
            }
        } else {
            handleLoadResult(new AdLoadItem().setErrorMessage(StringDecryptor.decrypt2(new byte[]{}, 183)).setErrorCode(402130).setSuccess(false).setSdkVersion(SdkVersion.versionCode));
        }
    }

    @Override
    public int getPrice() {
        // Without a bidding load, -3003 is returned in place of a price.
        if (!isBidding) {
            return -3003;
        }
        return super.getPrice();
    }

    public void loadFeedAd(String bidResponse) {
        // Fails fast with 402130 when the activity tracker is not ready, context or params are
        // missing, or the position id is empty.
        if (!ActivityTracker.getInstance().isReady() || context == null || adParams == null || TextUtils.isEmpty(adParams.getPositionId())) {
            handleLoadResult(new AdLoadItem().setSdkVersion(SdkVersion.versionCode).setErrorCode(402130).setErrorMessage(StringDecoder.decode(new byte[]{}, 200)).setSuccess(false));
            return;
        }
        try {
            // The position id must parse as a long; otherwise the exception goes to the catch
            // below and is reported as 402130.
            long position = Long.parseLong(adParams.getPositionId());
            KsScene.Builder sceneBuilder = new KsScene.Builder(position);
            // A null or empty bid response means a plain load; otherwise the scene carries it for
            // a bid load.
            if (!TextUtils.isEmpty(bidResponse)) {
                sceneBuilder.setBidResponseV2(bidResponse);
            }

            KsAdSDK.getLoadManager().loadConfigFeedAd(sceneBuilder.build(), new KsLoadManager.FeedAdListener() {
                @Override
                public void onError(int code, String msg) {
                    // The caller gets the code mapped by parseSecondCode, while the report below
                    // receives the raw SDK code.
                    handleLoadResult(new AdLoadItem().setSdkVersion(SdkVersion.versionCode).setErrorCode(AdErrorHelper.parseSecondCode(code)).setErrorMessage(msg).setSuccess(false));
                    AdReporter.reportInstallEvent(trackInfo.positionId, trackInfo.requestId, StringDecoder.decode(new byte[]{}, 188), trackInfo.token, 0, 1, 2, code, msg, SdkVersion.versionCode, isBidding);
                }

                @Override
                public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
                    // 只有第一条广告存在且能生成视图时才算加载成功
                    if (list != null && list.size() > 0) {
                        // getFeedView is called here only as a check; createExpressView calls it
                        // again to get the view it shows.
                        if(list.get(0)!=null&&list.get(0).getFeedView(context)!=null){
                            KsFeedNativeAd.this.feedAd = list.get(0);
                            handleLoadResult(new AdLoadItem().setSdkVersion(SdkVersion.versionCode).setSuccess(true));
                            AdReporter.reportInstallEvent(trackInfo.positionId, trackInfo.requestId, StringDecoder.decode(new byte[]{}, 76), trackInfo.token, 0, 1, 1, -10000, "", SdkVersion.versionCode, isBidding);
                        }else {
                            handleLoadResult(new AdLoadItem().setSdkVersion(SdkVersion.versionCode).setErrorCode(402130).setErrorMessage(StringDecoder.decode(new byte[]{}, 14)).setSuccess(false));
                            AdReporter.reportInstallEvent(trackInfo.positionId, trackInfo.requestId, StringDecoder.decode(new byte[]{}, 134), trackInfo.token, 0, 1, 2, 402130, StringDecryptor.decrypt2(new byte[]{}, 131), SdkVersion.versionCode, isBidding);
                        }
                    } else {
                        handleLoadResult(new AdLoadItem().setSdkVersion(SdkVersion.versionCode).setErrorCode(402130).setErrorMessage(StringDecoder.decode(new byte[]{}, 14)).setSuccess(false));
                        AdReporter.reportInstallEvent(trackInfo.positionId, trackInfo.requestId, StringDecoder.decode(new byte[]{}, 134), trackInfo.token, 0, 1, 2, 402130, StringDecryptor.decrypt2(new byte[]{}, 131), SdkVersion.versionCode, isBidding);
                    }
                }
            });
            // Runs once loadConfigFeedAd returns, whichever callback follows.
            AdReporter.reportTimedAction(trackInfo.positionId, trackInfo.requestId, StringDecoder.decode(new byte[]{}, 1), 1, 0, 1, SdkVersion.versionCode, 1, isBidding);
        } catch (Exception e) {
            handleLoadResult(new AdLoadItem().setSdkVersion(SdkVersion.versionCode).setErrorCode(402130).setErrorMessage(StringDecoder.decode(new byte[]{}, 255)).setSuccess(false));
        }
    }

    @Override
    public void createExpressView() {
        if (feedAd != null) {
            View view = feedAd.getFeedView(context);
            if (view != null) {
                // Policy 0 auto-starts only when NetUtils reports network type 100, policy 1
                // always auto-starts, and any other value leaves it off; for example, policy 0 on
                // type 100 gives true.
                int videoPolicy = adParams.getVideoPolicy();
                boolean isAutoStart = false;
                if (videoPolicy == 0) {
                    boolean isWifi = NetUtils.getNetworkType(context) == 100 ? true : false;
                    isAutoStart = isWifi;
                } else if (videoPolicy == 1) {
                    isAutoStart = true;
                }
                // Sound stays disabled whatever the policy.
                KsAdVideoPlayConfig config = new KsAdVideoPlayConfig.Builder().videoSoundEnable(false).dataFlowAutoStart(isAutoStart).build();
                this.feedAd.setVideoPlayConfig(config);
                this.feedAd.setAdInteractionListener(interactionListener);
                // expressView is set only when a view exists, which is why the click and show
                // callbacks check it before notifying.
                expressView = new FeedMediaView(context,view,this);
            }
        }
    }

    /**
     * Attached to the ad in createExpressView; its callbacks read listener, expressView, trackInfo
     * and adItem from the enclosing object.
     */
    private KsFeedAd.AdInteractionListener interactionListener = new KsFeedAd.AdInteractionListener() {
        @Override
        public void onAdClicked() {
            // The caller is told of the click only once a view exists, but the click is reported
            // either way.
            if (listener != null && expressView != null) {
                ((UnifiedVivoNativeExpressAdListener) listener).onAdClick(expressView);
            }
            AdReporter.reportWithFlags(StringDecoder.decode(new byte[]{}, 136), String.valueOf(SdkVersion.versionCode), trackInfo.token, trackInfo.requestId, trackInfo.positionId, 0, false, isBidding);
            AdReportUtil.reportAdEvent(adItem, AdModel.CLICK, null);
        }

        @Override
        public void onDislikeClicked() {
            // Unlike click and show, close is forwarded even while expressView is still null.
            if (listener != null) {
                ((UnifiedVivoNativeExpressAdListener) listener).onAdClose(expressView);
            }
        }

        @Override
        public void onAdShow() {
            if (listener != null && expressView != null) {
                ((UnifiedVivoNativeExpressAdListener) listener).onAdShow(expressView);
            }
            // Time since startTime; for example, a startTime of 1000 and a current time of 3500
            // give 2500 ms.
            long timeDiff = System.currentTimeMillis() - startTime;
            AdReporter.reportWithElapsedTime(StringDecryptor.decrypt2(new byte[]{}, 11), String.valueOf(SdkVersion.versionCode), trackInfo.token, trackInfo.requestId, trackInfo.positionId, timeDiff, 0, isBidding);
            AdReportUtil.reportAdEvent(adItem, AdModel.SHOW, null);
        }

        @Override
        public void onDownloadTipsDialogShow() {

        }

        @Override
        public void onDownloadTipsDialogDismiss() {

        }
    };

}
