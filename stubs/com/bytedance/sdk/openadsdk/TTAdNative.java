package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

/** Stand-in for the Pangle ad SDK's ad loader (see TTAdSdk): an express ad load is answered, on the main thread, with no ad. */
public class TTAdNative {

    public void loadNativeExpressAd(AdSlot slot, final NativeExpressAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Pangle reports no ad through onError instead.
                listener.onNativeExpressAdLoad(Collections.<TTNativeExpressAd>emptyList());
            }
        });
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }
}
