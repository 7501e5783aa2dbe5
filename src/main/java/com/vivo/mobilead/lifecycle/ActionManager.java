/*
 * Tracks the host app's activities through lifecycle callbacks to know which activity was last
 * resumed and whether the app is in the foreground. It also keeps an insertion-ordered cache of
 * package entries that is touched only on one worker thread. addCacheEntry records a package name.
 * When a broadcast names a cached package, onPackageBroadcast marks that entry. If the app is in
 * the foreground and the idle timeout since the last popup has passed, it shows a popup for a
 * fresh received entry on the main thread. registerLifecycleCallbacks must run first, because
 * registering the receiver and showing a page both return early while no activity has been
 * resumed.
 */
package com.vivo.mobilead.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.mobilead.manager.StateManager;
import com.vivo.mobilead.util.AppLaunchPopup;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.threading.SafeRunnable;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class ActionManager {

    private static final String logTag = StringDecryptor.decrypt(new byte[]{}, 196);

    /**
     * Counts receiver registrations: registering happens only while it is zero and unregistering
     * only while it is above zero, which keeps the two calls paired.
     */
    private AtomicInteger receiverRegCount = new AtomicInteger(0);
    private PackageChangeReceiver receiver;

    /**
     * Runs the popup work on the UI thread, since showPage is reached from the worker thread.
     */
    private Handler mainHandler;

    /**
     * 用户上次切换时间戳 毫秒单位
     */
    private long lastSwitchTime;

    /**
     * 用户空闲超时时间 毫秒
     */
    private long idleTimeoutMs = 5 * 60 * 1000;

    /**
     * The popup currently shown. showPage dismisses and replaces it, and the destruction of any
     * activity dismisses and clears it.
     */
    private AppLaunchPopup pageLoader;

    /**
     * 开关，总开关
     */
    private boolean enabled = true;

    /**
     * 是否后台
     */
    private boolean inBackground = false;


    private ForegroundListener listener;
    /**
     * Set on every resume; it is the context used for receiver registration, label lookup and the
     * popup.
     */
    private Activity currentActivity;
    /**
     * Simple class names in creation order, each name at most once; the last element is treated as
     * the top activity.
     */
    private final LinkedList<String> activityStack;

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            ActionManager.this.addActivityToStack(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Any resume counts as a return to the foreground, so the flag is cleared before the
            // listener and StateManager read it.
            inBackground = false;
            if (listener != null) {
                listener.onForeground();
            }
            StateManager.getInstance().onResume();
            StateManager.getInstance().setForeground(!isBackground());
            currentActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Only the pause of the top activity marks the app as background; isTopActivity also
            // answers true when the stack is empty or the name is blank.
            if (ActionManager.this.isTopActivity(activity)) {
                inBackground = true;
                if (listener != null) {
                    listener.onBackground();
                }
                StateManager.getInstance().onPause();
                StateManager.getInstance().setForeground(!isBackground());
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // The popup is bound to an activity, so it is dismissed when any activity is
            // destroyed.
            if (pageLoader != null) {
                pageLoader.dismiss();
                pageLoader = null;
            }
            ActionManager.this.removeActivityFromStack(activity);
        }
    };
    /**
     * 广告应用的缓存数据
     */
    private LinkedHashMap<String, CacheEntry> cacheEntries = new LinkedHashMap<>();

    /**
     * 工作线程，处理cacheEntries
     */
    private HandlerThread workerThread;
    private Handler workerHandler;

    /**
     * The worker HandlerThread is started once here; every read and write of cacheEntries is
     * posted to its looper, so the map is used from a single thread.
     */
    private ActionManager() {
        mainHandler = new Handler(Looper.getMainLooper());
        activityStack = new LinkedList<>();
        workerThread = new HandlerThread(StringDecoder.decode(new byte[]{}, 34));
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
    }

    /**
     * The instance is built when InstanceHolder is first loaded, so construction happens once, on
     * first use.
     */
    public static ActionManager getInstance() {
        return InstanceHolder.get();
    }

    /**
     * 初始化，请在Application中调用
     */
    public void registerLifecycleCallbacks(Application application) {
        if (application == null) {
            return;
        }
        // Must be called before activities are created, otherwise the stack misses them and
        // currentActivity stays null.
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * 设置前后台切换监听
     */
    public void setListener(ForegroundListener l) {
        this.listener = l;
    }

    /**
     * 前后台切换监听
     */
    public interface ForegroundListener {
        void onForeground();

        void onBackground();
    }

    /**
     * 注册包广播接收器
     */
    public void registerPackageReceiver() {
        if (!enabled) {
            return;
        }
        // Without a resumed activity there is no context to register with, so the call is dropped
        // rather than deferred.
        if (currentActivity == null) {
            return;
        }

        workerHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // The check and the increment both run on the worker thread, so registration
                // requests queued before any unregister register only once.
                if (receiverRegCount.get() == 0) {
                    receiverRegCount.incrementAndGet();
                    IntentFilter filter = new IntentFilter();
                    filter.addAction(StringDecoder.decode(new byte[]{}, 157));
                    filter.addDataScheme(StringDecoder.decode(new byte[]{}, 86));
                    receiver = new PackageChangeReceiver();

                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // Android 8.0 起可传入 flags，这里指定 RECEIVER_EXPORTED
                            currentActivity.getApplicationContext().registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
                        } else {
                            currentActivity.getApplicationContext().registerReceiver(receiver, filter);
                        }
                    } catch (Exception e) {
                        // A failed registration is only logged; the count was already incremented.
                        LogUtil.info(StringDecoder.decode(new byte[]{}, 216), StringDecryptor.decrypt(new byte[]{}, 194));
                    }
                }
            }
        });
    }

    /**
     * 反注册包广播接收器
     */
    public void unregisterPackageReceiver() {
        if (currentActivity == null) {
            return;
        }
        // Decrementing only when positive keeps the count from going negative and skips
        // unregistering a receiver that is not registered.
        if (receiverRegCount.get() > 0) {
            receiverRegCount.decrementAndGet();
        } else {
            return;
        }
        try {
            currentActivity.getApplicationContext().unregisterReceiver(receiver);
        } catch (Exception e) {
            LogUtil.info(logTag, StringDecoder.decode(new byte[]{}, 157));
        }
    }

    /**
     * 设置空闲超时
     * 小于0不生效，0立即切换
     */
    public void setIdleTimeoutMs(long timeoutMs) {
        // Negative values are ignored. A value of 0 lets a broadcast qualify once any time at all
        // has passed, because the elapsed check is strictly greater.
        if (timeoutMs < 0) {
            return;
        }
        this.idleTimeoutMs = timeoutMs;
    }

    /**
     * 开关总开关
     */
    public void setEnabled(boolean enable) {
        this.enabled = enable;
    }

    /**
     * 手动增加一个广告应用
     */
    public void addCacheEntry(final String name) {
        // While disabled, nothing is cached, so later broadcasts find no entry and do nothing.
        if (!enabled) {
            return;
        }

        workerHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (TextUtils.isEmpty(name)) {
                    return;
                }
                // An existing entry keeps its original creation time, so adding the same name
                // again does not extend its ten-minute window.
                CacheEntry entry = cacheEntries.get(name);
                if (entry == null) {
                    entry = new CacheEntry();
                    entry.setPackageName(name);
                    entry.setCreateTime(System.currentTimeMillis());
                    entry.setBroadcastReceived(false);
                    cacheEntries.put(name, entry);
                }
            }
        });
    }

    /**
     * 广告应用包广播的处理入口
     */
    public void onPackageBroadcast(final String packageName) {
        workerHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (TextUtils.isEmpty(packageName)) {
                    return;
                }
                CacheEntry entry = cacheEntries.get(packageName);
                // Broadcasts for packages that were never added are ignored.
                if (entry == null) {
                    return;
                }
                // The mark is kept even when no popup follows now, so a later broadcast for any
                // cached package can still show this entry.
                entry.setBroadcastReceived(true);

                // 距上次切换是否已超过空闲超时
                boolean timeout = System.currentTimeMillis() - lastSwitchTime > idleTimeoutMs;

                if (!isForeground() || !timeout) {
                    return;
                }

                try {
                    String needRemoveKey = null;
                    // Iterating a copy lets removeCacheEntry change the live map without a
                    // ConcurrentModificationException; the order is insertion order, oldest first.
                    for (Map.Entry<String, CacheEntry> item : new LinkedHashMap<>(cacheEntries).entrySet()) {
                        entry = item.getValue();
                        if (!entry.isBroadcastReceived()) {
                            continue;
                        }
                        needRemoveKey = item.getKey();
                        // Each received entry is removed before its age is checked, so stale ones
                        // are dropped. Example: an entry created 11 minutes ago is removed, not
                        // shown, and the loop moves on.
                        removeCacheEntry(needRemoveKey);
                        // 10分钟有效期
                        if (System.currentTimeMillis() - entry.getCreateTime() <= 10 * 60 * 1000) {
                            // Starting the idle window here blocks further popups until
                            // idleTimeoutMs has passed.
                            lastSwitchTime = System.currentTimeMillis();
                            showPage(needRemoveKey);
                            // At most one popup is shown per broadcast.
                            break;
                        }
                    }
                } catch (Exception e) {
                    String toast = StringDecoder.decode(new byte[]{}, 201) + e.getMessage();
                    LogUtil.info(StringDecryptor.decrypt(new byte[]{}, 193), toast);
                }

                // When the cache has been emptied, the receiver is no longer needed.
                if (cacheEntries.size() == 0) {
                    unregisterPackageReceiver();
                }
            }
        });
    }

    /**
     * 删除广告应用缓存数据
     */
    private void removeCacheEntry(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        cacheEntries.remove(key);
    }

    /**
     * 显示页面
     */
    public void showPage(final String pageName) {
        if (currentActivity == null) {
            return;
        }

        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    // An empty label, from a missing package or a failed lookup, means no popup.
                    String appName = queryAppLabel(pageName);

                    if (TextUtils.isEmpty(appName)) {
                        return;
                    }

                    // Only one popup is kept; the old one is dismissed before the new one is built
                    // on the current activity.
                    if (pageLoader != null) {
                        pageLoader.dismiss();
                    }
                    pageLoader = new AppLaunchPopup(currentActivity);
                    pageLoader.show(pageName, appName);
                } catch (Exception e) {
                    LogUtil.info(StringDecoder.decode(new byte[]{}, 197), StringDecoder.decode(new byte[]{}, 167));
                }
            }
        });
    }

    /**
     * 查询应用名
     */
    private String queryAppLabel(String packageName) {
        // Returns "" when there is no activity or when the lookup throws, for example when the
        // package is not installed.
        if (currentActivity == null) {
            return "";
        }
        PackageManager pm = currentActivity.getApplicationContext().getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            if (info != null) {
                return pm.getApplicationLabel(info).toString();
            }
        } catch (Exception e) {
        }
        return "";
    }

    public Activity getTrackedActivity() {
        return currentActivity;
    }

    public static class InstanceHolder {
        private static final ActionManager instance;

        static {
            instance = new ActionManager();
        }

        public static ActionManager get() {
            return instance;
        }
    }

    /**
     * The most recently created activity whose class is still in the stack.
     */
    public String getTopActivityName() {
        if (!activityStack.isEmpty()) {
            return activityStack.getLast();
        }
        return "";
    }

    public LinkedList<String> getActivityStack() {
        // This is the internal list itself, so changes made by callers alter the tracking.
        return activityStack;
    }

    private void addActivityToStack(Activity activity) {
        if (activity == null || activity.getClass() == null
                || TextUtils.isEmpty(activity.getClass().getSimpleName())) {
            return;
        }
        String activityName = activity.getClass().getSimpleName();
        // Removing before adding moves a name to the end instead of duplicating it. Example:
        // [Main, Detail] plus a new Main gives [Detail, Main]. Two instances of one class share
        // one entry, so destroying either removes it.
        activityStack.remove(activityName);
        activityStack.add(activityName);
    }

    private void removeActivityFromStack(Activity activity) {
        if (activity == null || activity.getClass() == null
                || TextUtils.isEmpty(activity.getClass().getSimpleName())) {
            return;
        }
        String activityName = activity.getClass().getSimpleName();
        activityStack.remove(activityName);
    }

    /**
     * 是否在后台
     */
    public boolean isBackground() {
        return inBackground;
    }

    public boolean isForeground() {
        return !inBackground;
    }

    /**
     * 是否在top
     */
    public boolean isTopActivity(Activity activity) {
        // Returning true for an empty stack or an unusable name makes such a pause count as going
        // to the background.
        if (activityStack.size() == 0 || activity == null
                || activity.getClass() == null
                || TextUtils.isEmpty(activity.getClass().getSimpleName())) {
            return true;
        }

        String activityName = activity.getClass().getSimpleName();
        return activityName.equals(activityStack.get(activityStack.size() - 1));
    }
}
