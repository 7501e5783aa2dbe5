/*
 * Keeps a process-wide key/value configuration cached in ConfigStore and refreshes it from
 * ApiUrls.configUrl. init must run before any other method, because it creates the store, the
 * listener list and the main-thread handler. refresh queues a listener and decides whether the
 * cache is fresh enough. It then either notifies at once or also fetches new config. Listeners run
 * on the main thread and are removed after each notification, so one registration yields one
 * callback. Successful responses are parsed by MapDataParser, saved, and stamped with the current
 * time in StatusStore.
 */
package com.vivo.unionsdk.config;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.ApiUrls;
import com.vivo.unionsdk.StatusStore;
import com.vivo.unionsdk.account.CookieSyncManager;
import com.vivo.unionsdk.request.DataLoader;
import com.vivo.unionsdk.request.LoadCallback;
import com.vivo.unionsdk.request.LoadError;
import com.vivo.unionsdk.request.LoadResult;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class ConfigManager {
    /**
     * The single instance is created when Holder is first initialised, which is on the first
     * getInstance call.
     */
    public static class Holder {
        private static final ConfigManager instance = new ConfigManager();

        public static ConfigManager getInstance() {
            return instance;
        }
    }

    private static long minuteInMillis = 60 * 1000;
    /**
     * Default refresh interval in minutes, used when the store has no interval of its own.
     */
    private static long intervalMinutes = 60;

    private Context context;
    private boolean loading;
    private ConfigStore store;
    /**
     * Listeners waiting for the next notification; the list is emptied each time notifyListeners
     * runs.
     */
    private List<ConfigListener> listeners;
    private Handler handler;

    public static ConfigManager getInstance() {
        return Holder.getInstance();
    }

    private ConfigManager() {

    }

    /**
     * Keeps the application context rather than the caller's. Calling init again replaces the
     * store and drops any queued listeners.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        store = new ConfigStore(this.context);
        listeners = new Vector<ConfigListener>();
        handler = new Handler(Looper.getMainLooper());
    }


    /**
     * 获取config
     */
    public String getConfig(String key, String def) {
        return store.getString(key, def);
    }


    /**
     * 刷新团队配置
     */
    public void refresh(String teamId, ConfigListener listener) {
        LOG.i(StringDecoder.decode(new byte[]{}, 27), StringDecoder.decode(new byte[]{}, 234) + teamId);
        if (listener != null) {
            listeners.add(listener);
        }

        // When this ends up true, no request is sent and listeners are simply notified from the
        // cached values.
        boolean requesting = false;
        String content = store.getString(StringDecoder.decode(new byte[]{}, 140), "");

        // A plain substring match: if the cached value contains the team id, the cache is treated
        // as already holding that team's config.
        if (!TextUtils.isEmpty(teamId) && content.contains(teamId)) {
            LOG.i(StringDecryptor.decrypt(new byte[]{}, 75), StringDecryptor.decrypt(new byte[]{}, 230));
            requesting = true;
        }
        //检查时间，是否需要更新
        long lastTime = StatusStore.getInstance(context).getConfigTime();
        try {
            String strInterval = store.getString(StringDecryptor.decrypt(new byte[]{}, 55), String.valueOf(intervalMinutes));
            // Stored minutes times 60000, computed as a long; for example, "60" gives 3,600,000
            // ms. A non-numeric value throws and is caught below, which leaves the team check as
            // the only deciding factor.
            long millisInterval = Integer.parseInt(strInterval) * minuteInMillis;

            LOG.i(StringDecoder.decode(new byte[]{}, 23), StringDecryptor.decrypt(new byte[]{}, 138) + millisInterval);
            LOG.i(StringDecoder.decode(new byte[]{}, 80), StringDecoder.decode(new byte[]{}, 109) + lastTime);
            LOG.i(StringDecoder.decode(new byte[]{}, 5), StringDecryptor.decrypt(new byte[]{}, 12) + System.currentTimeMillis());

            // For example, with lastTime 1,000,000 and an interval of 3,600,000, the cache counts
            // as fresh until the clock passes 4,600,000.
            if (lastTime + millisInterval > System.currentTimeMillis()) {
                requesting = true;
            }
        } catch (Exception e) {
            LOG.e(StringDecoder.decode(new byte[]{}, 218), StringDecryptor.decrypt(new byte[]{}, 158) + e);
        }

        if (requesting) {
            //无需请求，直接通知
            notifyListeners();
            return;
        }

        //需要请求
        if (lastTime != 0) {
            notifyListeners();
        }
        requestConfig(teamId);
    }

    private void notifyListeners() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (ConfigManager.ConfigListener listener : listeners) {
                    listener.onConfigUpdated();
                }
                listeners.clear();
            }
        });
    }

    private void requestConfig(String teamId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(StringDecoder.decode(new byte[]{}, 13), StringDecryptor.decrypt(new byte[]{}, 43));
        params.put(StringDecoder.decode(new byte[]{}, 186), teamId);
        params.put(StringDecryptor.decrypt(new byte[]{}, 31), StringDecryptor.decrypt(new byte[]{}, 27));
        // On Android 10 (Q) and later, the value stored under this key in ConfigStore is sent as
        // an extra parameter; it is an empty string if nothing is stored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String oaid = new ConfigStore(context).getString(StringDecoder.decode(new byte[]{}, 54), "");
            params.put(StringDecoder.decode(new byte[]{}, 42), oaid);
        }

        CookieSyncManager cookie = CookieSyncManager.getInstance(context);
        String token = cookie.getLastAccount();
        params.put(StringDecoder.decode(new byte[]{}, 207), token);

        DataLoader.load(ApiUrls.configUrl, params,
                new LoadCallback() {
                    @Override
                    public void onDataLoadSucceeded(LoadResult loadResult) {
                        // The unchecked cast relies on MapDataParser placing a Map of strings in
                        // the result.
                        Map<String, String> map = (Map<String, String>) loadResult.getData();
                        if (map != null) {
                            store.saveConfig(map);
                        }
                        notifyListeners();
                        // Only a successful load moves the config time forward, so after a failure
                        // the next refresh finds the cache stale and asks again.
                        StatusStore.getInstance(context).setConfigTime(System.currentTimeMillis());
                        loading = false;
                    }

                    @Override
                    public void onDataLoadFailed(LoadError loadError) {
                        LOG.i(StringDecoder.decode(new byte[]{}, 21), StringDecoder.decode(new byte[]{}, 248) + loadError.toString());
                        // Listeners are still notified on failure so they are not left waiting;
                        // they read whatever values are already cached.
                        notifyListeners();
                        loading = false;
                    }
                }, new MapDataParser(context));
    }

    /**
     * Called on the main thread, after the cache has been refreshed or found fresh enough.
     */
    public interface ConfigListener {
        void onConfigUpdated();
    }
}
