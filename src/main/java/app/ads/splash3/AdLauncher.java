package app.ads.splash3;

import app.util2.LogUtils;

/**
 * Requests the interstitial ad and shows the splash ad. The ad managers are not in the build yet, so a
 * call is only logged.
 */
public class AdLauncher {

    private static final AdLauncher instance = new AdLauncher();

    public static AdLauncher getInstance() {
        return instance;
    }

    public void requestInterstitial(boolean isRequestAd) {
        LogUtils.logD("AdLauncher", "requestInterstitial " + isRequestAd);
    }

    public void showSplashDialog() {
        LogUtils.logD("AdLauncher", "showSplashDialog");
    }
}
