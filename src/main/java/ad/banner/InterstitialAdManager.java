/*
 * Keeps one ad SDK interstitial per ad id, from loadAd until it fails, closes or is removed, and
 * maps the SDK's callbacks to the AdInfo's status and events. showAd asks the SDK to show the
 * stored ad and sets openADed. onAdFailed reads that flag to choose between a show failure and a
 * load failure. The flag is a single field for the whole manager, not one per ad. dismissAd and
 * removeAd both destroy the ad and drop it from the array.
 */
package ad.banner;

import android.util.SparseArray;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;

import ad.model.AdHost;
import ad.model.AdInfo;
import app.core.bridge.AppBridge;
import app.util2.LogUtils;

/** The interstitial ads, by ad id: loads one, shows it in its dialog, and tells the ad its close. */
public class InterstitialAdManager {

    private static final String TAG = "InterstitialAdManager";

    /**
     * Keyed by AdInfo.getId(); an entry lives from loadAd until a failure, a close or removeAd.
     */
    private SparseArray<UnifiedVivoInterstitialAd> interstitialAdArray = new SparseArray<>();
    private boolean openADed;  // 已请求展示广告；失败时据此区分展示失败与加载失败

    public void loadAd(final AdInfo adInfo) {
        AdParams adParams = new AdParams.Builder(adInfo.getPositionId()).build();
        UnifiedVivoInterstitialAd interstitialAd = new UnifiedVivoInterstitialAd(AppBridge.getInstance().getCurrentActivity(),
                adParams, new UnifiedVivoInterstitialAdListener() {
            @Override
            public void onAdReady() {
                LogUtils.logD(TAG, "ready " + adInfo.getId());
                adInfo.markLoaded();
                adInfo.notifyLoaded();
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                LogUtils.logD(TAG, "failed " + vivoAdError.getCode() + " " + vivoAdError.getMsg());
                // The ad is dropped before the report, so a later showAd for this id ends as "not
                // loaded".
                interstitialAdArray.remove(adInfo.getId());
                // Example: loadAd, onAdReady, then showAd sets the flag, so a failure after that
                // is reported with step "show" and the SDK's code. The flag is then reset, so the
                // next failure counts as a load failure again.
                if (openADed) {
                    openADed = false;
                    adInfo.reportShowFailure("" + vivoAdError.getCode(), vivoAdError.getMsg());
                } else {
                    adInfo.reportLoadFailure("" + vivoAdError.getCode(), vivoAdError.getMsg());
                }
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
                // Cleared on close so that a failure of a later load is not taken for a show
                // failure.
                openADed = false;
                interstitialAdArray.remove(adInfo.getId());
                adInfo.markDone();
            }
        });
        // The ad is stored before loadAd, so a callback arriving during the load finds the entry
        // it removes.
        interstitialAdArray.put(adInfo.getId(), interstitialAd);
        interstitialAd.loadAd();
    }

    public void showAd(AdInfo adInfo, AdHost adHost) {
        UnifiedVivoInterstitialAd interstitialAd = interstitialAdArray.get(adInfo.getId());
        // "not loaded" here means no loadAd stored the ad, or a failure, close or removeAd already
        // took it out.
        if (interstitialAd == null) {
            adInfo.reportError("show", "not loaded", "", "");
            return;
        }
        // The flag is set before showAd, so a failure reported during the show call already counts
        // as a show failure.
        openADed = true;
        interstitialAd.showAd();
    }

    /** Closes the dialog; its close tells the ad. */
    public void dismissAd(AdInfo adInfo) {
        removeAd(adInfo);
    }

    public void removeAd(AdInfo adInfo) {
        UnifiedVivoInterstitialAd interstitialAd = interstitialAdArray.get(adInfo.getId());
        // Acting only on a stored ad makes a repeated call do nothing.
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAdArray.remove(adInfo.getId());
        }
    }
}
