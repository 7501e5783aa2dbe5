package app.ads.sdk.core.loader;

import android.view.ViewGroup;

import ad.loader2.AdParams2;
import app.ads.sdk.api.AdBaseController;
import app.ads.sdk.core.callback.AdNativeCallback;
import app.ads.sdk.core.spec.AdSpec;

/**
 * Stand-in for the third ad platform's splash (see AdBaseController): each fetch, load or show
 * answers that no ad came; it keeps no settings, having no ad to apply them to.
 */
public class AdInstanceHolder {
    private final AdBaseController owner;

    AdInstanceHolder(AdBaseController owner) {
        this.owner = owner;
    }

    public void fetchAd() {
        AdRequestFactory.answerNoAd(owner);
    }

    public void fetchAndShowAd() {
        AdRequestFactory.answerNoAd(owner);
    }

    public void showInContainer(ViewGroup container) {
        AdRequestFactory.answerNoAd(owner);
    }

    public void preloadInContainer(ViewGroup container) {
        AdRequestFactory.answerNoAd(owner);
    }

    public void loadInContainer(ViewGroup container) {
        AdRequestFactory.answerNoAd(owner);
    }

    public void renderInContainer(ViewGroup container) {
        AdRequestFactory.answerNoAd(owner);
    }

    public void refresh() {
    }

    public void setAdSpec(AdSpec spec) {
    }

    public void setTimeout(int timeout) {
    }

    public void setPayload(byte[] payload) {
    }

    public void setAdType(int adType) {
    }

    public void setCallback(AdNativeCallback callback) {
    }

    public void setAdParams(AdParams2 params) {
    }
}
