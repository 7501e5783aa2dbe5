package app.ad.agent;

import ad.model.AdHost;
import ad.model.AdInfo;

/**
 * Component Task
 */
public abstract class ComponentTask extends TaskBase {
    /**
     * Process owner
     */
    public ProcessStep owner;

    public abstract void run();

    /**
     * Routing event distribution
     *
     * @param ad   ad object
     * @param host host
     */
    public abstract void dispatch(AdInfo ad, AdHost host);

    /**
     * Result report
     *
     * @param action   Action type
     * @param position Operation position
     * @param ad       Operation object
     * @param data     Data
     */
    public abstract void report(String action, String position, String ad, String data);

    /**
     * Ad activation callback
     *
     * @param ad ad object
     */
    public abstract void attach(AdInfo ad);

}
