package app.ads.nativeview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import ad.core.AdSlot;
import ad.model.AdHost;
import ad.model.AdInfo;
import ad.model.AdManager;
import app.ad.view.AdViewCallback;
import app.ad.view.CloseListener;
import app.sdk.ad.nativead.NativeAdData;

/**
 * The ads of one slide group of the config shown together: each ad of the group whose native ad is
 * loaded in its own dialog view (NativeAdView2); the group shows, closes and takes a click as one.
 */
public class AdSlideView implements AdViewCallback {
    private final List<AdViewCallback> views = new ArrayList<>();

    public AdSlideView(Context context, String slideGroupId) {
        // Slots are looked up once, here. An ad whose native ad loads later is not added to the
        // group.
        for (AdInfo adInfo : AdManager.getInstance().getAdInfoList(slideGroupId)) {
            AdSlot adSlot = AdManager.getInstance().getAdSlot(adInfo);
            // Ads without a slot, or with a slot of another kind, are left out. A group with none
            // of them shows nothing.
            if (adSlot instanceof NativeAdData) {
                views.add(new NativeAdView2(context, (NativeAdData) adSlot));
            }
        }
    }

    @Override
    public void show(AdHost adHost) {
        for (AdViewCallback view : views) {
            view.show(adHost);
        }
    }

    @Override
    public void setCloseListener(CloseListener closeListener) {
        for (AdViewCallback view : views) {
            view.setCloseListener(closeListener);
        }
    }

    @Override
    public void destroy() {
        // Each view tells the shared close listener, so one destroy of the group tells the close
        // once per view.
        for (AdViewCallback view : views) {
            view.destroy();
        }
    }

    @Override
    public void onClick() {
        for (AdViewCallback view : views) {
            view.onClick();
        }
    }
}
