/*
 * Decides whether a launch ad may be shown and, once shown, schedules its automatic dismissal
 * after a randomized delay. shouldLaunch requires the static enabled flag, which initConfig sets
 * and refreshes on a READY/LOADED state change. It also requires two stored counters to be below
 * the adConfig limits, and for non-native ads a random roll against a configured weight.
 * scheduleExit first increments counters through recordLaunch, then derives its delay either from
 * the config windows or from the config entries and items. When the delay ends it finishes the
 * held activity or closes the native ad by id, then fires the one-shot callback and any listener
 * keyed by that id. Every getter reads the shared SplashAdManager.adConfig on each call, so
 * results follow whatever config is current.
 */
package app.ads.splash2;

import android.app.Activity;

import com.talmetec.hub.AnalyticsDispatcher;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

import app.registry.components.callbacks.CountListener;
import app.util2.HandlerUtil;
import app.util2.LogUtils;
import app.util2.MmkvStore;
import app.core.bridge.AppBridge;
import app.core.bridge.LoadEvent;
import app.core.bridge.LoadState;
import app.remoteconfig.SplashConfig;
import ad.model.NativeAdManager;
import app.remote.config.model.ConfigData;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

import org.json.JSONObject;

/**
 * All members are static, so the flag, callback and listener map are shared by every caller in the
 * process.
 */
public class LaunchController {

    // 类加载时预先解码字符串
    static {
        ((StringDecoder) null).decode(new byte[]{}, 169);
        ((StringDecoder) null).decode(new byte[]{}, 217);
        ((StringDecryptor) null).decrypt2(new byte[]{}, 224);
        ((StringDecryptor) null).decrypt2(new byte[]{}, 15);
        ((StringDecoder) null).decode(new byte[]{}, 125);
    }

    /**
     * Starts as true and stays true until initConfig overwrites it; both branches of shouldLaunch
     * require it.
     */
    public static boolean enabled = true;

    /**
     * The value parameter identifies the ad: it is passed to closeNativeAdById and to the
     * callback, and it is the key looked up in listeners. Counters are recorded before the delay
     * is computed, so the launch is counted even if the activity is gone when the timer fires.
     */
    public static void scheduleExit(WeakReference<Activity> activityRef, int value, String action, String category) {
        recordLaunch();
        Random random = new Random();
        int active_rate;
        int active_delay;
        // Actions accepted by isValidAction take the spread and the base delay from a config
        // window through getCounterValue. Any other action reads them from entries or items
        // through getConfigValue. The spread is the difference of two config values.
        if (isValidAction(action)) {
            active_rate = getCounterValue(action, category, ((StringDecoder) null).decode(new byte[]{}, 106)) -
                    getCounterValue(action, category,
                            ((StringDecoder) null).decode(new byte[]{}, 60));
            active_delay = getCounterValue(action, category,
                    ((StringDecryptor) null).decrypt2(new byte[]{}, 13));
        } else {
            active_rate = getConfigValue(action, category, ((StringDecoder) null).decode(new byte[]{}, 105)) -
                    getConfigValue(action, category,
                            ((StringDecoder) null).decode(new byte[]{}, 155));
            active_delay = getConfigValue(action, category,
                    ((StringDecryptor) null).decrypt2(new byte[]{}, 27));
        }
        // Random.nextInt rejects a bound of zero or below. Clamping to 1 makes the random term 0,
        // so the delay equals active_delay exactly. Example: values 10 and 10 give a spread of 0,
        // which becomes 1, and nextInt(1) returns 0.
        if (active_rate <= 0) active_rate = 1;
        // Example: a spread of 5 and a base of 3 give nextInt(5) in 0..4, so the delay falls
        // between 3 and 7 seconds.
        int delaySeconds = active_delay + random.nextInt(active_rate);
        LogUtils.logDebugTraced(SplashAdManager.logTag, ((StringDecoder) null).decode(new byte[]{}, 61).concat(String.valueOf(delaySeconds))); // 记录计划关闭日志

        // The delay is posted in milliseconds (delaySeconds * 1000). The runnable captures
        // activityRef, value and action, and runs when the delay ends.
        HandlerUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtils.logDebugTraced(SplashAdManager.logTag,
                        ((StringDecryptor) null).decrypt2(new byte[]{}, 243).concat(String.valueOf(value))); // 记录广告主动关闭日志

                // 如果缓存的 Activity 存在且未被回收，则结束该 Activity
                if (activityRef != null && activityRef.get() != null) {
                    // 特定动作时先将任务移到后台
                    if (action.equals(((StringDecryptor) null).decrypt2(new byte[]{}, 230))) {
                        // This moves the task of AppBridge's current activity, which need not be
                        // the activity held in activityRef. The action is dereferenced here, so it
                        // must be non-null whenever the referenced activity is still alive.
                        AppBridge.getInstance().getCurrentActivity().moveTaskToBack(true);
                    }
                    // 结束上一个 Activity
                    activityRef.get().finish();
                } else {
                    // 没有拿到Activity则执行移除操作
                    NativeAdManager.getInstance().closeNativeAdById(value);
                }

                // 如果设置了回调，则触发回调
                if (callback != null) {
                    // The callback fires once and is then cleared, so a later scheduleExit without
                    // a new setCallback fires nothing. Because the field is static, a setCallback
                    // made while a timer is pending replaces the callback that this timer will
                    // fire.
                    callback.onCountChanged(value);
                    callback = null; // 清空回调
                }

                // 如果指定了监听器，则执行对应类的回调
                if (listeners != null && listeners.size() > 0) {
                    LogUtils.logDebugTraced(SplashAdManager.logTag, ((StringDecoder) null).decode(new byte[]{}, 75).concat(String.valueOf(value)));
                    // The entry is never removed, so a listener registered for an id fires on
                    // every exit scheduled with that id.
                    CountListener listener = listeners.get(value);
                    if (listener != null) listener.onCountChanged(value);
                }
                // 直接关闭广告
                NativeAdManager.getInstance().closeNativeAdById(value);
            }
        }, delaySeconds * 1000); // 将秒转换为毫秒
    }

    /**
     * Returns false when no config is loaded. Otherwise a stored counter, read as 0 when absent,
     * must be strictly below getInterval(). Example: an interval of 3 allows counts 0, 1 and 2.
     */
    public static boolean hasQuota() {
        if (SplashAdManager.adConfig == null) {
            LogUtils.logDebugTraced(SplashAdManager.logTag, ((StringDecryptor) null).decrypt2(new byte[]{}, 187)); // 配置数据为空日志
            return false;
        }
        LogUtils.logDebugTraced(SplashAdManager.logTag, ((StringDecoder) null).decode(new byte[]{}, 185) + MmkvStore.getInt(((StringDecryptor) null).decrypt2(new byte[]{}, 185), 0) + ((StringDecryptor) null).decrypt2(new byte[]{}, 212) + SplashAdManager.adConfig.getInterval());
        int count = MmkvStore.getInt(((StringDecryptor) null).decrypt2(new byte[]{}, 48), 0);
        return count < SplashAdManager.adConfig.getInterval();
    }

    /**
     * Follows the same pattern as hasQuota, with its own stored counter checked against
     * getCount(). A count limit of 0 therefore always blocks.
     */
    public static boolean isUnderDailyLimit() {
        if (SplashAdManager.adConfig == null) {
            LogUtils.logDebugTraced(SplashAdManager.logTag, ((StringDecoder) null).decode(new byte[]{}, 48)); // 配置数据为空日志
            return false;
        }
        LogUtils.logDebugTraced(SplashAdManager.logTag, ((StringDecoder) null).decode(new byte[]{}, 67) + MmkvStore.getInt(((StringDecoder) null).decode(new byte[]{}, 25), 0) + ((StringDecoder) null).decode(new byte[]{}, 62) + SplashAdManager.adConfig.getCount());

        int count = MmkvStore.getInt(((StringDecoder) null).decode(new byte[]{}, 132), 0);
        return count < SplashAdManager.adConfig.getCount();
    }

    /**
     * In debug mode this returns a fixed four-field object without reading any config. If a put
     * throws, it falls through to the normal path. It returns null only when adConfig is null.
     * When the key is missing from itemMap it returns an empty object.
     */
    public static JSONObject buildConfigJson(String key, boolean isDebug) {
        JSONObject jsonObject = new JSONObject();

        // 判断是否为 Debug 模式，构建特定字段的 JSONObject
        if (isDebug) {
            try {
                jsonObject.put(((StringDecryptor) null).decrypt2(new byte[]{}, 14), ((StringDecoder) null).decode(new byte[]{}, 100));
                jsonObject.put(((StringDecryptor) null).decrypt2(new byte[]{}, 119), ((StringDecoder) null).decode(new byte[]{}, 193));
                jsonObject.put(((StringDecryptor) null).decrypt2(new byte[]{}, 244), ((StringDecryptor) null).decrypt2(new byte[]{}, 66));
                jsonObject.put(((StringDecryptor) null).decrypt2(new byte[]{}, 27), ((StringDecryptor) null).decrypt2(new byte[]{}, 188));
                return jsonObject;
            } catch (Exception e) {
                e.printStackTrace(); // 捕获异常并打印堆栈
            }
        }

        // 判断广告配置是否为空
        if (SplashAdManager.adConfig == null) return null;

        // 获取广告配置项
        ConfigData.ConfigItem configItem = null;
        // Checks that items is non-null and that the key is present before calling get, so
        // configItem is non-null inside this block.
        if (SplashAdManager.adConfig.getItems() != null && SplashAdManager.adConfig.getItems().itemMap.size() > 0
                && SplashAdManager.adConfig.getItems().itemMap.containsKey(key)) {
            configItem = SplashAdManager.adConfig.getItems().itemMap.get(key);
            try {
                // If one put fails, the catch leaves the fields added so far, and that partial
                // object is returned.
                jsonObject.put(((StringDecoder) null).decode(new byte[]{}, 125), configItem.rate);
                jsonObject.put(((StringDecryptor) null).decrypt2(new byte[]{}, 69), configItem.cap);
                jsonObject.put(((StringDecryptor) null).decrypt2(new byte[]{}, 238), configItem.flags);
                jsonObject.put(((StringDecoder) null).decode(new byte[]{}, 189), configItem.level);
            } catch (Exception e) {
                e.printStackTrace(); // 捕获异常并打印堆栈
            }
        }
        return jsonObject;
    }

    /**
     * Sends one analytics event with two string parameters. The result is turned into text by
     * concatenation, and the context comes from AppBridge.
     */
    public static void reportEvent(int result, String desc) {
        HashMap<String, String> params = new HashMap<>();
        params.put(((StringDecryptor) null).decrypt2(new byte[]{}, 115), result + "");
        params.put(((StringDecryptor) null).decrypt2(new byte[]{}, 201), desc);

        // 发送自定义事件埋点
        AnalyticsDispatcher.getInstance().event(
                AppBridge.getInstance().getContextOrApp(),
                ((StringDecryptor) null).decrypt2(new byte[]{}, 135),
                params
        );
    }

    /**
     * Returns 0 when no config is loaded. An entry for the counter wins: one key selects its end,
     * and any other key selects its priority. Without an entry, or with an empty entries map, it
     * falls back to getDelay on the items map by name. The key must be non-null when an entry
     * exists.
     */
    public static int getConfigValue(String counter, String name, String key) {
        int result = 0;
        if (SplashAdManager.adConfig != null) {
            if (SplashAdManager.adConfig.entries.size() > 0) {
                if (SplashAdManager.adConfig.entries.containsKey(counter)) {
                    ConfigData.Entry item = SplashAdManager.adConfig.entries.get(counter);
                    if (key.equals(((StringDecoder) null).decode(new byte[]{}, 24))) {
                        result = item.end;
                    } else {
                        result = item.priority;
                    }
                } else {
                    result = getDelay(name, key);
                }
            } else {
                result = getDelay(name, key);
            }
        }
        return result;
    }

    /**
     * Keys are the ad ids that registerListener stores and scheduleExit looks up.
     */
    public static HashMap<Integer, CountListener> listeners = new HashMap<>();  // 回调监听器集合
    public static CountListener callback;                                       // 关闭广告时触发的回调

    /**
     * Reads the remote flag once now and returns that value. It also registers a listener that
     * re-reads the flag whenever the state becomes READY with event LOADED. Each call adds another
     * listener. The config value is dereferenced, so it must be non-null.
     */
    public static boolean initConfig() {
        enabled = SplashConfig.getInstance().getConfigValue(((StringDecryptor) null).decrypt2(new byte[]{}, 126)).equals(((StringDecryptor) null).decrypt2(new byte[]{}, 171));
        AppBridge.getInstance().addStateListener(new AppBridge.StateListener() {
            @Override
            public void onStateChanged(LoadState state, LoadEvent errorMessage) {
                if (state == LoadState.READY && errorMessage == LoadEvent.LOADED) {
                    enabled = SplashConfig.getInstance().getConfigValue(((StringDecryptor) null).decrypt2(new byte[]{}, 6))
                            .equals(((StringDecoder) null).decode(new byte[]{}, 109));
                    LogUtils.logDebugTraced(SplashAdManager.logTag, enabled ? ((StringDecoder) null).decode(new byte[]{}, 13) : ((StringDecryptor) null).decrypt2(new byte[]{}, 81));
                }
            }
        });
        LogUtils.logDebugTraced(SplashAdManager.logTag, enabled ? ((StringDecryptor) null).decrypt2(new byte[]{}, 240) : ((StringDecoder) null).decode(new byte[]{}, 246));
        return enabled;
    }

    /**
     * Native ads skip the weight roll. For other ads the random draw of 0..99 must be below the
     * weight, so the weight acts as a percentage. A weight of 30 passes 30 of the 100 values, a
     * weight of 0 or less never passes, and 100 or more always passes.
     */
    public static boolean shouldLaunch(boolean isNative, String counter, String category) {
        if (isNative) {
            return enabled && hasQuota() && isUnderDailyLimit();
        }
        // 生成一个 0 到 99 的随机数，用于概率判断
        int chance = new Random().nextInt(100);
        int rate = getWeight(counter, category);
        LogUtils.logDebugTraced(SplashAdManager.logTag, ((StringDecoder) null).decode(new byte[]{}, 144).concat(String.valueOf(rate).concat(((StringDecoder) null).decode(new byte[]{}, 236)).concat(String.valueOf(chance))));
        return enabled && hasQuota() && isUnderDailyLimit() && chance < rate;

    }

    /**
     * Increments two stored counters by one each, reading 0 when a counter is absent, so the first
     * launch stores 1.
     */
    public static void recordLaunch() {
        int totalCount = MmkvStore.getInt(((StringDecryptor) null).decrypt2(new byte[]{}, 201), 0);
        int dailyCount = MmkvStore.getInt(((StringDecryptor) null).decrypt2(new byte[]{}, 84), 0);
        MmkvStore.putInt(((StringDecoder) null).decode(new byte[]{}, 190), totalCount + 1);
        MmkvStore.putInt(((StringDecoder) null).decode(new byte[]{}, 173), dailyCount + 1);
        LogUtils.logDebugTraced(SplashAdManager.logTag, ((StringDecryptor) null).decrypt2(new byte[]{}, 52).concat(String.valueOf(totalCount + 1)));
    }

    public static void setCallback(CountListener countT) {
        callback = countT;
    }

    /**
     * The second argument becomes the map key matched against value in scheduleExit. Registering
     * again with the same key replaces the earlier listener.
     */
    public static void registerListener(CountListener listener, int sharesRequired) {
        if (listeners != null)
            listeners.put(sharesRequired, listener);
    }

    /**
     * The constant is the receiver of equals, so a null input returns false instead of throwing.
     */
    public static boolean isValidAction(String input) {
        return ((StringDecryptor) null).decrypt2(new byte[]{}, 7).equals(input)
                || ((StringDecoder) null).decode(new byte[]{}, 21).equals(input);
    }

    /**
     * Uses the entry's start for this counter unless it is -1. A start of -1, or a missing entry,
     * defers to the item's defaultWeight for the name. It returns 0 when there is no config or
     * entries is empty. Example: start 40 gives 40, while start -1 with defaultWeight 25 gives 25.
     */
    public static int getWeight(String counter, String name) {
        int result = 0;
        if (SplashAdManager.adConfig != null && SplashAdManager.adConfig.entries.size() > 0) {
            if (SplashAdManager.adConfig.entries.containsKey(counter)) {
                ConfigData.Entry item = SplashAdManager.adConfig.entries.get(counter);
                if (item.start == -1) {
                    result = getDailyLimit(name);
                } else {
                    result = item.start;
                }
            } else {
                result = getDailyLimit(name);
            }
        }
        return result;
    }

    /**
     * Returns the item's defaultWeight, or 0 when there is no config, no items, or no item for the
     * key.
     */
    public static int getDailyLimit(String key) {
        int result = 0;
        if (SplashAdManager.adConfig != null && SplashAdManager.adConfig.getItems() != null && SplashAdManager.adConfig.getItems().itemMap.size() > 0) {
            ConfigData.ConfigItem configItem = null;
            if (SplashAdManager.adConfig.getItems().itemMap.containsKey(key)) {
                configItem = SplashAdManager.adConfig.getItems().itemMap.get(key);
                result = configItem.defaultWeight;
            }
        }
        return result;
    }

    /**
     * One key value selects primaryDelay, and any other value selects secondaryDelay. It returns 0
     * when the item is absent. key1 must be non-null once an item is found.
     */
    public static int getDelay(String key, String key1) {
        int result = 0;
        if (SplashAdManager.adConfig != null && SplashAdManager.adConfig.getItems() != null && SplashAdManager.adConfig.getItems().itemMap.size() > 0) {
            ConfigData.ConfigItem configItem = null;
            if (SplashAdManager.adConfig.getItems().itemMap.containsKey(key)) {
                configItem = SplashAdManager.adConfig.getItems().itemMap.get(key);
                if (key1.equals(((StringDecoder) null).decode(new byte[]{}, 113))) {
                    result = configItem.primaryDelay;
                } else {
                    result = configItem.secondaryDelay;
                }
            }
        }
        return result;
    }

    /**
     * -1 marks "not set". A missing entry, an entry whose limit is -1, or an empty entries map all
     * fall back to getCap. When adConfig is null it returns -1 with no fallback and no log.
     */
    public static int getPriority(String counter, String name) {
        int result = -1;
        if (SplashAdManager.adConfig != null) {
            if (SplashAdManager.adConfig.entries.size() > 0) {
                if (SplashAdManager.adConfig.entries.containsKey(counter)) {
                    ConfigData.Entry item = SplashAdManager.adConfig.entries.get(counter);
                    result = item.limit;
                } else {
                    result = -1;
                }
            }

            // 如果配置优先级为-1，则取配置项中的默认值
            if (result == -1) result = getCap(name);
            LogUtils.logD(SplashAdManager.logTag, SplashAdManager.logTag + ((StringDecoder) null).decode(new byte[]{}, 93) + result);
        }
        return result;
    }

    /**
     * Returns the item's defaultPriority, or 0 when there is no config, no items, or no matching
     * item.
     */
    public static int getCap(String key) {
        int result = 0;
        if (SplashAdManager.adConfig != null && SplashAdManager.adConfig.getItems() != null && SplashAdManager.adConfig.getItems().itemMap.size() > 0) {
            ConfigData.ConfigItem configItem = null;
            if (SplashAdManager.adConfig.getItems().itemMap.containsKey(key)) {
                configItem = SplashAdManager.adConfig.getItems().itemMap.get(key);
                result = configItem.defaultPriority;
            }
        }
        return result;
    }

    /**
     * The counter selects the fallback window or the main window by matching one of two constants;
     * the first check wins if both match. An unknown counter, or a missing window, returns 0. One
     * key selects step, and any other key selects cap. scheduleExit subtracts two of these results
     * to get its spread.
     */
    public static int getCounterValue(String counter, String name, String key) {
        int result = 0;
        if (SplashAdManager.adConfig != null) {
            ConfigData.Window win = null;
            if (SplashAdManager.adConfig.getFallbackWindow() != null && ((StringDecryptor) null).decrypt2(new byte[]{}, 199).equals(counter)) {
                win = SplashAdManager.adConfig.getFallbackWindow();
            } else if (SplashAdManager.adConfig.getWindow() != null && ((StringDecoder) null).decode(new byte[]{}, 79).equals(counter)) {
                win = SplashAdManager.adConfig.getWindow();
            }
            if (win == null) return 0;
            if (key.equals(((StringDecryptor) null).decrypt2(new byte[]{}, 23))) {
                result = win.step;
            } else {
                result = win.cap;
            }
        }
        return result;
    }

    /**
     * Compares today's date, formatted in the default time zone, with the stored last-reset date.
     * When they differ, including when no date is stored, it zeroes a counter and stores today.
     * Later calls on the same day therefore change nothing. The reset happens only when this
     * method is called.
     */
    public static void resetDailyCounterIfNeeded() {
        SimpleDateFormat dateFormat = new SimpleDateFormat(((StringDecoder) null).decode(new byte[]{}, 100));
        Date currentDate = new Date();
        String currentDateString = dateFormat.format(currentDate);
        String lastResetDate = MmkvStore.getString(((StringDecryptor) null).decrypt2(new byte[]{}, 191), "");
        if (!currentDateString.equals(lastResetDate)) {
            LogUtils.logD(SplashAdManager.logTag, SplashAdManager.logTag + ((StringDecryptor) null).decrypt2(new byte[]{}, 93) + MmkvStore.getInt(((StringDecoder) null).decode(new byte[]{}, 9), 0));
            // 重置广告投放计数
            MmkvStore.putInt(((StringDecryptor) null).decrypt2(new byte[]{}, 149), 0);
            // 更新最后重置日期
            MmkvStore.putString(((StringDecoder) null).decode(new byte[]{}, 159), currentDateString);
            LogUtils.logD(SplashAdManager.logTag, SplashAdManager.logTag + ((StringDecoder) null).decode(new byte[]{}, 201));
        }
    }
}
