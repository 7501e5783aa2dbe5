/*
 * A single process-wide holder for one AdDetail that readers and the fetch share through
 * getInstance(); it stays null until setAdDetail is first called.
 */
package com.vivo.mobilead.manager;

import com.vivo.mobilead.model.AdDetail;

/** Keeps the ad model the model fetch brought. */
public class AdModelManager {
    private static final AdModelManager INSTANCE = new AdModelManager();
    /**
     * Volatile, so a model set on one thread is seen by readers on any other without locking.
     */
    private volatile AdDetail adDetail;

    public static AdModelManager getInstance() {
        return INSTANCE;
    }

    public AdDetail getAdDetail() {
        return adDetail;
    }

    public void setAdDetail(AdDetail adDetail) {
        this.adDetail = adDetail;
    }
}
