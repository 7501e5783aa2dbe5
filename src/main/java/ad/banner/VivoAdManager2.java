/*
 * Routes ad requests to one of seven format managers, chosen by comparing the ad type string of
 * each request. The managers are created in init(), which also forwards lifecycle events of the
 * current activity to them and registers the SDK init callback. Until the SDK reports success,
 * loadAD keeps requests in adParamMap keyed by ad id, and openSplash keeps one pending splash in
 * splashParam. The init success callback then loads the pending splash first and the queued ads
 * after it. init() must run before any method that calls a manager, because the manager fields
 * stay null until then.
 */
package ad.banner;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import app.core.bridge.AppBridge;
import app.util2.LogUtils;
import ad.model.AdConfig;
import ad.model.AdHost;
import ad.model.AdInfo;
import ad.model.AdManager;
import app.ads.init.AdInitializer;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class VivoAdManager2 {

    public static String TAG = StringDecoder.decode(new byte[]{}, 151);

    /**
     * Single shared instance, created on the first getInstance call; creating it does not call
     * init().
     */
    private static VivoAdManager2 mInstance;

    public static VivoAdManager2 getInstance() {

        if (mInstance == null) {
            mInstance = new VivoAdManager2();
        }

        return mInstance;
    }

    /**
     * These manager references are assigned only in init(); the one exception is
     * mVivoNativeMAgent, which the four-argument openSplash creates when it is still null.
     */
    private SplashAdController mVivoSplashAgent;
    private NativeExpressAdManager mVivoNativeMAgent;
    private InterstitialAdManager mVivoPlaqueAgent;
    private RewardVideoController mVivoVideoAgent;
    private NativeAdManager mVivoNativeAgent;
    private IconAdManager mVivoIconAgent;
    private BannerManager mVivoAgent;

    private final int RESUME = 1;
    private boolean isFirstSplash = true;
    /**
     * At most one splash waits for SDK init; a second openSplash before success replaces the
     * first, and the callback sets this back to null after using it.
     */
    private AdInfo splashParam;
    // Ads requested before the SDK finished initializing, keyed by ad id
    private Map<String, AdInfo> adParamMap = new HashMap<>();

    /**
     * Removes the queued request under the same key loadAD uses, String.valueOf(getAdId()), so a
     * request that timed out is not replayed after init. Every manager is then told to drop it;
     * the interstitial and video managers do this through removeAd.
     */
    public void clearTimeOutAd(final AdInfo param) {
        adParamMap.remove(String.valueOf(param.getAdId()));
        mVivoAgent.clearTimeOutAd(param);
        mVivoSplashAgent.clearTimeOutAd(param);
        mVivoNativeAgent.clearTimeOutAd(param);
        mVivoNativeMAgent.clearTimeOutAd(param);
        mVivoIconAgent.clearTimeOutAd(param);
        mVivoPlaqueAgent.removeAd(param);
        mVivoVideoAgent.removeAd(param);
    }

    /**
     * Only four type branches exist, and the banner, interstitial, video and icon managers handle
     * them; a type matching none of them is ignored without a log.
     */
    public void closeAD(final AdInfo param) {
        String adType = param.getAdType();
        Log.i(StringDecryptor.decode(new byte[]{}, 71), TAG + StringDecryptor.decode(new byte[]{}, 47)
                + adType + StringDecryptor.decode(new byte[]{}, 209) + param.getInfo());

        if (adType.equals(StringDecryptor.decode(new byte[]{}, 141))) {
            mVivoAgent.closeBanner(param);
        } else if (adType.equals(StringDecryptor.decode(new byte[]{}, 106))
                || adType.equals(StringDecoder.decode(new byte[]{}, 146))) {
            mVivoPlaqueAgent.dismissAd(param);
        } else if (adType.equals(StringDecoder.decode(new byte[]{}, 24))) {
            mVivoVideoAgent.finishAd(param);
        } else if (adType.equals(StringDecryptor.decode(new byte[]{}, 35))) {
            mVivoIconAgent.closeIconAd(param);
        }
    }

    /**
     * Starts SDK init only when it has not already succeeded. Queued ads are replayed only by the
     * callback that init() registers.
     */
    public void initSDK(final AdConfig param) {
        if (!AdInitializer.getInstance().isInitSuccess()) {
            String appId = param.getAppId();
            AdInitializer.getInstance().init(AdManager.getInstance().getApplication(), appId);
        }
    }

    /**
     * Calling this again replaces all managers and registers another lifecycle listener, so it is
     * meant to run once. It returns true in every case.
     */
    public boolean init() {
        mVivoAgent = new BannerManager();
        mVivoNativeAgent = new NativeAdManager();
        mVivoNativeMAgent = new NativeExpressAdManager();
        mVivoIconAgent = new IconAdManager();
        mVivoSplashAgent = new SplashAdController();
        mVivoPlaqueAgent = new InterstitialAdManager();
        mVivoVideoAgent = new RewardVideoController();
        AppBridge.getInstance().getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                // Only the activity that AppBridge reports as current drives onResume, onPause and
                // onDestroy; events from other activities are ignored.
                if (AppBridge.getInstance().getCurrentActivity() == activity) {
                    onResume();
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                if (AppBridge.getInstance().getCurrentActivity() == activity) {
                    onPause();
                }
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                if (AppBridge.getInstance().getCurrentActivity() == activity) {
                    onDestroy();
                }
            }
        });

        // The callback replays waiting work in a fixed order: first the pending splash, then the
        // queued ads.
        AdInitializer.getInstance().setInitCallback(new AdInitializer.InitCallback2() {
            @Override
            public void onSuccess() {
                if (splashParam != null) {
                    // The stored type picks the splash controller, with a null host, or the native
                    // express manager's loadMsg.
                    if (TextUtils.equals(splashParam.getAdType(), StringDecoder.decode(new byte[]{}, 59))) {
                        mVivoSplashAgent.loadSplash(splashParam.getPositionId(), splashParam, null);
                    } else {
                        mVivoNativeMAgent.loadMsg(splashParam);
                    }

                    splashParam = null;
                }

                // Load the ads that were queued while the SDK was initializing
                for (Map.Entry<String, AdInfo> param : adParamMap.entrySet()) {
                    AdInfo entry = param.getValue();
                    if (entry != null) {
                        loadAD(entry);
                    }
                }
                // The map is cleared after replay so that a later success callback does not load
                // the same requests again.
                adParamMap.clear();
            }
        });

        return true;
    }

    /**
     * A null request is dropped. Before init succeeds, requests are queued by ad id, so a later
     * request with the same id replaces an earlier one. For example, two loads with id 5 before
     * init lead to one load of the second request.
     */
    public void loadAD(final AdInfo param) {
        if (param == null) {
            return;
        }

        if (!AdInitializer.getInstance().isInitSuccess()) {
            Log.i(StringDecoder.decode(new byte[]{}, 176), TAG + StringDecryptor.decode(new byte[]{}, 59)
                    + param.getAdType());

            adParamMap.put(String.valueOf(param.getAdId()), param);
            return;
        }
        String adType = param.getAdType();

        Log.i(StringDecryptor.decode(new byte[]{}, 183), TAG + StringDecoder.decode(new byte[]{}, 148) + adType);

        if (adType.equals(StringDecryptor.decode(new byte[]{}, 125))) {
            // This type finishes at once: the request is marked loaded and ready without any
            // manager being called.
            param.onLoaded();
            param.onReady();
        } else if (adType.equals(StringDecoder.decode(new byte[]{}, 74))) {
            mVivoAgent.loadBanner(param);
        } else if (adType.equals(StringDecoder.decode(new byte[]{}, 224))
                || adType.equals(StringDecoder.decode(new byte[]{}, 104))
                || adType.equals(StringDecoder.decode(new byte[]{}, 47))) {
            // Three different type strings share the native manager.
            mVivoNativeAgent.loadAD(param);
        } else if (adType.equals(StringDecoder.decode(new byte[]{}, 210))
                || adType.equals(StringDecoder.decode(new byte[]{}, 162))) {
            mVivoNativeMAgent.loadMsg(param);
        } else if (adType.equals(StringDecryptor.decode(new byte[]{}, 69))
                || adType.equals(StringDecoder.decode(new byte[]{}, 59))) {
            mVivoPlaqueAgent.loadAd(param);
        } else if (adType.equals(StringDecryptor.decode(new byte[]{}, 9))) {
            mVivoVideoAgent.loadAd(param);
        } else if (adType.equals(StringDecryptor.decode(new byte[]{}, 112))) {
            // A type matching no branch falls through, and nothing is loaded or reported.
            mVivoIconAgent.loadIconAD(param);
        }
    }

    /**
     * Unlike loadAD, this method has no null check on param and does not wait for SDK init.
     */
    public void openAD(final AdInfo param, AdHost adHost) {

        String adType = param.getAdType();

        Log.i(StringDecryptor.decode(new byte[]{}, 205), TAG + StringDecoder.decode(new byte[]{}, 158)
                + adType + StringDecryptor.decode(new byte[]{}, 163) + param.getInfo());

        if (adType.equals(StringDecryptor.decode(new byte[]{}, 186))) {
            // Two splash-style types split here: one goes to the native express manager's
            // openSplash, the other loads through the splash controller with the given host.
            mVivoNativeMAgent.openSplash(param, adHost);
        } else if (adType.equals(StringDecryptor.decode(new byte[]{}, 216))) {
            mVivoSplashAgent.loadSplash(param.getPositionId(), param, adHost);
        } else if (adType.equals(StringDecryptor.decode(new byte[]{}, 187))) {
            mVivoAgent.openBanner(param, adHost);
        } else if (adType.equals(StringDecoder.decode(new byte[]{}, 180))
                || adType.equals(StringDecoder.decode(new byte[]{}, 184))) {
            mVivoPlaqueAgent.showAd(param, adHost);
        } else if (adType.equals(StringDecryptor.decode(new byte[]{}, 5))) {
            mVivoVideoAgent.showAd(param, adHost);
        } else if (adType.equals(StringDecryptor.decode(new byte[]{}, 32))) {
            mVivoIconAgent.openIconAd(param, adHost);
        }
    }

    public int getBannerHeight(final AdInfo param) {
        return mVivoAgent.getBannerHeight(param);
    }

    /**
     * Only the video, splash, native and native express managers receive resume and pause; the
     * banner, interstitial and icon managers are not notified.
     */
    public void onResume() {
        LogUtils.logD(StringDecryptor.decode(new byte[]{}, 187), TAG + StringDecoder.decode(new byte[]{}, 246));
        mVivoVideoAgent.onResume();
        mVivoSplashAgent.onResume();
        mVivoNativeAgent.onResume();
        mVivoNativeMAgent.onResume();
    }

    public void onPause() {
        LogUtils.logD(StringDecryptor.decode(new byte[]{}, 156), TAG + StringDecoder.decode(new byte[]{}, 131));
        mVivoVideoAgent.onPause();
        mVivoSplashAgent.onPause();
        mVivoNativeAgent.onPause();
        mVivoNativeMAgent.onPause();
    }

    /**
     * Only the native and icon managers are torn down when the current activity is destroyed.
     */
    public void onDestroy() {
        mVivoNativeAgent.onDestroy();
        mVivoIconAgent.onDestroy();
    }

    /**
     * The result is taken as is from the video manager's isSkippable answer.
     */
    public boolean onBackPressed() {
        return mVivoVideoAgent.isSkippable();
    }

    /**
     * The second argument is not read. Before init succeeds, the request is stored as the pending
     * splash, given one extra parameter, and init is started with its own app id. The success
     * callback then loads it with a null host. After init, it opens through openAD with the host
     * that AdManager gives for it.
     */
    public void openSplash(final AdInfo param, String value) {
        if (!AdInitializer.getInstance().isInitSuccess()) {
            splashParam = param;
            splashParam.putParam(StringDecryptor.decode(new byte[]{}, 132), StringDecryptor.decode(new byte[]{}, 140));
            AdInitializer.getInstance().init(AdManager.getInstance().getApplication(), splashParam.getAppId());
        } else {
            openAD(param, AdManager.getInstance().getAdHost(param));
        }
    }

    /**
     * Builds a request from the four arguments plus two fixed entries, so callers that have no
     * AdInfo can still open a splash.
     */
    public void openSplash(String splashId, String appId, String errorCode, String callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 12), splashId);
        params.put(StringDecoder.decode(new byte[]{}, 212), appId);
        params.put(StringDecoder.decode(new byte[]{}, 35), errorCode);
        params.put(StringDecryptor.decode(new byte[]{}, 148), callback);

        params.put(StringDecoder.decode(new byte[]{}, 146), StringDecoder.decode(new byte[]{}, 171));
        params.put(StringDecryptor.decode(new byte[]{}, 49), StringDecoder.decode(new byte[]{}, 55));
        AdInfo param = new AdInfo(params);

        // Before init, this request becomes the pending splash, replacing any earlier one, and
        // init is started with the given app id.
        if (!AdInitializer.getInstance().isInitSuccess()) {
            splashParam = param;
            AdInitializer.getInstance().init(AdManager.getInstance().getApplication(), appId);
            return;
        }

        // The callback argument chooses the splash controller or the native express manager. Only
        // the latter is created here when missing; the splash controller branch relies on init()
        // having run already.
        if (callback.equals(StringDecryptor.decode(new byte[]{}, 216))) {
            mVivoSplashAgent.loadSplash(splashId, param, null);
        } else {
            if (mVivoNativeMAgent == null) {
                mVivoNativeMAgent = new NativeExpressAdManager();
            }
            mVivoNativeMAgent.loadMsg(param);
        }
    }
}
