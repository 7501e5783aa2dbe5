package app.ads.sdk.core.loader;

import ad.config.ConfirmPolicy;
import ad.loader2.AdParams2;
import app.ads.sdk.api.AdBaseController;
import app.ads.sdk.core.spec.AdSpec;

/**
 * Stand-in for the third ad platform's banner (see AdBaseController): a load answers that no ad
 * came; it keeps no settings, having no ad to apply them to.
 */
public class AdInstance {
    private final AdBaseController owner;

    AdInstance(AdBaseController owner) {
        this.owner = owner;
    }

    public void loadAd() {
        AdRequestFactory.answerNoAd(owner);
    }

    public void setRefreshInterval(int seconds) {
    }

    public void setConfirmPolicy(ConfirmPolicy policy) {
    }

    public void setAdSpec(AdSpec spec) {
    }

    public void setAdParams(AdParams2 params) {
    }

    public void onWindowFocusChanged(boolean hasWindowFocus) {
    }

    public void destroy() {
    }
}
