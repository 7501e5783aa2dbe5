/*
 * Keeps one ad SDK banner per ad id, from loadBanner until the banner fails, closes or is cleared.
 * loadBanner stores the banner before its load starts, so the listener's callbacks and openBanner
 * find it under the same id. openBanner hands the stored banner's view to the host. The listener
 * turns the SDK's ready, failure, show, click and close into the AdInfo's status changes and
 * posted events. closeBanner destroys the banner through clearTimeOutAd and then sets the ad back
 * to new, so it can be requested again.
 */
package ad.banner;

import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

import ad.model.AdHost;
import ad.model.AdInfo;
import app.core.bridge.AppBridge;
import app.util2.LogUtils;

/**
 * The banner ads, by ad id: loads one (it loads anew at the ad's refresh time), puts its view at the
 * bottom of the host's screen, across its width, and takes it away on its close.
 */
public class BannerManager {

    private static final String TAG = "BannerManager";

    /**
     * Keyed by AdInfo.getId(), which is -1 when the config's id is absent or not a number, so all
     * such ads share one slot.
     */
    private SparseArray<UnifiedVivoBannerAd> bannerAdArray = new SparseArray<>();

    public void loadBanner(final AdInfo adInfo) {
        AdParams adParams = new AdParams.Builder(adInfo.getPositionId()).build();
        UnifiedVivoBannerAd bannerAd = new UnifiedVivoBannerAd(AppBridge.getInstance().getCurrentActivity(),
                adParams, new UnifiedVivoBannerAdListener() {
            @Override
            public void onAdReady() {
                LogUtils.logD(TAG, "ready " + adInfo.getId());
                // The status is set before the event is posted, so a subscriber that reads
                // getStatus or isAdReady on the loaded event already sees the ad as loaded.
                adInfo.markLoaded();
                adInfo.notifyLoaded();
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                LogUtils.logD(TAG, "failed " + vivoAdError.getCode() + " " + vivoAdError.getMsg());
                // The banner is dropped before the failure is reported, so a later openBanner for
                // this id ends as "not loaded".
                bannerAdArray.remove(adInfo.getId());
                adInfo.reportLoadFailure("" + vivoAdError.getCode(), vivoAdError.getMsg());
            }

            @Override
            public void onAdShow() {
                adInfo.onShow();
            }

            @Override
            public void onAdClick() {
                adInfo.onClick();
            }

            @Override
            public void onAdClose() {
                // Once removed, getBannerHeight returns 0 for this id and openBanner reports "not
                // loaded" until the ad is loaded again.
                bannerAdArray.remove(adInfo.getId());
                adInfo.markDone();
            }
        });
        // The banner is stored before loadAd, so a callback that arrives during the load finds the
        // entry it removes.
        bannerAdArray.put(adInfo.getId(), bannerAd);
        bannerAd.loadAd();
    }

    public void openBanner(AdInfo adInfo, AdHost adHost) {
        UnifiedVivoBannerAd bannerAd = bannerAdArray.get(adInfo.getId());
        // The host is checked before the view, so when both are missing the error names the host.
        if (adHost == null) {
            adInfo.reportError("show", "no host", "", "");
            return;
        }
        // A stored banner whose view is still null counts as not loaded, the same as no banner at
        // all.
        View adView = bannerAd == null ? null : bannerAd.getAdView();
        if (adView == null) {
            adInfo.reportError("show", "not loaded", "", "");
            return;
        }
        // The banner spans the container's width at its own height and sits at the bottom centre.
        adView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        adHost.addADView(adView, adInfo.getAdName());
    }

    /** The height in pixels of the banner shown for the ad; 0 when none is on the screen. */
    public int getBannerHeight(AdInfo adInfo) {
        UnifiedVivoBannerAd bannerAd = bannerAdArray.get(adInfo.getId());
        View adView = bannerAd == null ? null : bannerAd.getAdView();
        // A view without a ViewGroup parent is not on the screen, so it gives 0.
        if (adView == null || !(adView.getParent() instanceof ViewGroup)) {
            return 0;
        }
        // A height of 0 means no layout pass has happened yet, so the view is measured at its
        // parent's exact width with an unspecified height; a parent 1080 px wide gives the height
        // the banner wants at 1080 px.
        if (adView.getHeight() == 0) {
            adView.measure(View.MeasureSpec.makeMeasureSpec(((ViewGroup) adView.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            return adView.getMeasuredHeight();
        }
        return adView.getHeight();
    }

    public void closeBanner(AdInfo adInfo) {
        // The SDK banner is destroyed and dropped first, then release sets the status back to new.
        clearTimeOutAd(adInfo);
        adInfo.release();
    }

    public void clearTimeOutAd(AdInfo adInfo) {
        UnifiedVivoBannerAd bannerAd = bannerAdArray.get(adInfo.getId());
        // Acting only on a stored banner makes a repeated call, or a call for an ad never loaded,
        // do nothing.
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAdArray.remove(adInfo.getId());
        }
    }
}
