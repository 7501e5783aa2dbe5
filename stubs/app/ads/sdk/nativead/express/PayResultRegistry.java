package app.ads.sdk.nativead.express;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

import ad.config.AdConfig;
import app.ads.sdk.core.util.AdErrorCodes;
import app.video.player.model.error.AdErrorInfo;

/**
 * Stand-in for the third ad platform's loader of native express ads (see
 * app.ads.sdk.api.AdBaseController): a load answers its listener, on the main thread's next turn,
 * that no ad came.
 */
public class PayResultRegistry {
    private final PayOrderListener listener;

    public PayResultRegistry(Context context, LayoutParams size, String posId, PayOrderListener listener) {
        this.listener = listener;
    }

    public PayResultRegistry(Context context, LayoutParams size, String posId, PayOrderListener listener, String token) {
        this(context, size, posId, listener);
    }

    public void setAdConfig(AdConfig config) {
    }

    public void loadAd(int count) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(AdErrorCodes.toErrorInfo(AdErrorCodes.NO_AD)));
    }

    public interface PayOrderListener {
        void onADLoaded(List<AdSource> ads);

        void onRenderFail(AdSource ad);

        void onRenderSuccess(AdSource ad);

        void onADExposure(AdSource ad);

        void onADClicked(AdSource ad);

        void onADClosed(AdSource ad);

        void onADLeftApplication(AdSource ad);

        void onNoAD(AdErrorInfo error);
    }
}
