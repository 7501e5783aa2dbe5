package com.vivo.mobilead.unified.nativead;

import android.content.Context;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.click.ItemLoadListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.AdLoadItem;

/**
 * A native express ad of one source. Its load result goes to its loader (setListener), which tells the
 * failure by onAdFailedCallback; loaded on its own, a failure reaches its listener at once.
 */
public abstract class BaseNativeExpressAd {
    protected Context context;
    protected AdParams adParams;
    protected UnifiedVivoNativeExpressAdListener listener;
    protected VivoNativeExpressView expressView;
    private ItemLoadListener loadListener;
    private int errorCode;

    public BaseNativeExpressAd(Context context, AdParams adParams) {
        this.context = context;
        this.adParams = adParams;
    }

    public void setListener(ItemLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void setAdListener(UnifiedVivoNativeExpressAdListener listener) {
        this.listener = listener;
    }

    protected void handleLoadResult(AdLoadItem adLoadItem) {
        errorCode = adLoadItem.getCode();
        if (loadListener != null) {
            loadListener.onItemLoaded(adLoadItem);
        } else if (!adLoadItem.isSuccess() && listener != null) {
            listener.onAdFailed(new VivoAdError(adLoadItem.getErrorMessage(), errorCode));
        }
    }

    public abstract void loadAd();

    public abstract void loadAd(AdItem adItem, long adLoadSuc);

    public void onAdRequestTimeout(long timeOut) {
    }

    public void onAdFailedCallback(String errMsg) {
        if (listener != null) {
            listener.onAdFailed(new VivoAdError(errMsg, errorCode));
        }
    }
}
