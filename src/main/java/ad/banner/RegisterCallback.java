/*
 * Passes a slot's request to register an ad view on to NativeAdManager.registerView, adding the
 * AdInfo and NativeAdData that were captured when the ad loaded.
 */
package ad.banner;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

import ad.core.AdSlot;
import app.sdk.ad.nativead.binder.NativeAdBinder;
import app.sdk.ad.nativead.NativeAdData;

public class RegisterCallback implements AdSlot.RegisterViewListener {
    public final AdLoadListener adLoadListener;

    public final NativeAdData nativeAdData;

    public RegisterCallback(AdLoadListener nativeAdListener,NativeAdData nativeAdData) {
        this.adLoadListener = nativeAdListener;
        this.nativeAdData = nativeAdData;
    }

    @Override
    public void registerAd(NativeAdBinder binder, List<View> clickViews, FrameLayout.LayoutParams layoutParams) {
        // The binder's ad view is cast to ViewGroup, so it must be one; the click views and layout
        // params are passed on unchanged.
        adLoadListener.nativeAdManager.registerView((ViewGroup) binder.getAdView(), clickViews, adLoadListener.adInfo, layoutParams, nativeAdData);
    }
}
