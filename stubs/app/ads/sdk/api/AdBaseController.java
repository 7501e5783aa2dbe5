package app.ads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import adsdk.mobile.core.internal.util.AdLog;
import app.ads.sdk.core.loader.AdRequestFactory;
import app.ads.sdk.core.util.AdErrorCodes;

/**
 * Stand-in for the base of the third ad platform's ad classes (the banner of app/ads/banner, the
 * splash of app/ads/splash, the loader of ad/loader2), an ad service whose SDK is not in this build
 * and that no registry serves. As the SDK does, it makes the ad through the platform's factory on
 * the main thread's next turn, so that calls made before wait in the subclass; the ads it makes
 * answer that no ad came.
 */
public abstract class AdBaseController {
    protected volatile Object adDelegate;
    private volatile boolean ready;
    private volatile boolean valid = true;

    public void initAd(Context context, String posId) {
        initAdWithToken(context, posId, null);
    }

    public void initAdWithToken(final Context context, final String posId, final String token) {
        if (context == null || TextUtils.isEmpty(posId)) {
            AdLog.error("context or posId is empty");
            valid = false;
            notifyError(AdErrorCodes.BAD_PARAMS);
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            Object ad = createAd(context, new AdRequestFactory(this), posId, token, null);
            adDelegate = ad;
            ready = true;
            if (ad != null) bindView(ad);
        });
    }

    public boolean isEnvironmentValid() {
        if (!valid) AdLog.error("the ad was not made: its context or posId was empty");
        return valid;
    }

    public boolean isAdReady() {
        return ready;
    }

    public void logNotReady(String method) {
        AdLog.error(method + ": the ad was not made");
    }

    public void notifyError(int code) {
        onAdError(code);
    }

    public abstract Object createAd(Context context, AdRequestFactory factory, String posId, String token, String extra);

    public abstract void bindView(Object ad);

    public abstract void onAdError(int errorCode);
}
