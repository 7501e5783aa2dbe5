package ad.model;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;

import ad.banner.VivoAdManager2;
import app.ads.init.AdInitializer;
import app.ads.splash2.LaunchController;
import app.cdkey.dialog.ResponseRecord;
import app.util2.HandlerUtil;
import app.util2.LogUtils;

/**
 * Shows and closes the game's ads by name, through the ad managers (VivoAdManager2). An ad not
 * loaded yet is requested and shown once loaded; one requested before the ad SDK's init (the
 * managers wait for it) that is still not loaded LOAD_TIMEOUT later is cleared from the managers
 * and ends as failed. Each ad's outcome reaches the game as the ResponseRecord its AdInfo posts.
 */
public class AdController {

    private static final String TAG = "AdController";
    /** How long an ad asked for may take to load before it is given up. */
    public static final long LOAD_TIMEOUT = 10000L;

    /**
     * Created eagerly, so getController always returns this one instance.
     */
    private static final AdController controller = new AdController();

    private boolean initialised;
    // the ads asked for and not loaded yet, with their timeouts
    private final HashMap<AdInfo, Runnable> pendingAds = new HashMap<>();

    public static AdController getController() {
        return controller;
    }

    /** Starts the ad managers (once). */
    public void init() {
        // Guards against registering with EventBus twice.
        if (initialised) {
            return;
        }
        initialised = true;
        VivoAdManager2.getInstance().init();
        // Registering lets onAdEvent get the ResponseRecords that AdInfo posts.
        EventBus.getDefault().register(this);
    }

    private VivoAdManager2 managers() {
        // Every use of the managers starts them first, so callers need not call init.
        init();
        return VivoAdManager2.getInstance();
    }

    /**
     * The app's start: the ad SDK's part is started, AdManager gets the application; the launch ads'
     * switch is read from the remote config.
     */
    public void applicationOnCreate(Application application) {
        AdInitializer.getInstance().start(application);
        AdManager.getInstance().init(application);
        LaunchController.initConfig();
    }

    public void applicationAttachBaseContext(Application application, Context context) {
    }

    public void activityOnCreate(Activity activity) {
    }

    public void activityOnResume(Activity activity) {
    }

    public void activityOnPause(Activity activity) {
    }

    public void handleActivityDestroy(Activity activity) {
    }

    /** Opens the ad of that name at the given size and place (the views that take them read them). */
    public void showAd(String name, int width, int height, int x, int y) {
        AdInfo adInfo = AdManager.getInstance().getAdInfo(name);
        if (adInfo != null) {
            // Stored as text in the ad's extras, where getExtraValue lets them win over the
            // config's sizes.
            adInfo.putExtraValue("width", String.valueOf(width));
            adInfo.putExtraValue("height", String.valueOf(height));
            adInfo.putExtraValue("x", String.valueOf(x));
            adInfo.putExtraValue("y", String.valueOf(y));
        }
        openAd(name);
    }

    /**
     * Opens the ad of that name: shown at once when loaded, else requested and shown once loaded. A
     * name the ad config does not hold ends at once as failed.
     */
    public void openAd(String name) {
        AdInfo adInfo = AdManager.getInstance().getAdInfo(name);
        if (adInfo == null) {
            // A fresh AdInfo carrying only the name lets the game still get an ended, failed event
            // under that name.
            AdInfo unknown = new AdInfo();
            unknown.putParam("name", name);
            unknown.reportError("open", "no such ad in the ad config", "", "");
            return;
        }
        if (adInfo.getStatus() == AdInfo.STATUS_LOADED) {
            managers().openAD(adInfo, AdManager.getInstance().getAdHost(adInfo));
            return;
        }
        // An ad already waited for is not requested again. It is shown once, when it loads.
        if (pendingAds.containsKey(adInfo)) {
            return;
        }
        final AdInfo requested = adInfo;
        Runnable timeout = new Runnable() {
            @Override
            public void run() {
                // Remove returns null once a loaded or ended event or closeAd has taken the entry,
                // so a late timeout does nothing.
                if (pendingAds.remove(requested) != null) {
                    LogUtils.logD(TAG, "not loaded in time: " + requested.getInfo());
                    managers().clearTimeOutAd(requested);
                    requested.reportError("load", "timeout", "", "");
                }
            }
        };
        pendingAds.put(adInfo, timeout);
        // The timer is set only while the SDK's init has not succeeded. After that, a pending ad
        // waits for its loaded or ended event with no time limit.
        if (!AdInitializer.getInstance().isInitSuccess()) {
            HandlerUtil.postDelayed(timeout, LOAD_TIMEOUT);
        }
        // The status is set to requesting before the load starts.
        adInfo.startRequest();
        managers().loadAD(adInfo);
    }

    /** An ad asked for is loaded: it is shown; one that ended (failed) is no longer waited for. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdEvent(ResponseRecord record) {
        if (record.getEvent() != AdInfo.EVENT_LOADED && record.getEvent() != AdInfo.EVENT_END) {
            return;
        }
        AdInfo adInfo = AdManager.getInstance().getAdInfo(record.getName());
        // Only ads waited for through openAd are shown here. A loaded event for any other ad is
        // ignored.
        Runnable timeout = adInfo == null ? null : pendingAds.remove(adInfo);
        if (timeout == null) {
            return;
        }
        // Removing a callback that was never posted does nothing.
        HandlerUtil.getHandler().removeCallbacks(timeout);
        // An ended ad only stops being waited for.
        if (record.getEvent() == AdInfo.EVENT_LOADED) {
            managers().openAD(adInfo, AdManager.getInstance().getAdHost(adInfo));
        }
    }

    /** Whether the ad of that name is loaded and can be shown at once. */
    public boolean isAdReady(String name) {
        AdInfo adInfo = AdManager.getInstance().getAdInfo(name);
        return adInfo != null && adInfo.getStatus() == AdInfo.STATUS_LOADED;
    }

    public void closeAd(String name) {
        AdInfo adInfo = AdManager.getInstance().getAdInfo(name);
        if (adInfo == null) {
            LogUtils.logD(TAG, "closeAd: no such ad " + name);
            return;
        }
        // Closing a pending ad stops the wait, so it is not shown when it loads.
        Runnable timeout = pendingAds.remove(adInfo);
        if (timeout != null) {
            HandlerUtil.getHandler().removeCallbacks(timeout);
        }
        managers().closeAD(adInfo);
    }

    /** The height in pixels of the banner of that name on the screen; 0 when none is shown. */
    public int getBannerHeight(String name) {
        AdInfo adInfo = AdManager.getInstance().getAdInfo(name);
        // An unknown name gives 0, the same as when no banner is shown.
        return adInfo == null ? 0 : managers().getBannerHeight(adInfo);
    }

    /** The game came back to the front (the ads shown then are the ad managers'). */
    public void onAppResumed() {
        LogUtils.logD(TAG, "onAppResumed");
    }
}
