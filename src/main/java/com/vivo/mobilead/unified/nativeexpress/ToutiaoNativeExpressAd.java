/*
 * Adapts a third-party TTNativeExpressAd SDK ad to BaseNativeExpressAd. loadAd builds an AdSlot
 * from the ad params, adding a bid string when one is given, and requests a single express ad. The
 * first ad returned gets the interaction listener and dislike callback and is then rendered.
 * Render success or failure, like SDK load errors, goes to handleLoadResult. Afterwards the
 * interaction listener forwards click, show and dismiss to the outer listener through expressView
 * and sends report events built from trackInfo. The AdItem overload marks the instance as bidding
 * and uses the item's video config text as the bid.
 */
package com.vivo.mobilead.unified.nativeexpress;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.model.ApiEndpoints;
import com.vivo.mobilead.parser.AdErrorCodes;
import com.vivo.mobilead.unified.base.error.AdErrorHelper;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.view.media.ToutiaoNativeExpressView;
import com.vivo.mobilead.unified.nativead.BaseNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.util.AdLoadItem;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.util.NetUtils;
import com.vivo.mobilead.util.ToutiaoSdkHolder;

import java.util.List;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class ToutiaoNativeExpressAd extends BaseNativeExpressAd {
   /**
    * Null until onNativeExpressAdLoad receives an ad; only the first ad of the list is stored.
    */
   private TTNativeExpressAd csjExpressAd;
   private TTNativeExpressAd.AdInteractionListener csjInteractionListener = new TTNativeExpressAd.AdInteractionListener() {
      public void onAdClicked(View view, int type) {
         // Forwards only when both the listener and expressView exist; the reports below run
         // regardless, so trackInfo must be non-null by the time a click arrives.
         if (ToutiaoNativeExpressAd.this.listener != null && ToutiaoNativeExpressAd.this.expressView != null) {
            ((UnifiedVivoNativeExpressAdListener)ToutiaoNativeExpressAd.this.listener).onAdClick(ToutiaoNativeExpressAd.this.expressView);
         }

         AdReporter.reportWithFlags(StringDecoder.decode(new byte[]{}, 129), String.valueOf(AdErrorCodes.SdkVersion.TOUTIAO), ToutiaoNativeExpressAd.this.trackInfo.token, ToutiaoNativeExpressAd.this.trackInfo.requestId, ToutiaoNativeExpressAd.this.trackInfo.positionId, 0, false, ToutiaoNativeExpressAd.this.isBidding);
         AdReportUtil.reportAdEvent(ToutiaoNativeExpressAd.this.adItem, ApiEndpoints.AdModel.CLICK, null);
      }

      public void onAdDismiss() {
         if (ToutiaoNativeExpressAd.this.listener != null && ToutiaoNativeExpressAd.this.expressView != null) {
            ((UnifiedVivoNativeExpressAdListener)ToutiaoNativeExpressAd.this.listener).onAdClose(ToutiaoNativeExpressAd.this.expressView);
         }
      }

      public void onAdShow(View view, int type) {
         if (ToutiaoNativeExpressAd.this.listener != null && ToutiaoNativeExpressAd.this.expressView != null) {
            ((UnifiedVivoNativeExpressAdListener)ToutiaoNativeExpressAd.this.listener).onAdShow(ToutiaoNativeExpressAd.this.expressView);
         }

         // Milliseconds from startTime to this show; for example, a startTime 1500 ms earlier
         // gives e = 1500.
         long e = System.currentTimeMillis() - ToutiaoNativeExpressAd.this.startTime;
         AdReporter.reportWithElapsedTime(StringDecoder.decode(new byte[]{}, 125), String.valueOf(AdErrorCodes.SdkVersion.TOUTIAO), ToutiaoNativeExpressAd.this.trackInfo.token, ToutiaoNativeExpressAd.this.trackInfo.requestId, ToutiaoNativeExpressAd.this.trackInfo.positionId, e, 0, ToutiaoNativeExpressAd.this.isBidding);
         AdReportUtil.reportAdEvent(ToutiaoNativeExpressAd.this.adItem, ApiEndpoints.AdModel.SHOW, null);
      }

      public void onRenderFail(View view, String msg, int code) {
         // A render failure counts as a load failure: the SDK code is mapped through
         // AdErrorHelper.parseThirdCode, while the install report below gets the raw code and
         // message.
         ToutiaoNativeExpressAd.this.handleLoadResult(new AdLoadItem()
                 .setType(AdErrorCodes.SdkVersion.TOUTIAO)
                 .setErrorCode
                         (AdErrorHelper.parseThirdCode(code)).setMessage(msg)
                 .setSuccess(false));
         // The ad is destroyed after a failed render, but csjExpressAd still points to it.
         if (ToutiaoNativeExpressAd.this.csjExpressAd != null) {
            ToutiaoNativeExpressAd.this.csjExpressAd.destroy();
         }

         AdReporter.reportInstallEvent(ToutiaoNativeExpressAd.this.trackInfo.positionId, ToutiaoNativeExpressAd.this.trackInfo.requestId, StringDecoder.decode(new byte[]{}, 223), ToutiaoNativeExpressAd.this.trackInfo.token, 0, 1, 2, code, msg, AdErrorCodes.SdkVersion.TOUTIAO, ToutiaoNativeExpressAd.this.isBidding);
      }

      public void onRenderSuccess(View view, float width, float height) {
         // A load counts as successful only after rendering, not when the SDK returns the ad.
         ToutiaoNativeExpressAd.this.handleLoadResult(new AdLoadItem().setType(AdErrorCodes.SdkVersion.TOUTIAO).setSuccess(true));
         // Where the failure report passes the SDK code and message, this one passes -10000 and an
         // empty message.
         AdReporter.reportInstallEvent(ToutiaoNativeExpressAd.this.trackInfo.positionId, ToutiaoNativeExpressAd.this.trackInfo.requestId, StringDecoder.decode(new byte[]{}, 144), ToutiaoNativeExpressAd.this.trackInfo.token, 0, 1, 1, -10000, "", AdErrorCodes.SdkVersion.TOUTIAO, ToutiaoNativeExpressAd.this.isBidding);
      }
   };

   public ToutiaoNativeExpressAd(Context context, AdParams adParams) {
      super(context, adParams);
   }

   // Only bidding ads carry a price.
   @Override
   public int getPrice() {
      // isBidding is set only by loadAd(AdItem, long), so plain loads always report -3001.
      return !this.isBidding ? -3001 : super.getPrice();
   }

   @Override
   public void createExpressView() {
      // Wraps the current csjExpressAd, which is set only after a successful SDK load callback, so
      // this belongs after loading.
      this.expressView = new ToutiaoNativeExpressView(this.context, this.csjExpressAd, this.trackInfo.token, this.trackInfo.requestId, this.trackInfo.positionId, this);
   }

   public void loadAd(String adm) {
      // If the SDK holder is not initialized, context or params are null, or the position id is
      // empty, the result is failure code 402114 and no request is made.
      if(ToutiaoSdkHolder.isInitialized() && this.context != null && this.adParams != null && !TextUtils.isEmpty(this.adParams.getPositionId())) {
         boolean isAutoPlay;
         int videoPolicy = this.adParams.getVideoPolicy();
         // Policy 0 autoplays only on network type 100; policy 1 always autoplays.
         if(videoPolicy == 0) {
            if(NetUtils.getNetworkType(this.context) == 100) {
               isAutoPlay = true;
            } else {
               isAutoPlay = false;
            }
         } else {
            // Any policy other than 0 or 1 turns autoplay off; for example, a policy of 2 gives
            // isAutoPlay = false.
            isAutoPlay = videoPolicy == 1;
         }

         // Requests exactly one ad; the load callback uses only the first element anyway.
         AdSlot.Builder slot = (new AdSlot.Builder()).setCodeId(this.adParams.getPositionId()).setIsAutoPlay(isAutoPlay).setAdCount(1);
         // A non-empty adm makes this a bid load. The null from loadAd() and empty config text
         // both give an ordinary load.
         if(!TextUtils.isEmpty(adm)) {
            slot.withBid(adm);
         }

         // The base class resolves the width. A value of zero or less leaves the accepted size
         // unset, and a positive width is sent with height 0.
         int expressWidth = this.resolveExpressWidth(this.context, this.adParams.getNativeExpressWidth());
         if(expressWidth > 0) {
            slot.setExpressViewAcceptedSize((float)expressWidth, 0.0F);
         }

         ToutiaoSdkHolder.getManager().createAdNative(this.context).loadNativeExpressAd(slot.build(), new TTAdNative.NativeExpressAdListener() {
            public void onError(int code, String message) {
               ToutiaoNativeExpressAd.this.handleLoadResult(
                       new AdLoadItem().setType(AdErrorCodes.SdkVersion.TOUTIAO)
                               .setErrorCode(AdErrorHelper.parseThirdCode(code))
                               .setMessage(message).setSuccess(false));
               AdReporter.reportInstallEvent(ToutiaoNativeExpressAd.this.trackInfo.positionId, ToutiaoNativeExpressAd.this.trackInfo.requestId, StringDecryptor.decrypt(
                       new byte[]{},
                       218), ToutiaoNativeExpressAd.this.trackInfo.token, 0, 1, 2, code, message, AdErrorCodes.SdkVersion.TOUTIAO, ToutiaoNativeExpressAd.this.isBidding);
            }

            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
               // A null list, an empty list or a null first element all fail with code 402114,
               // without rendering.
               if(ads != null && ads.size() > 0 && ads.get(0) != null) {
                  ToutiaoNativeExpressAd.this.csjExpressAd = ads.get(0);
                  // The listener must be attached before render(), because render outcomes arrive
                  // through onRenderSuccess and onRenderFail on csjInteractionListener.
                  ToutiaoNativeExpressAd.this.csjExpressAd.setExpressInteractionListener(ToutiaoNativeExpressAd.this.csjInteractionListener);
                  ToutiaoNativeExpressAd.this.setDislikeCallback(ToutiaoNativeExpressAd.this.csjExpressAd);
                  ToutiaoNativeExpressAd.this.csjExpressAd.render();
               } else {
                  ToutiaoNativeExpressAd.this.handleLoadResult(new AdLoadItem().setType(AdErrorCodes.SdkVersion.TOUTIAO)
                          .setErrorCode(402114)
                          .setMessage(StringDecoder
                                  .decode(new byte[]{}, 173))
                          .setSuccess(false));
                  AdReporter.reportInstallEvent(ToutiaoNativeExpressAd.this.trackInfo.positionId, ToutiaoNativeExpressAd.this.trackInfo.requestId, StringDecoder
                          .decode(new byte[]{}, 92), ToutiaoNativeExpressAd.this.trackInfo.token, 0, 1, 2, 402114, StringDecryptor.decrypt(
                          new byte[]{}, 198), AdErrorCodes.SdkVersion.TOUTIAO, ToutiaoNativeExpressAd.this.isBidding);
               }

            }
         });
         // Reported as soon as the request is issued, before any load callback result is handled
         // here.
         AdReporter.reportTimedAction(this.trackInfo.positionId, this.trackInfo.requestId, StringDecryptor.decrypt(new byte[]{}, 163), 1, 0, 1, AdErrorCodes.SdkVersion.TOUTIAO, 1, this.isBidding);
      } else {
         this.handleLoadResult(new AdLoadItem().setType(AdErrorCodes.SdkVersion.TOUTIAO).setErrorCode(402114).setMessage(StringDecryptor.decrypt(new byte[]{}, 60)).setSuccess(false));
      }

   }

   @Override
   public void loadAd(AdItem adItem, long adLoadSuc) {
      // A video config is required; its text becomes the bid string passed to loadAd(String).
      if(adItem != null && adItem.getVideoConfig() != null) {
         try {
            // Set before loading so that getPrice and the reports in the callbacks treat this as a
            // bidding load.
            this.isBidding = true;
            this.adItem = adItem;
            this.loadAd(adItem.getVideoConfig().getText());
         } catch (Exception e) {
            // Any exception thrown while starting the load becomes a 402114 failure instead of
            // propagating.
            this.handleLoadResult(
                    new AdLoadItem()
                            .setType(AdErrorCodes.SdkVersion.TOUTIAO)
                            .setMessage(StringDecryptor.decrypt(new byte[]{}, 239)).setErrorCode(402114).setSuccess(false));
         }
      } else {
         this.handleLoadResult(
                 new AdLoadItem()
                         .setType(AdErrorCodes.SdkVersion.TOUTIAO)
                         .setMessage(
                                 StringDecoder.decode(
                                         new byte[]{}, 103)
                         ).setErrorCode(402114).setSuccess(false));
      }

   }

   @Override
   public void loadAd() {
      // Passing null means no bid string is attached to the slot.
      this.loadAd(null);
   }

   private void setDislikeCallback(TTNativeExpressAd ad) {
      // The dislike dialog needs an Activity, so with any other context no dislike callback is set
      // and choosing a dislike option cannot trigger onAdClose.
      if (ad != null && this.context != null && this.context instanceof Activity) {
         ad.setDislikeCallback((Activity)this.context, new TTAdDislike.DislikeInteractionCallback() {
            // Any option closes the ad through onAdClose; position, value and enforce are ignored.
            public void onSelected(int position, String value, boolean enforce) {
               if (ToutiaoNativeExpressAd.this.listener != null) {
                  ((UnifiedVivoNativeExpressAdListener)ToutiaoNativeExpressAd.this.listener).onAdClose(ToutiaoNativeExpressAd.this.expressView);
               }

            }

            // Cancelling or showing the dislike dialog triggers nothing.
            public void onCancel() {
            }

            public void onShow() {
            }
         });
      }

   }
}
