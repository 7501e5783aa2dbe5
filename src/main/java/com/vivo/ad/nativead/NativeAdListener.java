package com.vivo.ad.nativead;

import com.vivo.ad.model.AdError;

import java.util.List;

/** Told of a native ad's load (its responses, or no ad with the error) and of a response shown or clicked. */
public interface NativeAdListener {
    void onADLoaded(List<NativeResponse> list);

    void onAdShow(NativeResponse response);

    void onClick(NativeResponse response);

    /**
     * Called instead of onADLoaded when the load yields no ad.
     */
    void onNoAD(AdError adError);
}
