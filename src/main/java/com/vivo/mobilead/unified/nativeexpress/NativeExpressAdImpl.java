/*
 * Loads one native express ad through a PayResultRegistry and reports the outcome back to the base
 * class through handleLoadResult. A bidding load enters through loadAd(AdItem, long) and passes
 * the video config text as a token; a plain load passes no token. The listener keeps the first
 * loaded AdSource in nativeAd and renders it, and each render result or no-ad error becomes an
 * AdLoadItem plus a report. createExpressView wraps nativeAd in a NativeVideoView2 only once
 * nativeAd is set. Exposure, click and close events go to the unified listener only when both
 * listener and expressView exist.
 */
package com.vivo.mobilead.unified.nativeexpress;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.model.ApiEndpoints;
import com.vivo.mobilead.parser.AdErrorCodes;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.error.AdErrorHelper;
import com.vivo.mobilead.unified.base.view.media.NativeVideoView2;
import com.vivo.mobilead.unified.nativead.BaseNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.util.AdLoadItem;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.util.AdReporter;

import java.util.List;

import app.video.player.model.error.AdErrorInfo;
import ad.config.AdConfig;
import app.ads.sdk.nativead.express.AdSource;
import app.ads.sdk.nativead.express.LayoutParams;
import app.ads.sdk.nativead.express.PayResultRegistry;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class NativeExpressAdImpl extends BaseNativeExpressAd {

    /**
     * Holds the first AdSource delivered to onADLoaded; it stays null until then, so
     * createExpressView does nothing before a load.
     */
    private AdSource nativeAd;

    public NativeExpressAdImpl(Context context, AdParams params) {
        super(context, params);
    }

    @Override
    public void createExpressView() {
        if (nativeAd != null) {
            expressView = new NativeVideoView2(context, nativeAd, trackInfo.token, trackInfo.requestId, trackInfo.positionId, this);
        }
    }

    // Only ads loaded through an ad item report a price.
    @Override
    public int getPrice() {
        // In this class, isBidding is set to true only by loadAd(AdItem, long), so other loads get
        // the fixed -3002 instead of the base price.
        if (!isBidding) {
            return -3002;
        }
        return super.getPrice();
    }

    public void loadAdWithToken(String token) {
        // Without a context, params or position id, no request is made; a 402116 failure goes to
        // handleLoadResult and the method returns.
        if (context == null || adParams == null || TextUtils.isEmpty(adParams.getPositionId())) {
            AdLoadItem loadItem = new AdLoadItem().setSdkVersion(AdErrorCodes.SdkVersion.version).setErrorCode(402116)
                    .setMessage(StringDecoder.decode(new byte[]{}, 247)).setSuccess(false);
            handleLoadResult(loadItem);
            return;
        }
        // A positive resolved width gives layout params of (width, -2); otherwise (-1, -2) is
        // used, so a width of 0 ends up as (-1, -2).
        int width = resolveExpressWidth(context, adParams.getNativeExpressWidth());
        LayoutParams layoutParams_match_wrap = new LayoutParams(-1, -2);
        LayoutParams layoutParams;
        if (width > 0) {
            layoutParams = new LayoutParams(width, -2);
        } else {
            layoutParams = layoutParams_match_wrap;
        }

        PayResultRegistry expressAd;
        // A non-empty token picks the constructor that takes it; a null or empty token picks the
        // one without.
        if (!TextUtils.isEmpty(token)) {
            expressAd = new PayResultRegistry(context, layoutParams, adParams.getPositionId(), adListener, token);
        } else {
            expressAd = new PayResultRegistry(context, layoutParams, adParams.getPositionId(), adListener);
        }
        // The config requires confirmation, turns sound on and takes the autoplay policy from the
        // ad params.
        AdConfig.Builder builder = new AdConfig.Builder();
        builder.setRequireConfirm(true);
        builder.setAutoPlayPolicy(adParams.getVideoPolicy());
        builder.setSoundEnabled(true);
        AdConfig config = builder.build();
        expressAd.setAdConfig(config);
        // Request a single ad.
        expressAd.loadAd(1);
        // This report is sent right after loadAd returns, before any listener result arrives.
        AdReporter.reportTimedAction(trackInfo.positionId, trackInfo.requestId, StringDecoder.decode(new byte[]{}, 203), 1, 0, 1, AdErrorCodes.SdkVersion.version, 1, isBidding);
    }

    @Override
    public void loadAd(AdItem adItem, long maxPrice) {

        // A bidding load needs both the item and its video config; if either is missing, a 402116
        // failure is reported instead.
        if (adItem != null && adItem.getVideoConfig() != null) {
            try {
                // isBidding and adItem are set before the load, so getPrice and the listener's
                // reports see them. If the load throws, isBidding stays true and a 402116 failure
                // is reported.
                isBidding = true;
                this.adItem = adItem;
                loadAdWithToken(adItem.getVideoConfig().getText());
            } catch (Exception e) {
                AdLoadItem loadItem = new AdLoadItem().setMessage(StringDecryptor.decrypt2(new byte[]{}, 51)).setErrorCode(402116).setSuccess(false).setSdkVersion(AdErrorCodes.SdkVersion.version);
                handleLoadResult(loadItem);

            }
        } else {
            AdLoadItem loadItem = new AdLoadItem().setMessage(StringDecryptor.decrypt2(new byte[]{}, 77)).setErrorCode(402116).setSuccess(false).setSdkVersion(AdErrorCodes.SdkVersion.version);
            handleLoadResult(loadItem);
        }
    }

    @Override
    public void loadAd() {
        // A null token takes the tokenless constructor path in loadAdWithToken.
        loadAdWithToken(null);
    }

    /**
     * Passed to every PayResultRegistry built in loadAdWithToken; the callbacks read trackInfo,
     * isBidding and adItem from this instance.
     */
    private PayResultRegistry.PayOrderListener adListener = new PayResultRegistry.PayOrderListener() {

        @Override
        public void onADLoaded(List<AdSource> ad) {
            // Only the first element is used; a null or empty list, or a null first element,
            // counts as a failed load.
            if (ad != null && ad.size() > 0 && ad.get(0) != null) {
                nativeAd = ad.get(0);

                // No success result is sent here; handleLoadResult with success comes only from
                // onRenderSuccess.
                nativeAd.render();

            } else {
                AdLoadItem loadItem = new AdLoadItem().setMessage(StringDecryptor.decrypt2(new byte[]{}, 126)).setErrorCode(402116).setSuccess(false).setSdkVersion(AdErrorCodes.SdkVersion.version);
                handleLoadResult(loadItem);
                AdReporter.reportInstallEvent(trackInfo.positionId, trackInfo.requestId, StringDecoder.decode(new byte[]{}, 232), trackInfo.token, 0, 1, 2, 402116, StringDecryptor.decrypt2(new byte[]{}, 210), AdErrorCodes.SdkVersion.version, isBidding);
            }

        }

        @Override
        public void onRenderFail(AdSource ad) {
            // A render failure is reported as a 402116 load failure, and the failed ad is
            // destroyed when it is non-null.
            AdLoadItem loadItem = new AdLoadItem().setMessage(StringDecryptor.decrypt2(new byte[]{}, 136)).setErrorCode(402116).setSuccess(false).setSdkVersion(AdErrorCodes.SdkVersion.version);
            handleLoadResult(loadItem);
            if(ad != null) {
                ad.destroy();
            }
            AdReporter.reportInstallEvent(trackInfo.positionId, trackInfo.requestId, StringDecoder.decode(new byte[]{}, 129), trackInfo.token, 0, 1, 2, 402116, StringDecryptor.decrypt2(new byte[]{}, 177), AdErrorCodes.SdkVersion.version, isBidding);
        }

        @Override
        public void onRenderSuccess(AdSource ad) {
            // A success result carries no error code or message; the report below uses -10000 and
            // an empty string in their place.
            AdLoadItem loadItem = new AdLoadItem().setSdkVersion(AdErrorCodes.SdkVersion.version).setSuccess(true);
            handleLoadResult(loadItem);
            AdReporter.reportInstallEvent(trackInfo.positionId, trackInfo.requestId, StringDecoder.decode(new byte[]{}, 67), trackInfo.token, 0, 1, 1, -10000, "", AdErrorCodes.SdkVersion.version, isBidding);
        }

        @Override
        public void onADExposure(AdSource ad) {
            // If the view has not been created yet, the app gets no onAdShow, but the exposure is
            // still reported below.
            if (listener != null && expressView != null) {
                ((UnifiedVivoNativeExpressAdListener) listener).onAdShow(expressView);
            }
            // Elapsed milliseconds since startTime, which is kept in the base class.
            long duration = System.currentTimeMillis() - startTime;
            AdReporter.reportWithElapsedTime(StringDecryptor.decrypt2(new byte[]{}, 20), String.valueOf(AdErrorCodes.SdkVersion.version), trackInfo.token, trackInfo.requestId, trackInfo.positionId, duration, 0, isBidding);
            AdReportUtil.reportAdEvent(adItem, ApiEndpoints.AdModel.SHOW, null);

        }

        @Override
        public void onADClicked(AdSource ad) {
            if (listener != null && expressView != null) {
                ((UnifiedVivoNativeExpressAdListener) listener).onAdClick(expressView);
            }
            AdReporter.reportWithFlags(StringDecryptor.decrypt2(new byte[]{}, 197), String.valueOf(AdErrorCodes.SdkVersion.version), trackInfo.token, trackInfo.requestId, trackInfo.positionId, 0, false, isBidding);
            AdReportUtil.reportAdEvent(adItem, ApiEndpoints.AdModel.CLICK, null);
        }

        @Override
        public void onADClosed(AdSource ad) {
            // A close is only forwarded; nothing is reported or destroyed.
            if (listener != null && expressView != null) {
                ((UnifiedVivoNativeExpressAdListener) listener).onAdClose(expressView);
            }
        }

        @Override
        public void onADLeftApplication(AdSource ad) {

        }

        @Override
        public void onNoAD(AdErrorInfo adError) {
            // A null error leaves code -1 and an empty message. The load result gets the code
            // mapped by parseFirstCode, while the report gets the raw code.
            int code = -1;
            String msg = "";
            if (adError != null) {
                code = adError.getCode();
                msg = adError.getMessage();
            }
            AdLoadItem loadItem = new AdLoadItem().setMessage(msg).setErrorCode(AdErrorHelper.parseFirstCode(code)).setSuccess(false).setSdkVersion(AdErrorCodes.SdkVersion.version);
            handleLoadResult(loadItem);
            AdReporter.reportInstallEvent(trackInfo.positionId, trackInfo.requestId, StringDecryptor.decrypt2(new byte[]{}, 74), trackInfo.token, 0, 1, 2, code, msg, AdErrorCodes.SdkVersion.version, isBidding);
        }
    };
}
