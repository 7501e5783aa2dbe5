package ad.core;

import ad.model.AdInfo;

/**
 * A native ad loaded for one ad of the config: the ad it was loaded for (getADParam). The ad
 * managers that load native ads keep it in AdManager under the ad's name.
 */
public class AdSlot {
    private final AdInfo adParam;

    public AdSlot(AdInfo adParam) {
        this.adParam = adParam;
    }

    public AdInfo getADParam() {
        return adParam;
    }
}
