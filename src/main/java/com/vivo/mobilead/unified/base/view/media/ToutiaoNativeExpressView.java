/*
 * Shows a Pangle express ad's rendered view inside a VivoNativeExpressView and destroys the ad on
 * destroy.
 */
package com.vivo.mobilead.unified.base.view.media;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.vivo.mobilead.unified.IBidding;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

/** The view a Pangle express ad is shown in: the ad's rendered view; destroy releases the ad. */
public class ToutiaoNativeExpressView extends VivoNativeExpressView {
    private final TTNativeExpressAd expressAd;

    public ToutiaoNativeExpressView(Context context, TTNativeExpressAd expressAd, String token, String requestId, String positionId, IBidding bidding) {
        super(context, null, bidding);
        this.expressAd = expressAd;
        // With a null ad or a null rendered view, nothing is added and the frame stays empty.
        View view = expressAd == null ? null : expressAd.getExpressAdView();
        if (view != null) {
            addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void destroy() {
        if (expressAd != null) {
            // Releases the ad's own resources; the view itself is left attached.
            expressAd.destroy();
        }
    }
}
