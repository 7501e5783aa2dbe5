package com.vivo.mobilead.unified.nativead;

import android.content.Context;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.click.ItemLoadListener;
import com.vivo.mobilead.unified.IBidding;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.AdLoadItem;
import com.vivo.mobilead.util.DisplayUtils;

/**
 * A native express ad of one source. Its load result goes to its loader (setListener), which tells the
 * failure by onAdFailedCallback; loaded on its own, a failure reaches its listener at once. An ad of another
 * platform loaded for a bid (loadAd with the ad item) is a bid's (isBidding); its reports name its position.
 */
public abstract class BaseNativeExpressAd implements IBidding {
    protected Context context;
    protected AdParams adParams;
    protected UnifiedVivoNativeExpressAdListener listener;
    protected VivoNativeExpressView expressView;
    private ItemLoadListener loadListener;
    private int errorCode;
    protected final TrackInfo trackInfo = new TrackInfo();
    protected boolean isBidding;
    /** When the ad was made to load: its show reports the time since. */
    protected long startTime = System.currentTimeMillis();
    protected AdItem adItem;

    public BaseNativeExpressAd(Context context, AdParams adParams) {
        this.context = context;
        this.adParams = adParams;
        // A null adParams gives an empty position rather than null, so reports always have one.
        this.trackInfo.positionId = adParams == null ? "" : adParams.getPositionId();
    }

    public void setListener(ItemLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void setAdListener(UnifiedVivoNativeExpressAdListener listener) {
        this.listener = listener;
    }

    protected void handleLoadResult(AdLoadItem adLoadItem) {
        // Kept so that a later onAdFailedCallback from the loader reports the same code.
        errorCode = adLoadItem.getCode();
        // With a loader, it gets every result and the listener gets nothing here; without one,
        // only a failure is told.
        if (loadListener != null) {
            loadListener.onItemLoaded(adLoadItem);
        } else if (!adLoadItem.isSuccess() && listener != null) {
            listener.onAdFailed(new VivoAdError(adLoadItem.getErrorMessage(), errorCode));
        }
    }

    public abstract void loadAd();

    public abstract void loadAd(AdItem adItem, long adLoadSuc);

    /** Makes the view of the loaded ad (expressView), once it is chosen; the SDK's own ad has it from its loader. */
    public void createExpressView() {
    }

    /** A bid's price: the answer's ads carry none here (-1). */
    public int getPrice() {
        return -1;
    }

    /** The view's width in pixels for a width in dp (0 for none given). */
    protected int resolveExpressWidth(Context context, int width) {
        return width > 0 ? DisplayUtils.dpToPx(context, width) : 0;
    }

    public void onAdRequestTimeout(long timeOut) {
    }

    public void onAdFailedCallback(String errMsg) {
        if (listener != null) {
            // Uses the code of the last result handled, or 0 if none has come yet.
            listener.onAdFailed(new VivoAdError(errMsg, errorCode));
        }
    }

    /** What the ad's reports name it by: its position, the request and the token. */
    public static class TrackInfo {
        public String positionId;
        public String requestId = "";
        public String token = "";
    }
}
