package com.vivo.mobilead.unified.nativead;

import android.content.Context;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.unified.IBidding;
import com.vivo.mobilead.unified.base.AdParams;

/**
 * A native express ad of another platform's source: loaded on its own (load) or from the ad item the SDK's
 * answer names for that source (loadFromAdItem), reported under the ad's ids (trackingInfo).
 */
public abstract class NativeExpressAdBase extends BaseNativeExpressAd implements IBidding {
    protected final TrackingInfo trackingInfo = new TrackingInfo();
    protected boolean loaded;
    protected long startTime;
    protected AdItem adItem;

    public NativeExpressAdBase(Context context, AdParams adParams) {
        super(context, adParams);
        trackingInfo.positionId = adParams == null ? null : adParams.getPositionId();
    }

    @Override
    public void loadAd() {
        startTime = System.currentTimeMillis();
        load();
    }

    @Override
    public void loadAd(AdItem adItem, long adLoadSuc) {
        startTime = System.currentTimeMillis();
        trackingInfo.requestId = adItem == null ? null : adItem.getRequestId();
        trackingInfo.sourceInfo = adItem == null ? null : adItem.getToken();
        loadFromAdItem(adItem, adLoadSuc);
    }

    public abstract void load();

    public abstract void loadFromAdItem(AdItem adItem, long maxPrice);

    public abstract void createExpressView();

    /** The ad's bid price; the SDK's model carries none (-1). */
    public int getPrice() {
        return -1;
    }

    protected int convertToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The ids the ad's reports name. */
    public static class TrackingInfo {
        public String positionId;
        public String requestId;
        public String sourceInfo;
    }
}
