package com.vivo.mobilead.unified.nativead;

import android.content.Context;

import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.click.ItemLoadListener;
import com.vivo.mobilead.parser.AdErrorCodes;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.AdLoadItem;
import com.vivo.mobilead.util.AdLoadTask;

import java.util.List;

/**
 * Loads the SDK's own native express ad for a position (AdLoadTask) and tells its load listener the
 * result; a loaded ad is shown in a VivoNativeExpressView, a failure told by onAdFailedCallback.
 */
public class NativeExpressAdLoader {
    private final Context context;
    private final AdParams adParams;
    private final UnifiedVivoNativeExpressAdListener listener;
    private ItemLoadListener loadListener;
    private long timeout;
    private int errorCode;

    public NativeExpressAdLoader(Context context, AdParams adParams, UnifiedVivoNativeExpressAdListener listener) {
        this.context = context;
        this.adParams = adParams;
        this.listener = listener;
    }

    public void setLoadListener(ItemLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void loadAd() {
        AdLoadTask.create().setUnitId(adParams.getPositionId()).setTimeout(timeout).setListener(new AdLoadTask.AdLoadListener() {
            @Override
            public void onAdsLoaded(List<AdItem> adItems) {
                loadAd(adItems.get(0), System.currentTimeMillis());
            }

            @Override
            public void onError(AdError error) {
                errorCode = error.getErrorCode();
                notifyLoaded(new AdLoadItem().setErrorCode(errorCode).setErrorMessage(error.getErrorMsg()).setSuccess(false));
            }
        }).run();
    }

    public void loadAd(AdItem adItem, long adLoadSuc) {
        listener.onAdReady(new VivoNativeExpressView(context));
        notifyLoaded(new AdLoadItem().setSuccess(true));
    }

    private void notifyLoaded(AdLoadItem adLoadItem) {
        if (loadListener != null) {
            loadListener.onItemLoaded(adLoadItem.setSdkVersion(AdErrorCodes.SdkVersion.PRIMARY_SOURCE));
        }
    }

    public void onAdRequestTimeout(long timeOut) {
        this.timeout = timeOut;
    }

    public void onAdFailedCallback(String errMsg) {
        listener.onAdFailed(new VivoAdError(errMsg, errorCode));
    }
}
