package app.ads.sdk.core.loader;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import app.ads.sdk.api.AdBaseController;
import app.ads.sdk.core.callback.AdNativeCallback;
import app.ads.sdk.core.util.AdErrorCodes;

/**
 * Stand-in for the third ad platform's factory of ads (see AdBaseController): each ad it makes
 * answers its owner, on the main thread's next turn, that no ad came.
 */
public class AdRequestFactory {
    private final AdBaseController owner;

    public AdRequestFactory(AdBaseController owner) {
        this.owner = owner;
    }

    public AdInstance createBanner(ViewGroup container, Activity activity, String posId, String token, String extra, AdNativeCallback callback) {
        return new AdInstance(owner);
    }

    public AdInstanceHolder createSplash(Context context, String posId, String token, String extra) {
        return new AdInstanceHolder(owner);
    }

    public PayResultRegistry create(Context context, String posId, String token, String extra, AdNativeCallback callback) {
        return new PayResultRegistry(owner);
    }

    static void answerNoAd(AdBaseController owner) {
        new Handler(Looper.getMainLooper()).post(() -> owner.notifyError(AdErrorCodes.NO_AD));
    }
}
