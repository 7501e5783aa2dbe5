/*
 * Reads plugin class names from JSON asset lines, creates those classes by reflection and runs
 * their setup once per phase. It also passes app and activity lifecycle calls on to registered
 * listeners and hands payment results to one listener. applicationAttachBaseContext drives the
 * first phase: it fills pluginNames, runs reInit over them, then notifies listeners. A later init
 * call runs initExts over the same names. Both phases share loadedPlugins, so a PluginModule
 * created in one phase is reused, not created again, in the other.
 */
package app.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.common.base.SingletonBase;
import sdk.core.framework.base.utils.AssetUtil;
import sdk.core.framework.base.utils.LogUtil;
import app.core.bridge.AppBridge;
import sdk.core.framework.runtime.config.ConfigManager;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

import org.json.JSONObject;

public final class PluginManager extends SingletonBase {

    private final ArrayList<LifeCycleListener> listeners = new ArrayList<LifeCycleListener>();

    //插件列表
    private final ArrayList<String> pluginNames = new ArrayList<String>();
    /**
     * Each flag is set before its loop runs, so a second call of init or reInit does nothing, even
     * if the first call found no names.
     */
    private boolean initialized = false;
    private boolean reInitialized = false;
    //支付监听
    private PayResultListener payResultListener = null;
    /**
     * Holds only PluginModule instances, keyed by class name. Objects of other classes are invoked
     * and then dropped, so each phase creates them again.
     */
    private HashMap<String, PluginModule> loadedPlugins = new HashMap<String, PluginModule>();


    public static PluginManager getInstance() {
        return ((PluginManager) SingletonBase.getInstance(PluginManager.class));
    }

    /**
     * 获取插件名称配置
     */
    public void loadPluginNames(Context context) {
        //清空插件列表
        pluginNames.clear();
        // The list is cleared first, so a repeated call replaces it rather than appending. Every
        // non-empty asset line must parse as a JSON object, and the catch sits outside the loop. A
        // parse failure therefore ends reading but keeps the names gathered so far. Duplicate
        // names are kept.
        try {
            List<String> list = AssetUtil.readAssetStrings(context, ConfigManager.getInstance().getString(
                    StringDecoder.decode(new byte[]{}, 23)));
            final String TAG = StringDecoder.decode(new byte[]{}, 130);
            LogUtil.d(TAG, StringDecoder.decode(new byte[]{}, 169) + list.size());
            for (int i = 0; i < list.size(); i++) {
                String json = list.get(i);
                if (!TextUtils.isEmpty(json)) {
                    JSONObject jsonObject = new JSONObject(json);
                    // Only objects that contain the key checked here contribute. The value read on
                    // the next line is later loaded as a class name.
                    if (jsonObject.has(StringDecoder.decode(new byte[]{}, 70))) {
                        pluginNames.add(jsonObject.getString(StringDecryptor.decode(new byte[]{}, 140)));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The count is logged even after a failure, and then shows how many names were kept.
        String msg = StringDecoder.decode(new byte[]{}, 241) + pluginNames.size();
        LogUtil.d(StringDecoder.decode(new byte[]{}, 107), msg);
    }

    public void activityOnCreate(Activity activity) {
        // Listeners run in registration order. Null entries, which addLifeCycleListener accepts,
        // are skipped here and in every other dispatch loop.
        for (LifeCycleListener plugin : listeners) {
            if (plugin != null) plugin.onActivityCreate(activity);
        }
    }


    public void activityOnPause(Activity activity) {
        for (LifeCycleListener plugin : listeners) {
            if (plugin != null) plugin.onActivityPause(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (LifeCycleListener plugin : listeners) {
            if (plugin != null) plugin.onActivityResume(activity);
        }
    }

    public void addLifeCycleListener(LifeCycleListener listener) {
        listeners.add(listener);
    }

    /**
     * Names must be loaded before reInit, because reInit only walks pluginNames. Listeners are
     * notified only after every plugin's reInit has been tried.
     */
    public void applicationAttachBaseContext(Application application) {

        LogUtil.d(StringDecoder.decode(new byte[]{}, 144), StringDecoder.decode(new byte[]{}, 77));

        // 加载插件名称
        loadPluginNames(application);

        // 重新初始化所有插件
        reInit();
        // 执行监听
        for (LifeCycleListener plugin : listeners) {
            if (plugin != null) plugin.onAttachBaseContext(application);
        }
    }

    public void applicationOnCreate(Application application) {
        LogUtil.d(StringDecoder.decode(new byte[]{}, 238), StringDecryptor.decode(new byte[]{}, 44));

        // 执行监听
        for (LifeCycleListener plugin : listeners) {
            if (plugin != null) plugin.onApplicationCreate(application);
        }
    }

    public void init() {
        LogUtil.i(StringDecryptor.decode(new byte[]{}, 134), StringDecryptor.decode(new byte[]{}, 244) + pluginNames.toString());
        // Runs only once. If called before loadPluginNames has filled the list, the flag still
        // flips and this method never initializes names added later.
        if (!initialized) {
            initialized = true;
            for (String pluginName : pluginNames) {
                initExts(pluginName);
            }
        }
    }

    /**
     * 初始化插件模块
     */
    public void initExts(String className) {
        //初始化插件

        LogUtil.i(StringDecoder.decode(new byte[]{}, 46), StringDecoder.decode(new byte[]{}, 116) + className);
        ClassLoader loader = PluginManager.class.getClassLoader();
        try {
            // Example: a PluginModule first created by reInit is already stored with isExecInit
            // false, so the else branch calls init on that same instance instead of creating a
            // second one.
            if (!loadedPlugins.containsKey(className)) {
                Class<?> cls = loader.loadClass(className);
                Object obj = cls.newInstance();
                if (obj == null) return;
                if (obj instanceof PluginModule) {
                    LogUtil.w(StringDecryptor.decode(new byte[]{}, 164), StringDecryptor.decode(new byte[]{}, 182));
                    PluginModule plugin = (PluginModule) obj;
                    // The flag is raised before init runs. If init throws, the instance is never
                    // stored, and a later call creates a new one.
                    plugin.isExecInit = true;
                    plugin.init(AppBridge.getInstance().getApplication());
                    loadedPlugins.put(className, plugin);
                } else {
                    //这里处理自定义插件
                    String method = StringDecryptor.decode(new byte[]{}, 82);
                    // Other classes must declare this method themselves, taking one Context.
                    // getDeclaredMethod does not search superclasses and throws
                    // NoSuchMethodException when the method is absent, which the catch logs. These
                    // classes get the bridge's context, while PluginModule gets the application.
                    Method m = cls.getDeclaredMethod(method, Context.class);
                    if (m != null) m.invoke(obj, AppBridge.getInstance().getContext());
                }
            } else {
                String TAG = StringDecryptor.decode(new byte[]{}, 124);
                LogUtil.w(TAG, StringDecryptor.decode(new byte[]{}, 13) + className);
                PluginModule plugin = loadedPlugins.get(className);
                if (plugin != null && !plugin.isExecInit) {
                    LogUtil.w(StringDecryptor.decode(new byte[]{}, 150), StringDecryptor.decode(new byte[]{}, 22));
                    plugin.init(AppBridge.getInstance().getApplication());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onPayResult(int code, long orderID) {
        // The field is read once, so the null check and the call use the same listener. With no
        // listener set, the result is dropped.
        PayResultListener listener = payResultListener;
        if (listener != null) listener.onResult(code, orderID);
    }

    public void reInit() {
        if (!reInitialized) {
            reInitialized = true;
            String className, methodName;
            PluginModule plugin;
            //声明类加载器
            ClassLoader loader = PluginManager.class.getClassLoader();
            for (String pluginName : pluginNames) {
                className = pluginName;
                // Each name has its own try, so a class that fails to load or set up is skipped
                // silently and the remaining names still run.
                try {
                    if (!loadedPlugins.containsKey(className)) { //没加载过,则直接reInit并放入列表
                        Class<?> cls = loader.loadClass(className);
                        Object obj = cls.newInstance();
                        if (obj == null) continue;
                        if (obj instanceof PluginModule) {
                            LogUtil.w(StringDecoder.decode(new byte[]{}, 118), StringDecryptor.decode(new byte[]{}, 156));
                            plugin = (PluginModule) obj;
                            // As in initExts, the flag is set before reInit. A throw leaves the
                            // plugin unstored for this pass, and the finished flag stops any
                            // retry.
                            plugin.isExecReInit = true;
                            plugin.reInit(AppBridge.getInstance().getApplication());
                            loadedPlugins.put(className, plugin);
                        } else {
                            //这里处理自定义插件
                            methodName = StringDecryptor.decode(new byte[]{}, 231);
                            Method m = cls.getDeclaredMethod(methodName, Context.class);
                            if (m != null) m.invoke(obj, AppBridge.getInstance().getContext());
                        }
                    } else {
                        //上次加载过,判断没有reinit,则执行
                        String TAG = StringDecryptor.decode(new byte[]{}, 25);
                        LogUtil.w(TAG, StringDecoder.decode(new byte[]{}, 55) + className);
                        plugin = loadedPlugins.get(className);
                        // Example: a plugin created by an earlier initExts call has isExecReInit
                        // false, so reInit runs on it once here.
                        if (plugin != null && !plugin.isExecReInit) {
                            LogUtil.w(StringDecoder.decode(new byte[]{}, 218), StringDecoder.decode(new byte[]{}, 255));
                            plugin.reInit(AppBridge.getInstance().getApplication());
                        }
                    }
                } catch (Exception e) {
                    // 跳过该插件,继续处理下一个
                }
            }
        }
    }

    /**
     * Replaces any previous listener; passing null stops delivery.
     */
    public void setOnPayResult(PayResultListener listener) {
        payResultListener = listener;
    }

    /**
     * Receives the calls dispatched above. onAttachBaseContext arrives only after plugin reInit
     * has been attempted.
     */
    public interface LifeCycleListener {
        void onAttachBaseContext(Application application);

        void onApplicationCreate(Application application);

        void onActivityResume(Activity activity);

        void onActivityPause(Activity activity);

        void onActivityCreate(Activity activity);

    }

    public interface PayResultListener {
        void onResult(int code, long orderID);
    }
}
