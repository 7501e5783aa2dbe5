/*
 * Drives one banner ad through the base controller. Each constructor stores the view and listener
 * and builds the bridge, and the Activity constructors then start initialization by token or by
 * plain position id. createAd has the factory build a banner tied to this view and bridge.
 * bindView pushes the stored policy, refresh interval, size and params onto the instance. loadAd
 * calls made before the ad is ready are counted and replayed in bindView, and error codes reach
 * the listener as error info.
 */
package app.ads.banner;

import android.app.Activity;
import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

import app.ads.sdk.api.AdBaseController;
import ad.loader2.AdParams2;
import ad.config.ConfirmPolicy;
import app.ads.sdk.core.loader.AdRequestFactory;
import app.ads.sdk.core.loader.AdInstance;
import app.ads.sdk.core.spec.AdSpec;
import app.ads.sdk.core.util.AdErrorCodes;

public class BannerController extends AdBaseController{
    public final BannerBridge bridge;
    public volatile AdParams2 adParams;
    /**
     * Counts loadAd calls made while the ad was not ready; bindView drains it with getAndSet(0),
     * so three early calls become three loads.
     */
    public AtomicInteger pendingLoads = new AtomicInteger(0);

    /**
     * Kept here until an instance exists, then re-applied in bindView through
     * applyRefreshInterval.
     */
    public int refreshInterval = 30;
    public ConfirmPolicy adConfig;
    public AdSpec adSize;
    public BannerListener listener;
    public BannerView view;

    public BannerController(Activity activity, BannerView view, String posId, String positionKey, BannerListener listener) {
        this(view, listener);
        initAdWithToken(activity, posId, positionKey);
    }

    public BannerController(Activity activity, BannerView view, String posId, BannerListener listener) {
        this(view, listener);
        initAd(activity, posId);
    }

    public BannerController(BannerView view, BannerListener listener) {
        this.listener = listener;
        this.view = view;
        this.bridge = new BannerBridge(listener);
    }

    /**
     * Stores the value first so bindView can apply it later; when a delegate already exists, the
     * value is also applied at once.
     */
    public void applyRefreshInterval(int refreshInterval) {
        this.refreshInterval = refreshInterval;
        if (adDelegate != null) ((AdInstance) adDelegate).setRefreshInterval(refreshInterval);

    }

    @Override
    public Object createAd(Context context, AdRequestFactory factory, String posId, String positionKey, String description) {
        return factory.createBanner(view, (Activity) context, posId, positionKey, description, bridge);
    }

    @Override
    public void onAdError(int errorCode) {
        if (listener != null) listener.onNoAD(AdErrorCodes.toErrorInfo(errorCode));
    }
    @Override
    public void bindView(Object object) {
        AdInstance instance = (AdInstance) object;
        // The policy is set only when both it and the delegate are non-null, so a null adConfig
        // leaves the instance's policy untouched.
        if (adConfig != null && adDelegate != null) ((AdInstance) adDelegate).setConfirmPolicy(adConfig);
        applyRefreshInterval(refreshInterval);
        if (adDelegate != null) ((AdInstance) adDelegate).setAdSpec(adSize);
        instance.setAdParams(adParams);
        // Replay loads that were requested before the ad was ready
        int replayCount = pendingLoads.getAndSet(0);
        while (replayCount-- > 0) {
            loadAd();
        }
    }
    public void loadAd() {
        // Returns before counting, so calls made in an invalid environment are neither queued nor
        // replayed.
        if (!isEnvironmentValid()) return;
        if (!isAdReady()) {
            pendingLoads.incrementAndGet();
        } else if (adDelegate != null) {
            ((AdInstance) adDelegate).loadAd();
        } else {
            // Reached when the ad reports ready but no delegate is set; the call is only logged,
            // not queued.
            logNotReady("loadAD");
        }
    }

    public void destroy() {
        // Without a delegate nothing is torn down, and the call is only logged.
        if (adDelegate != null) ((AdInstance) adDelegate).destroy();
        else logNotReady("destroy");
    }

    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if (adDelegate != null) ((AdInstance) adDelegate).onWindowFocusChanged(hasWindowFocus);
    }
}
