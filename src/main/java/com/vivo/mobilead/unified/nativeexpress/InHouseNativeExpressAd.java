/*
 * Runs the in-house native express ad through the BaseNativeExpressAd interface by wrapping a
 * NativeExpressAdLoader. The constructor builds the loader with an internal forwarding listener
 * and routes the loader's item results into handleLoadResult. On ready, the view is stored in
 * expressView; failure, show, close and click events are passed to the outer listener when one is
 * set. loadAd checks its preconditions before delegating, and the other overrides pass straight to
 * the loader.
 */
package com.vivo.mobilead.unified.nativeexpress;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.click.ItemLoadListener;
import com.vivo.mobilead.manager.ActivityTracker;
import com.vivo.mobilead.parser.AdErrorCodes;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.nativead.BaseNativeExpressAd;
import com.vivo.mobilead.unified.nativead.NativeExpressAdLoader;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.util.AdLoadItem;

import app.crypto.StringDecoder;

public class InHouseNativeExpressAd extends BaseNativeExpressAd {
   private final NativeExpressAdLoader inHouseExpressAd;
   /**
    * Reads the outer listener each time an event fires, so a listener set after construction still
    * gets events; when it is null, the event is dropped.
    */
   private UnifiedVivoNativeExpressAdListener adListener = new UnifiedVivoNativeExpressAdListener() {
      // Only records the view in expressView; the outer listener is not called here.
      public void onAdReady(VivoNativeExpressView view) {
         InHouseNativeExpressAd.this.expressView = view;
      }

      public void onAdFailed(VivoAdError error) {
         if(InHouseNativeExpressAd.this.listener != null) {
            ((UnifiedVivoNativeExpressAdListener)InHouseNativeExpressAd.this.listener).onAdFailed(error);
         }

      }

      public void onAdShow(VivoNativeExpressView view) {
         if(InHouseNativeExpressAd.this.listener != null) {
            ((UnifiedVivoNativeExpressAdListener)InHouseNativeExpressAd.this.listener).onAdShow(view);
         }

      }

      public void onAdClose(VivoNativeExpressView view) {
         if(InHouseNativeExpressAd.this.listener != null) {
            ((UnifiedVivoNativeExpressAdListener)InHouseNativeExpressAd.this.listener).onAdClose(view);
         }

      }

      public void onAdClick(VivoNativeExpressView view) {
         if(InHouseNativeExpressAd.this.listener != null) {
            ((UnifiedVivoNativeExpressAdListener)InHouseNativeExpressAd.this.listener).onAdClick(view);
         }

      }
   };

   public InHouseNativeExpressAd(Context context, AdParams adParams) {
      super(context, adParams);
      // The field initializer for adListener runs before the constructor body, so the loader never
      // receives a null listener.
      this.inHouseExpressAd = new NativeExpressAdLoader(this.context, this.adParams, this.adListener);
      this.inHouseExpressAd.setLoadListener(new ItemLoadListener() {
         public void onItemLoaded(AdLoadItem adLoadItem) {
            InHouseNativeExpressAd.this.handleLoadResult(adLoadItem);
         }
      });
   }

   @Override
   public void loadAd() {
      // If the tracker is not ready, context or params are null, or the position id is empty, the
      // result is a SELF-type failure with code 40218 and the loader is never called.
      if(!ActivityTracker.getInstance().isReady() || this.context == null || this.adParams == null || TextUtils.isEmpty(this.adParams.getPositionId())) {
         this.handleLoadResult(
                 (new AdLoadItem())
                         .setType(AdErrorCodes.SdkVersion.SELF)
                         .setErrorCode(40218)
                         .setMessage(
                                 StringDecoder.decode(
                                         new byte[]{},  61
                                 )
                         )
                         .setSuccess(false));
      } else {
         this.inHouseExpressAd.loadAd();
      }
   }

   @Override
   public void loadAd(@NonNull AdItem adItem, long adLoadSuc) {
      this.inHouseExpressAd.loadAd(adItem, adLoadSuc);
   }

   @Override
   public void onAdRequestTimeout(long timeOut) {
      this.inHouseExpressAd.onAdRequestTimeout(timeOut);
   }

   @Override
   public void onAdFailedCallback(String errMsg) {
      this.inHouseExpressAd.onAdFailedCallback(errMsg);
   }
}
