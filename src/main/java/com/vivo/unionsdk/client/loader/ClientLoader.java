/*
 * Builds the ISdkClient the SDK runs on and hands it to a ClientCallback. load runs resolveClient
 * on a worker thread and also arms a 5-second UI-thread timer that delivers a locally built client
 * if the worker has not answered. Whichever path delivers first clears callback, so the other one
 * skips it. resolveClient may install a plugin module and build the client through the plugin's
 * class loader, and falls back to the bundled ClientPolicyImpl when that yields nothing or throws.
 */
package com.vivo.unionsdk.client.loader;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.unionsdk.client.loader.plugin.PluginLoader;
import com.vivo.unionsdk.update.ModuleInfo;
import com.vivo.unionsdk.update.PluginStore;
import com.vivo.unionsdk.update.apply.ModuleUpdateHandler;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.dynamic.client.internal.ClientPolicyImpl;
import com.vivo.unionsdk.dynamic.stability.CrashReporter;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class ClientLoader {
    /**
     * Set by load and nulled after a delivery. Both the timer and the worker check it before
     * calling back.
     */
    private ClientCallback callback;
    /**
     * Overwritten by every client creation, so getDegradeClient returns the degrade client of the
     * most recent policy used.
     */
    private ISdkClient degradeClient;

    private ISdkClient createLocalClient(Context context, int serviceVersion) {
        IClientPolicy provider = new ClientPolicyImpl();
        degradeClient = provider.createDegradeClient(context);
        SparseArray<ActivityInfo> activityInfos = ConfigUpdater.getInstance().collectActivities(context);
        return provider.createClient(context, StringDecoder.decode(new byte[]{-74, -34, -30, -47, -32, -48, -43, -18, -27, -42, -40, -24, -44, -37, -27, -21}, 198), activityInfos, serviceVersion);
    }

    public void load(final Context context, ClientCallback clientCallback, final int serviceVersion) {
        callback = clientCallback;
        // Falls back to the local client if resolving takes longer than 5 seconds.
        final SafetyTask task = new SafetyTask() {
            @Override
            public void doTask() {
                if (callback != null) {
                    callback.onClientReady(createLocalClient(context, serviceVersion), 3);
                    callback = null;
                }
            }
        };
        ThreadUtils.runOnUiThread(5000L, task);
        ThreadUtils.runOnWorkerThread(new SafetyTask() {
            @Override
            public void doTask() {
                resolveClient(context, serviceVersion);
                // Removing the timer once resolveClient returns stops the local fallback from
                // firing later. If the timer already fired, callback is null and resolveClient
                // delivered nothing.
                ThreadUtils.removeFromUiThread(task);
            }
        });
    }

    /**
     * Returns null when the plugin cannot be installed. Otherwise it loads a policy class by name
     * without initializing it until newInstance, and reflection errors propagate to
     * tryDynamicClient.
     */
    private ISdkClient loadDynamicClient(Context context, ModuleInfo info, int serviceVersion) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        if (!PluginLoader.installPlugin(context, info)) {
            return null;
        }
        ClassLoader classLoader = PluginLoader.loadPluginClassLoader(context, info);
        Class<?> clientProviderClz = Class.forName(StringDecoder.decode(new byte[]{26, 35, 18, 63, 13, 29, 33, 31, 1, 17, 33, 33, 61, 56, 37, 41, 46, 45, 49, 44, 30, 42, 47, 6, 0, 30, 28, 39, 32, 45, 8, 35, 35, 23, 59, 36, 14, 59, 55, 9, 48}, 51), false, classLoader);
        IClientPolicy provider = (IClientPolicy) clientProviderClz.newInstance();
        degradeClient = provider.createDegradeClient(context);
        SparseArray<ActivityInfo> activityInfos = ConfigUpdater.getInstance().collectActivities(context);
        return provider.createClient(context, StringDecoder.decode(new byte[]{-101, -58, -77, -114, -85, -71, -60, -114, -54, -95, -68, -80, -113, -73, -83, -65}, 254), activityInfos, serviceVersion);
    }

    public ISdkClient getDegradeClient() {
        return degradeClient;
    }

    private void resolveClient(Context context, int serviceVersion) {
        String loadingSwitcher = ConfigManager.getInstance().getConfig(StringDecryptor.decrypt2(new byte[]{-91, -84, -112, -114, -94, -31, -50}, 244), StringDecryptor.decrypt2(new byte[]{19, 11, 14, 6, 18, 3, 11, 0, 2, 0}, 113));
        boolean loadingSwitch = TextUtils.equals(loadingSwitcher, StringDecryptor.decrypt2(new byte[]{-88, -34, -36, -11}, 161));
        String supportVersion = ConfigManager.getInstance().getConfig(StringDecryptor.decrypt2(new byte[]{34, 4, 17, 5, 29, 21, 19, 22, 22, 18, 16}, 85), String.valueOf(23));
        int minVersion = Helpers.stringToInt(supportVersion, 23);
        // 1: no dynamic module tried, 0: dynamic attempt returned a client, 2: dynamic attempt returned none
        int resultSource = 1;
        ISdkClient client = null;
        boolean isThird = Helpers.isThirdApp();
        // The dynamic path needs a third-party app, the config switch matching its expected value,
        // and an Android level at or above minVersion. For example, with the default 23, a device
        // on level 22 goes straight to the local client.
        if (isThird && loadingSwitch && Build.VERSION.SDK_INT >= minVersion) {
            if (!Helpers.isVivoMobile()) {
                ModuleUpdateHandler.checkUpdate(context);
            }
            PluginStore store = PluginStore.getInstance(context);
            ModuleInfo info = store.getModuleInfo();
            if (info != null) {
                LOG.d(StringDecryptor.decrypt2(new byte[]{-57, -15, -58, -35}, 60), new StringBuilder().append(StringDecryptor.decrypt2(new byte[]{30, 10, 125, 80, 117, 9, 21, 39, 121, 115}, 184)).append(info.packageName).toString());
                client = tryDynamicClient(context, info, serviceVersion);
                // The source is 0 whenever tryDynamicClient returns a client, including the local
                // one it builds after a caught error, and 2 only when it returns null.
                resultSource = 0;
                if (client == null) {
                    resultSource = 2;
                }
                StabilityReporter.report(context, resultSource, info.packageName, 1);
            }
        }

        // A null client, whether from skipped gating, absent module info or a failed install, is
        // replaced by the local one while resultSource keeps 1 or 2.
        if (client == null) {
            LOG.d(StringDecryptor.decrypt2(new byte[]{25, 2, 11, 9, 6, 8}, 254), StringDecoder.decode(new byte[]{-81, -120, 66, 61, 2, -48, 63, 3, 55}, 159));
            client = createLocalClient(context, serviceVersion);
        }

        if (callback != null) {
            callback.onClientReady(client, resultSource);
            callback = null;
        }
    }

    /**
     * Any Throwable from loading, including class and linkage errors, is reported to CrashReporter
     * and answered with a locally built client.
     */
    private ISdkClient tryDynamicClient(Context context, ModuleInfo info, int serviceVersion) {
        try {
            return loadDynamicClient(context, info, serviceVersion);
        } catch (Throwable t) {
            CrashReporter.getInstance().report(t, false);
            return createLocalClient(context, serviceVersion);
        }
    }

    public interface ClientCallback {
        /**
         * resultSource is 0, 1 or 2 from resolveClient, or 3 when the 5-second timer delivers
         * first.
         */
        void onClientReady(ISdkClient client, int resultSource);
    }
}
