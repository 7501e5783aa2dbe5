package com.vivo.mobilead.request;

import com.vivo.mobilead.model.AdDetail;

/** Told how an ad model fetch ended: the model, or its error code and message. */
public interface ResultListener {
    void notifyResult(AdDetail detail);

    /**
     * This has the same name as the success call, so the overload chosen tells success from
     * failure.
     */
    void notifyResult(int code, String message);
}
