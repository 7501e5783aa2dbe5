/*
 * Starts a load through AdLoadTask with the position id as unit id and itself as listener; results
 * return through onAdsLoaded or onError. Loaded items are wrapped as NativeResponses sharing this
 * object's context, position and listener; errors pass straight to onNoAD.
 */
package com.vivo.mobilead.nativead;

import android.content.Context;

import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.util.AdLoadTask;

import java.util.ArrayList;
import java.util.List;

/** Loads a position's native ads (AdLoadTask) and hands them to its listener as NativeResponses, else no ad with the error. */
public class VivoNativeAd implements AdLoadTask.AdLoadListener {
    private final Context context;
    private final NativeAdParams adParams;
    private final NativeAdListener listener;

    public VivoNativeAd(Context context, NativeAdParams adParams, NativeAdListener listener) {
        this.context = context;
        this.adParams = adParams;
        this.listener = listener;
    }

    public void loadAd() {
        // Each call builds and runs a new task, so repeated calls start separate loads.
        AdLoadTask.create().setUnitId(adParams.getPositionId()).setListener(this).run();
    }

    @Override
    public void onAdsLoaded(List<AdItem> adItems) {
        // List order is kept, and an empty list still reaches onADLoaded as an empty list rather
        // than onNoAD.
        List<NativeResponse> responses = new ArrayList<>();
        for (AdItem adItem : adItems) {
            responses.add(new NativeResponse(context, adItem, adParams.getPositionId(), listener));
        }
        listener.onADLoaded(responses);
    }

    @Override
    public void onError(AdError error) {
        listener.onNoAD(error);
    }
}
