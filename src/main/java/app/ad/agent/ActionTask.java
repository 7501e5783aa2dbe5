package app.ad.agent;

import ad.model.AdHost;
import ad.model.AdInfo;

/**
 * Behavior Task
 */
public abstract class ActionTask extends TaskBase {

    /**
     * Initialization
     *
     * @param ad   performing object
     * @param host context object
     */
    public abstract void setup(AdInfo ad, AdHost host);

    /**
     * Processing event distribution
     *
     * @param ad performing object
     */
    public abstract void handle(AdInfo ad);

    /**
     * Completion callback
     *
     * @param ad performing object
     */
    public abstract void finish(AdInfo ad);

}
