package app.ads.splash3;

import ad.banner.VivoAdManager2;
import ad.model.AdController;
import ad.model.AdInfo;
import ad.model.AdManager;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import app.util2.LogUtils;

/**
 * Requests the interstitial ad and shows the splash ad: the first ad of the ad config (AdManager) of
 * the type the ad managers (VivoAdManager2) take it under. The interstitial is opened as openAd(name)
 * opens an ad (AdController: requested, shown once loaded); the splash is handed to VivoAdManager2's
 * openAD, whose splash manager loads and shows it. Each ad's outcome is the ResponseRecord its AdInfo
 * posts; a config without such an ad is only logged.
 */
public class AdLauncher {

    private static final AdLauncher instance = new AdLauncher();

    public static AdLauncher getInstance() {
        return instance;
    }

    public void requestInterstitial(boolean isRequestAd) {
        // the types VivoAdManager2.loadAD gives its interstitial manager
        AdInfo adInfo = AdManager.getInstance().getAdInfoByType(StringDecryptor.decode(new byte[]{}, 69),
                StringDecoder.decode(new byte[]{}, 59));
        // When the config has no such ad, the log shows null.
        LogUtils.logD("AdLauncher", "requestInterstitial " + isRequestAd + " " + (adInfo == null ? null : adInfo.getInfo()));
        // With isRequestAd false, the ad is only looked up and logged.
        if (isRequestAd && adInfo != null) {
            AdController.getController().openAd(adInfo.getAdName());
        }
    }

    public void showSplashDialog() {
        // the type VivoAdManager2.openAD gives its splash manager
        AdInfo adInfo = AdManager.getInstance().getAdInfoByType(StringDecryptor.decode(new byte[]{}, 216));
        LogUtils.logD("AdLauncher", "showSplashDialog " + (adInfo == null ? null : adInfo.getInfo()));
        if (adInfo != null) {
            // The controller is set up again on every call, before the splash is opened.
            AdController.getController().init();
            VivoAdManager2.getInstance().openAD(adInfo, AdManager.getInstance().getAdHost(adInfo));
        }
    }
}
