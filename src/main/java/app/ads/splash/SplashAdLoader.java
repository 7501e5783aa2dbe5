/*
 * Loads and shows a splash ad through the base controller, queueing requests made before the ad
 * instance exists. Fetch requests, container calls and settings are recorded in volatile fields.
 * When the instance is handed over, bindView applies size, timeout, payload, type, callback and
 * params. It then replays the container call, a pending refresh and a pending fetch, in that
 * order. A null container and SDK error codes both reach the listener as errors.
 */
package app.ads.splash;

import android.content.Context;
import android.view.ViewGroup;

import app.ads.sdk.api.AdBaseController;
import ad.loader2.AdParams2;
import app.ads.sdk.core.callback.AdNativeCallback;
import app.ads.sdk.core.loader.AdRequestFactory;
import app.ads.sdk.core.loader.AdInstanceHolder;
import app.ads.sdk.core.spec.AdSpec;
import app.ads.sdk.core.util.AdErrorCodes;
import adsdk.mobile.core.internal.util.AdLog;

@SuppressWarnings({"unused"})
public final class SplashAdLoader extends AdBaseController{

    // Consumed once in bindView, which calls refresh and then clears it.
    public volatile boolean pendingRefresh = false;



    // Last container given before the instance existed; a later call overwrites an earlier one,
    // and bindView replays it through showInContainer or preloadInContainer according to
    // pendingContainerSplash.
    public volatile ViewGroup container;
    public int adType;

    // Whether the queued fetch should also show the ad; read only while pendingFetch is true.
    public volatile boolean pendingSplash;
    private volatile boolean pendingContainerSplash;
    public volatile boolean pendingFetch;
    // Zero means unset, because bindView passes only nonzero timeouts to the instance.
    public volatile int timeout;
    public volatile AdSpec adSize;
    public volatile byte[] payload;

    public volatile AdParams2 adParams;
    public volatile SplashAdListener listener;

    public SplashAdLoader(Context context, String posId, SplashAdListener listener, int adType, String description) {
        this.listener = listener;
        this.adType = adType;
        initAdWithToken(context, posId, description);
    }

    public SplashAdLoader(Context context, String posId, SplashAdListener listener, int adType) {
        this.listener = listener;
        this.adType = adType;
        initAd(context, posId);
    }

    public SplashAdLoader(Context context, String posId, SplashAdListener listener) {
        this(context, posId, listener, 0);
    }

    public void requestAd() {
        fetchAdInner(false);
    }

    public void showInContainer(ViewGroup viewGroup) {
        dispatchContainer(viewGroup, true);
    }


    public void preloadInContainer(ViewGroup viewGroup) {
        dispatchContainer(viewGroup, false);
    }

    public void loadInContainer(ViewGroup viewGroup) {
        loadIntoContainer(viewGroup, false);
    }


    // Early calls keep a single queued fetch, and the last caller's show flag wins:
    // fetchAdInner(true) followed by requestAd() replays as fetchAd.
    public final void fetchAdInner(boolean show) {
        // Returns without queueing when the environment check fails.
        if (!isEnvironmentValid()) return;
        if (!isAdReady()) {
            pendingSplash = show;
            pendingFetch = true;
        } else {
            AdInstanceHolder container = (AdInstanceHolder) adDelegate;
            if (container == null) {
                logNotReady("fetchAdInner");
            } else if (show) {
                container.fetchAndShowAd();
            } else {
                container.fetchAd();
            }
        }
    }

    // A null container reports error 4001 and leaves any previously queued container in place.
    public final void dispatchContainer(ViewGroup viewGroup, boolean splash) {
        if (viewGroup == null) {
            AdLog.error("传入参数有误：传入container参数为空");
            notifyError(4001);
        } else if (adDelegate != null) {
            AdInstanceHolder ad = (AdInstanceHolder) adDelegate;
            if (splash) ad.showInContainer(viewGroup);
            else ad.preloadInContainer(viewGroup);
        } else {
            // This flag is kept apart from fetchAdInner's, so a later fetch does not change
            // whether the container is shown or preloaded.
            pendingContainerSplash = splash;
            container = viewGroup;
        }
    }

    // Without a delegate only the container is kept, not the splash flag, so the replay in
    // bindView follows pendingContainerSplash.
    public final void loadIntoContainer(ViewGroup viewGroup, boolean splash) {
        if (viewGroup == null) {
            AdLog.error("传入参数错误，container参数为空");
            notifyError(4001);
        } else if (adDelegate == null) {
            container = viewGroup;
        } else {
            AdInstanceHolder container = (AdInstanceHolder) adDelegate;
            if (splash) container.renderInContainer(viewGroup);
            else container.loadInContainer(viewGroup);
        }
    }

    @Override
    public void onAdError(int errorCode) {
        if (listener != null) listener.onNoAD(AdErrorCodes.toErrorInfo(errorCode));
    }

    @Override
    public Object createAd(Context context, AdRequestFactory factory, String posId, String positionKey, String description) {

        return factory.createSplash(context, posId, positionKey, description);
    }

    @Override
    public void bindView(Object object) {
        AdInstanceHolder instance = (AdInstanceHolder) object;

        // Apply settings that were made before the ad instance existed
        if (adSize != null) instance.setAdSpec(adSize);
        // Setting the size, timeout and payload only when they are present keeps the instance's
        // own values for anything left unset.
        if (timeout != 0) instance.setTimeout(timeout);

        if (payload != null) instance.setPayload(payload);
        instance.setAdType(adType);

        // A new callback with no members of its own is installed on each bound instance.
        instance.setCallback(new EmptyListener());
        instance.setAdParams(adParams);

        if (container != null) {
            if (pendingContainerSplash) showInContainer(container);
            else preloadInContainer(container);
        }

        if (pendingRefresh) {
            instance.refresh();
            // Cleared after use so that a later bindView does not refresh again.
            pendingRefresh = false;
        }
        if (pendingFetch) {
            if (pendingSplash) instance.fetchAndShowAd();
            else instance.fetchAd();
            // Cleared after use so that a later bindView does not fetch again.
            pendingFetch = false;
        }
    }

    private class EmptyListener implements AdNativeCallback {

    }

}
