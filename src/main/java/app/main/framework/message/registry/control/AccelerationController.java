package app.main.framework.message.registry.control;

/**
 * Asks the ad launcher for its interstitial and splash ads.
 */
public interface AccelerationController {

    /**
     * isRequestAd says whether the launcher is to request its ads.
     */
    void setAcceleration(boolean isRequestAd);

    void enableAcceleration();
}
