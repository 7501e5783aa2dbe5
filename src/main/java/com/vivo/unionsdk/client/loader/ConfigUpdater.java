/*
 * Boots the SDK in two stages: init sets up config, crash reporting and activity tracking,
 * installs a hostname check, and asks ClientLoader to load the real ISdkClient. Meanwhile the
 * dynamic proxy from getProxyClient turns each call into a MethodInvoker held by SdkInitQueue.
 * When the loader reports ready, LoadCallback stores the loaded and degrade clients, reports load
 * timing, and runs initSdk on the UI thread. initSdk hands the queue the degrade client and the
 * merged configParams. One process-wide instance, reached through Holder, holds all of this shared
 * state.
 */
package com.vivo.unionsdk.client.loader;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.unionsdk.account.SdkConfig;
import com.vivo.unionsdk.activity.ActivityTracker;
import com.vivo.unionsdk.client.loader.invoke.MethodInvoker;
import com.vivo.unionsdk.client.loader.invoke.SdkInitQueue;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.dynamic.stability.CrashReporter;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.manifest.SdkCheck;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.ssl.CertHostnameVerifier;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.DoubleCallInterceptor;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

/**
 * 生命周期控制器
 */

public class ConfigUpdater {

    /**
     * Method names whose repeat calls DoubleCallInterceptor may drop inside the proxy; all of them
     * are also in miitMethods.
     */
    private static final Set<String> blockedMethods = new HashSet<>();

    private static final Set<String> miitMethods = new HashSet<>();

    static {
        blockedMethods.add(StringDecoder.decode(new byte[]{}, 164));
        blockedMethods.add(StringDecoder.decode(new byte[]{}, 197));
        blockedMethods.add(StringDecryptor.decrypt2(new byte[]{}, 233));

        // blockedMethods is filled just above, so copying it here makes miitMethods a superset of
        // it.
        miitMethods.addAll(blockedMethods);
        miitMethods.add(StringDecoder.decode(new byte[]{}, 18));
        miitMethods.add(StringDecoder.decode(new byte[]{}, 145));
        miitMethods.add(StringDecryptor.decrypt2(new byte[]{}, 104));
    }

    private Context appContext;
    private ISdkClient proxyClient;
    private ISdkClient loadedClient;
    private ISdkClient sdkClient;

    private ActivityTracker activityTracker;
    private SdkInitCallback initCallback;

    /**
     * Default app type until init copies it from VivoConfigInfo; the proxy passes it to SdkConfig
     * when it marks the state.
     */
    private int appType = 1;

    /**
     * Delegate for hosts that are not on the configured reject list; configureHostnameVerifier
     * wraps it.
     */
    private final HostnameVerifier hostnameVerifier = new CertHostnameVerifier(false);
    /**
     * Parameters for SdkInitQueue, filled from VivoConfigInfo in both init and initSdk and by
     * putConfigParam.
     */
    private final Map<String, String> configParams = new HashMap<>();
    /**
     * Receives each proxied call; initSdk later gives it the client, context and parameters
     * through its init method.
     */
    private final SdkInitQueue initQueue = new SdkInitQueue();

    /**
     * The tracker exists from construction but registers only in init, and collectActivities
     * discards it.
     */
    private ConfigUpdater() {
        activityTracker = new ActivityTracker();
    }

    public static ConfigUpdater getInstance() {
        return Holder.getInstance();
    }

    /**
     * Creates the proxy on the first call and returns the same instance afterwards; init calls
     * this so the proxy exists before loading starts.
     */
    public ISdkClient getProxyClient() {
        if (proxyClient == null) {
            proxyClient = createProxyClient();
        }
        return proxyClient;
    }

    // Proxy that queues every call until it is replayed on the loaded client
    private ISdkClient createProxyClient() {
        InvocationHandler handler = new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {

                // For a blocked name, DoubleCallInterceptor judges by the full generic signature
                // whether this call is a repeat; a dropped call returns null and never reaches the
                // queue.
                if (blockedMethods.contains(method.getName())) {
                    if (DoubleCallInterceptor.intercept(method.toGenericString())) {
                        LOG.e(StringDecoder.decode(new byte[]{}, 207), StringDecoder.decode(new byte[]{}, 73) + method.toGenericString());
                        return null;
                    }
                }
                LOG.d(StringDecryptor.decrypt2(new byte[]{}, 35), StringDecoder.decode(new byte[]{}, 231) + method.toGenericString()
                        + StringDecryptor.decrypt2(new byte[]{}, 158) + Helpers.isDynamicEnv());
                String methodName = method.getName();
                // One specific method name marks the SDK state as passed, using the current
                // appType, before the call is queued.
                if (TextUtils.equals(StringDecoder.decode(new byte[]{}, 236), methodName)) {
                    SdkConfig.getInstance().setState(true, appType);
                }
                if (miitMethods.contains(method.getName())) {
                    // Relies on appContext, which only init sets.
                    Device.getDeviceAvalidIds(appContext);
                }

                // The call is queued whether or not the real client is loaded; loadedClient only
                // decides whether a warning is logged.
                MethodInvoker invoker = new MethodInvoker(method, args);
                initQueue.enqueue(invoker);

                if (loadedClient == null) {
                    LOG.w(StringDecryptor.decrypt2(new byte[]{}, 214), StringDecryptor.decrypt2(new byte[]{}, 87) + method.toGenericString());
                }
                // Callers always get null back; the proxy never returns a result from the real
                // client.
                return null;
            }
        };

        // The proxy implements only ISdkClient and is defined in this class's own loader.
        return (ISdkClient) Proxy.newProxyInstance(ConfigUpdater.class.getClassLoader(),
                new Class[]{ISdkClient.class},
                handler);
    }

    /**
     * Returns the client from the loader's getDegradeClient, stored in onClientReady; it is null
     * until then.
     */
    public ISdkClient getCrashReporter() {
        return sdkClient;
    }

    /**
     * Before onClientReady this is the loader of ConfigUpdater itself; afterwards it is the loader
     * that defined the loaded client.
     */
    public ClassLoader getClientClassLoader() {
        if (loadedClient == null) {
            return ConfigUpdater.class.getClassLoader();
        }
        return loadedClient.getClass().getClassLoader();
    }

    /**
     * Installs a process-wide default HostnameVerifier for HttpsURLConnection, but only when a
     * switch config does not equal a fixed value and the app's package name occurs inside the
     * configured package string. For example, if the package config is left at its empty default,
     * contains fails and nothing is installed. Any exception is logged and leaves the existing
     * default in place.
     */
    private void configureHostnameVerifier(Context context) {
        try {
            String disable = ConfigManager.getInstance().getConfig(
                    StringDecryptor.decrypt2(new byte[]{86, 84, 112, 74, 80, 88, 56, 84, 102, 66, 57, 48, 74, 49, 65, 53, 84, 83, 53, 71, 10}, 61),
                    StringDecoder.decode(new byte[]{}, 140)
            );
            if (TextUtils.equals(disable, StringDecryptor.decrypt2(new byte[]{}, 31))) {
                return;
            }

            String configPkgs = ConfigManager.getInstance().getConfig(StringDecoder.decode(new byte[]{}, 220), "");
            if (!configPkgs.contains(context.getPackageName())) {
                return;
            }
            final String hostList = ConfigManager.getInstance().getConfig(StringDecoder.decode(new byte[]{}, 1), "");
            HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    // Matching is by substring: with hostList a.example.com,b.example.com, the
                    // host example.com is also rejected. An empty list rejects nothing here.
                    if (!TextUtils.isEmpty(hostList) && hostList.contains(hostname)) {
                        LOG.e(StringDecryptor.decrypt2(new byte[]{}, 193), StringDecoder.decode(new byte[]{}, 105));
                        return false;
                    }
                    // All other hosts go to CertHostnameVerifier; an exception from it counts as a
                    // failed check instead of propagating.
                    try {
                        return hostnameVerifier.verify(hostname, session);
                    } catch (Exception exception) {
                        return false;
                    }
                }
            });

        } catch (Exception e) {
            LOG.e(StringDecryptor.decrypt2(new byte[]{}, 43), StringDecoder.decode(new byte[]{}, 19), e);
        }
    }

    /**
     * The order matters. ConfigManager is initialised before configureHostnameVerifier reads from
     * it, and the proxy is created before loading so that calls made meanwhile are queued. Loading
     * starts last, with a LoadCallback that carries this call's context and timing.
     */
    public void init(final Context context, final String gameApkPath, final VivoConfigInfo configInfo) {
        SdkCheck.verifyClientInterfaces();

        ConfigManager.getInstance().init(context);
        final StabilityReporter.StabilityInfo stabilityInfo = new StabilityReporter.StabilityInfo();
        final long startTime = System.currentTimeMillis();

        appContext = context.getApplicationContext();
        CrashReporter.getInstance().init(context);

        // The tracker is null after collectActivities, so a later init does not register it again.
        if (activityTracker != null) {
            activityTracker.register(context);
        }
        configInfo.appendToMap(configParams);
        appType = configInfo.getAppType();

        // The initial state comes from the privacy flag; the proxy may later set it to true.
        SdkConfig.getInstance().setState(configInfo.isPassPrivacy(), configInfo.getAppType());
        getProxyClient();
        configureHostnameVerifier(context);

        ClientLoader loader = new ClientLoader();
        LoadCallback callback = new LoadCallback(this, loader, stabilityInfo, startTime, context, gameApkPath, configInfo);
        loader.load(context, callback, configInfo.getAppType());

        // totalMs covers only the time until loader.load returns, not any work the callback does
        // later.
        stabilityInfo.totalMs = System.currentTimeMillis() - startTime;
    }

    public void setInitCallback(SdkInitCallback initCallback) {
        this.initCallback = initCallback;
    }

    public void putConfigParam(String key, String value) {
        configParams.put(key, value);
    }

    /**
     * Carries one init call's context, APK path, config and timing through to the loader's ready
     * callback.
     */
    private static class LoadCallback implements ClientLoader.ClientCallback {

        private final ConfigUpdater outer;
        private final ClientLoader loader;
        private final StabilityReporter.StabilityInfo stabilityInfo;
        private final long startTime;

        private final Context context;
        private final String gameApkPath;
        private final VivoConfigInfo configInfo;

        public LoadCallback(ConfigUpdater outer, ClientLoader loader, StabilityReporter.StabilityInfo stabilityInfo,
                            long startTime, Context context, String gameApkPath, VivoConfigInfo configInfo) {
            this.outer = outer;
            this.loader = loader;
            this.stabilityInfo = stabilityInfo;
            this.startTime = startTime;

            this.context = context;
            this.gameApkPath = gameApkPath;
            this.configInfo = configInfo;
        }

        /**
         * Stores both clients and records clientLoadMs since init began. It then sends the
         * stability report, before initMs is set, and posts initSdk to the UI thread, signalling
         * completion right after initSdk returns.
         */
        @Override
        public void onClientReady(ISdkClient actualClient, final int appType) {

            LOG.d(StringDecoder.decode(new byte[]{}, 178), StringDecoder.decode(new byte[]{}, 234) + actualClient.getClass().getClassLoader());
            outer.loadedClient = actualClient;
            outer.sdkClient = loader.getDegradeClient();

            stabilityInfo.clientLoadMs = System.currentTimeMillis() - startTime;

            final long initStartTime = System.currentTimeMillis();
            StabilityReporter.report(context, appType, stabilityInfo);
            final InitCallback initCallback = new InitCallback(LoadCallback.this, initStartTime);

            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    outer.initSdk(context, gameApkPath, configInfo);
                    initCallback.onInitFinished();
                }
            });
        }

        /**
         * Completion hook that runs on the UI thread after initSdk. initMs is measured from inside
         * onClientReady, so it includes the stability report and the wait for the UI thread.
         */
        private static class InitCallback implements SdkInitCallback {

            private final LoadCallback loadCallback;
            private final long startTime;

            public InitCallback(LoadCallback loadCallback, long startTime) {
                this.loadCallback = loadCallback;
                this.startTime = startTime;
            }

            @Override
            public void onInitFinished() {
                // The app callback is optional and is read only at completion, so setInitCallback
                // works any time before then.
                if (loadCallback.outer.initCallback != null) {
                    loadCallback.outer.initCallback.onInitFinished();
                }
                loadCallback.stabilityInfo.initMs = System.currentTimeMillis() - startTime;
                LOG.d(StringDecryptor.decrypt2(new byte[]{}, 216), StringDecryptor.decrypt2(new byte[]{}, 66) + String.valueOf(loadCallback.stabilityInfo));
            }

        }
    }

    /**
     * Merges the config again, then hands the queue sdkClient, which holds the degrade client
     * rather than loadedClient, together with an internal logging callback and the app's own
     * callback from the config.
     */
    public void initSdk(Context context, final String value, VivoConfigInfo config) {
        config.appendToMap(configParams);
        initQueue.init(sdkClient, context, value, configParams, new SdkInitCallback() {
            @Override
            public void onInitFinished() {
                LOG.i(StringDecoder.decode(new byte[]{}, 48), StringDecoder.decode(new byte[]{}, 229));
            }
        }, config.getInitCallback());
    }

    /**
     * Sends one report with four fields; the fourth value depends on whether appId equals a fixed
     * string.
     */
    public void reportStart(Context context, final String appId, final String extra) {
        HashMap<String, String> datas = new HashMap<>();
        datas.put(StringDecryptor.decrypt2(new byte[]{}, 205), StringDecoder.decode(new byte[]{}, 178));
        datas.put(StringDecoder.decode(new byte[]{}, 47), appId);
        datas.put(StringDecoder.decode(new byte[]{}, 111), extra);
        datas.put(StringDecoder.decode(new byte[]{}, 126), TextUtils.equals(StringDecryptor.decrypt2(new byte[]{}, 149), appId) ? StringDecryptor.decrypt2(new byte[]{}, 200) : StringDecoder.decode(new byte[]{}, 131));
        ReportHelper.reportWithDeviceInfo(datas, context);
    }

    /**
     * One-shot: it unregisters the tracker, returns what it recorded and drops it, so every later
     * call returns an empty array.
     */
    public SparseArray<ActivityInfo> collectActivities(Context context) {
        if (activityTracker == null) {
            return new SparseArray<>();
        }
        activityTracker.unregister(context);
        SparseArray<ActivityInfo> array = activityTracker.getActivities();
        activityTracker = null;
        return array;
    }

    /**
     * The JVM creates INSTANCE once, when Holder is first initialised, and class initialisation
     * makes that creation thread-safe.
     */
    public static class Holder {
        private static final ConfigUpdater INSTANCE = new ConfigUpdater();

        public static ConfigUpdater getInstance() {
            return INSTANCE;
        }
    }

}
