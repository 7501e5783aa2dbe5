package app.ads.init;

import android.app.Application;
import android.text.TextUtils;

import com.vivo.httpdns.HttpDnsSDKService;
import com.vivo.mobilead.data.RecordStore;
import com.vivo.mobilead.lifecycle.ActionManager;
import com.vivo.mobilead.manager.ActivityTracker;
import com.vivo.mobilead.manager.AdConfigManager;
import com.vivo.mobilead.manager.AdModelManager;
import com.vivo.mobilead.model.AdDetail;
import com.vivo.mobilead.request.ModelFetchTask;
import com.vivo.mobilead.request.ResultListener;
import com.vivo.mobilead.util.AntiFraudManager;
import com.vivo.mobilead.util.DeviceInfoCache;
import com.vivo.mobilead.util.DeviceUtils2;
import com.vivo.mobilead.util.PrivacyController;
import com.vivo.mobilead.util.TaskExecutor;

import app.crypto.StringDecryptor;
import app.util2.LogUtils;

/**
 * Starts the ad SDK. With the app (start): its activity tracker, settings, anti-fraud, privacy
 * control, device info, the device values its requests send, its report store and HttpDNS under the
 * accounts its requests resolve by. Once, with the app id of the game's ad config (init): the
 * activity callbacks of its install popup (ActionManager) and the ad model fetch, whose model
 * AdModelManager keeps. Ads asked for before init wait for its callback.
 */
public class AdInitializer {
    private static final String TAG = "AdInitializer";
    private static final AdInitializer instance = new AdInitializer();

    /** Told when the SDK has started. */
    public interface InitCallback2 {
        void onSuccess();
    }

    /**
     * Set only by init and never cleared: once true, every later init returns at once.
     */
    private boolean initSuccess;
    private long initTime;
    private String appId = "";
    private InitCallback2 initCallback;

    public static AdInitializer getInstance() {
        return instance;
    }

    /** The SDK's part of the app's start (AdController.applicationOnCreate). */
    public void start(Application application) {
        ActivityTracker.getInstance().init(application);
        AdConfigManager.getInstance().init(application);
        AntiFraudManager.getInstance().initAntiFraud(application);
        PrivacyController.getInstance().setCustomController(null);
        DeviceInfoCache.getInstance().init(application);
        DeviceUtils2.init(application);
        RecordStore.getInstance().init(application);
        HttpDnsSDKService.init(application, StringDecryptor.decrypt2(new byte[]{}, 60));
        // HttpDNS is set up once for each account its requests resolve by.
        HttpDnsSDKService.init(application, StringDecryptor.decrypt2(new byte[]{}, 201));
    }

    public void init(Application application, String appId) {
        if (initSuccess) {
            return;
        }
        // Returning here leaves initSuccess false, so a later config that has an app id can still
        // start the SDK.
        if (application == null || TextUtils.isEmpty(appId)) {
            LogUtils.logD(TAG, "no app id, the ad SDK is not started");
            return;
        }
        this.appId = appId;
        ActionManager.getInstance().registerLifecycleCallbacks(application);
        // The model is fetched on another thread. init does not wait for it, so the SDK counts as
        // started before AdModelManager holds a model.
        TaskExecutor.submit(new ModelFetchTask(appId, new ResultListener() {
            @Override
            public void notifyResult(AdDetail detail) {
                AdModelManager.getInstance().setAdDetail(detail);
            }

            @Override
            public void notifyResult(int code, String message) {
                // A failed fetch is only logged, and init still counts as done.
                LogUtils.logD(TAG, "no ad model: " + code + " " + message);
            }
        }));
        initTime = System.currentTimeMillis();
        initSuccess = true;
        LogUtils.logD(TAG, "ad SDK started, app id " + appId);
        // The callback is told only here, so one set after init has succeeded is never called.
        if (initCallback != null) {
            initCallback.onSuccess();
        }
    }

    public boolean isInitSuccess() {
        return initSuccess;
    }

    /**
     * 0 until init succeeds, then the wall-clock time of the success in milliseconds.
     */
    public long getInitTime() {
        return initTime;
    }


    public void setInitCallback(InitCallback2 initCallback) {
        this.initCallback = initCallback;
    }
}
