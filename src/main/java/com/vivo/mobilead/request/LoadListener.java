package com.vivo.mobilead.request;

import com.vivo.ad.model.AdError;

/** Told whether a resource was loaded. */
public interface LoadListener {
    void onLoadSuccess();

    /**
     * error says why the resource did not load; onLoadSuccess carries nothing.
     */
    void onLoadFailed(AdError error);
}
