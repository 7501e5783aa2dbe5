package com.vivo.mobilead.request;

import com.vivo.ad.model.AdItem;

import java.util.List;

/** Told how an ad request ended: its ads, or its error code and message. */
public interface AdListener {
    /**
     * Called with the request's ads; onError is called instead when the request failed.
     */
    void onAdsLoaded(List<AdItem> items);

    void onError(int code, String message);
}
