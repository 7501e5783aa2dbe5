package app.ads.sdk.core.loader;

import android.app.Activity;

import ad.loader2.AdParams2;
import app.ads.sdk.api.AdBaseController;
import app.ads.sdk.core.spec.AdSpec;

/**
 * Stand-in for the third ad platform's full-screen ad that ad/loader2's AdLoader loads and shows
 * (see AdBaseController): a load or a show answers that no ad came, so none is ever shown.
 */
public class PayResultRegistry {
    private final AdBaseController owner;

    PayResultRegistry(AdBaseController owner) {
        this.owner = owner;
    }

    public void loadAd() {
        AdRequestFactory.answerNoAd(owner);
    }

    public void showAd(Activity activity) {
        AdRequestFactory.answerNoAd(owner);
    }

    public boolean hasShown() {
        return false;
    }

    public void setUseCache(boolean useCache) {
    }

    public void setAdInfo(AdSpec spec) {
    }

    public void setAdParams(AdParams2 params) {
    }
}
