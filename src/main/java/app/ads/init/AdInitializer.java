package app.ads.init;

import android.app.Application;
import android.text.TextUtils;

import com.vivo.mobilead.lifecycle.ActionManager;
import com.vivo.mobilead.manager.ActivityTracker;
import com.vivo.mobilead.manager.AdConfigManager;
import com.vivo.mobilead.util.AntiFraudManager;
import com.vivo.mobilead.util.DeviceInfoCache;
import com.vivo.mobilead.util.PrivacyController;

import app.util2.LogUtils;

/**
 * Starts the ad SDK once, with the app id of the game's ad config: its activity tracker, settings,
 * anti-fraud, privacy control, device info and the activity callbacks of its install popup
 * (ActionManager). Ads asked for before that wait for its callback.
 */
public class AdInitializer {
    private static final String TAG = "AdInitializer";
    private static final AdInitializer instance = new AdInitializer();

    /** Told when the SDK has started. */
    public interface InitCallback2 {
        void onSuccess();
    }

    private boolean initSuccess;
    private long initTime;
    private String appId = "";
    private InitCallback2 initCallback;

    public static AdInitializer getInstance() {
        return instance;
    }

    public void init(Application application, String appId) {
        if (initSuccess) {
            return;
        }
        if (application == null || TextUtils.isEmpty(appId)) {
            LogUtils.logD(TAG, "no app id, the ad SDK is not started");
            return;
        }
        this.appId = appId;
        ActivityTracker.getInstance().init(application);
        AdConfigManager.getInstance().init(application);
        AntiFraudManager.getInstance().initAntiFraud(application);
        PrivacyController.getInstance().setCustomController(null);
        DeviceInfoCache.getInstance().init(application);
        ActionManager.getInstance().registerLifecycleCallbacks(application);
        initTime = System.currentTimeMillis();
        initSuccess = true;
        LogUtils.logD(TAG, "ad SDK started, app id " + appId);
        if (initCallback != null) {
            initCallback.onSuccess();
        }
    }

    public boolean isInitSuccess() {
        return initSuccess;
    }

    public long getInitTime() {
        return initTime;
    }


    public void setInitCallback(InitCallback2 initCallback) {
        this.initCallback = initCallback;
    }
}
