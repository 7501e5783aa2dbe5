/*
 * Loads analytics plug-ins by class name and relays app lifecycle, event and payment calls to
 * them. An Application must be stored first, by applicationAttachBaseContext or
 * applicationOnCreate, because loadConfig returns early without one and loadClass hands it to each
 * plug-in's init. applicationOnCreate parses the channel's asset entries into two static name
 * lists and instantiates the lazy list at once. init, which runs only once, instantiates the init
 * list. Accepted listeners collect in one list that the forwarding methods walk, and event and
 * flag calls also reach AnalyticsAgent and StatsPrefsStore.
 */
package app.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lanrotix.AnalyticsBridge;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import app.common.base.SingletonBase;
import sdk.core.framework.base.utils.AssetUtil;
import app.util2.LogUtils;
import app.util2.MmkvStore;
import sdk.core.framework.runtime.config.ConfigManager;
import app.remoteconfig.SplashConfig;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AnalyticsManager extends SingletonBase {

    /**
     * Static, so these lists outlive any instance; every loadConfig call clears and refills them,
     * skipping duplicate names.
     */
    private static final List<String> initClasses = new ArrayList<>();
    private static final List<String> lazyClasses = new ArrayList<>();
    /**
     * Fallback that getActiveFlag returns when reading the remote value throws; only setActiveFlag
     * changes it.
     */
    private int activeFlag = 0;
    /**
     * Holds listeners whose init accepted the Application; it is never cleared, so loading one
     * name twice adds a second instance.
     */
    private final List<AbstractCyveVia> listeners = new ArrayList<>();
    /**
     * One-shot guard that makes init return early after its first call.
     */
    private boolean initialized = false;
    private Application application = null;

    /**
     * Reads the names parsed by loadConfig; if init runs before applicationOnCreate the list is
     * still empty, and the init guard stops any later retry.
     */
    private void loadInitClasses() {
        for (String className : initClasses) {
            loadClass(className);
        }
    }

    // Instantiates a listener or builder by class name; only accepted listeners are kept.
    private boolean loadClass(String className) {
        if (className == null) {
            return false;
        }
        LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 101), className);
        try {
            // Class.forName throws for an unknown name; the catch below turns that into a false
            // result.
            Class<?> cls = Class.forName(className);
            if (AbstractCyveVia.class.isAssignableFrom(cls)) {
                AbstractCyveVia listener = (AbstractCyveVia) cls.newInstance();
                if (listener.init(application)) {
                    listeners.add(listener);
                }
                // Returns true even when init rejected the listener, so the result only says the
                // class type was recognised.
                return true;
            }
            // BuildInfo instances are initialised and then dropped; no reference to them is kept.
            if (BuildInfo.class.isAssignableFrom(cls)) {
                BuildInfo builder = (BuildInfo) cls.newInstance();
                builder.init(application);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // False covers a class of neither type and any reflection or init failure.
        return false;
    }

    // Collects the class names listed in the XML entries read for the configured channel.
    private void loadConfig() {
        // Clearing first makes a repeat call replace the lists rather than append to them; with no
        // Application they stay empty.
        initClasses.clear();
        lazyClasses.clear();
        if (application == null) {
            return;
        }
        try {
            String channel = ConfigManager.getInstance().getString(StringDecoder.decode(new byte[]{}, 30));
            LogUtils.logD(StringDecryptor.decode(new byte[]{}, 80), StringDecryptor.decode(new byte[]{}, 84) + channel);
            // Each returned string is parsed below as a complete XML document.
            List<String> list = AssetUtil.readAssetStrings(application, channel);
            LogUtils.logDebugTraced(StringDecoder.decode(new byte[]{}, 26), StringDecoder.decode(new byte[]{}, 96) + list.size());
            for (int i = 0; i < list.size(); i++) {
                String line = list.get(i);
                // A new factory and builder is made for each entry; a parse failure jumps to the
                // outer catch, so later entries go unread while names already added stay.
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                InputStream is = new ByteArrayInputStream(line.getBytes());
                Document doc = db.parse(is);
                Element root = doc.getDocumentElement();
                if (root != null) {
                    // Only the first element with each tag is used, and a missing tag makes
                    // item(0) return null. Example: three entries naming A, A and B under this tag
                    // yield initClasses [A, B].
                    Element e = (Element) root.getElementsByTagName(StringDecoder.decode(new byte[]{}, 234)).item(0);
                    if (e != null && !initClasses.contains(e.getTextContent())) {
                        initClasses.add(e.getTextContent());
                    }
                    e = (Element) root.getElementsByTagName(StringDecryptor.decode(new byte[]{}, 34)).item(0);
                    if (e != null && !lazyClasses.contains(e.getTextContent())) {
                        lazyClasses.add(e.getTextContent());
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The cast assumes SingletonBase.getInstance returns an instance of the class it is given.
     */
    public static AnalyticsManager getInstance() {
        return (AnalyticsManager) SingletonBase.getInstance(AnalyticsManager.class);
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (AbstractCyveVia listener : listeners) {
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * Listeners are called in load order before the agent's session call; the other lifecycle
     * forwarders keep the same order.
     */
    public void activityOnCreate(Activity activity) {
        for (AbstractCyveVia listener : listeners) {
            listener.onCreate(activity);
        }
        LogUtils.logD(StringDecoder.decode(new byte[]{}, 206), StringDecoder.decode(new byte[]{}, 171));
        AnalyticsAgent.getAgent().startSessions();
    }

    public void activityOnDestroy(Activity activity) {
        for (AbstractCyveVia listener : listeners) {
            listener.onDestroy(activity);
        }
        AnalyticsAgent.getAgent().onPageChanged(activity);
    }

    public void activityOnPause(Activity activity) {
        for (AbstractCyveVia listener : listeners) {
            listener.onPause(activity);
        }
        LogUtils.logD(StringDecryptor.decode(new byte[]{}, 227), StringDecryptor.decode(new byte[]{}, 157));
        AnalyticsAgent.getAgent().flushSessions();
    }

    public void activityOnResume(Activity activity) {
        for (AbstractCyveVia listener : listeners) {
            listener.onResume(activity);
        }
        LogUtils.logD(StringDecoder.decode(new byte[]{}, 184), StringDecoder.decode(new byte[]{}, 222));
        AnalyticsAgent.getAgent().restartSessions();
    }

    /**
     * Only stores the Application and reads no config, so no listeners exist yet after this call.
     */
    public void applicationAttachBaseContext(Application application, Context base) {
        this.application = application;
        LogUtils.logD(StringDecryptor.decode(new byte[]{}, 243), StringDecoder.decode(new byte[]{}, 38));
    }

    /**
     * Lazy classes load right after parsing, while init classes wait for init().
     */
    public void applicationOnCreate(Application application) {
        this.application = application;
        loadConfig();
        for (String className : lazyClasses) {
            loadClass(className);
        }
        String msg = StringDecryptor.decode(new byte[]{}, 46) + lazyClasses.size()
                + StringDecoder.decode(new byte[]{}, 103) + initClasses.size();
        LogUtils.logD(StringDecoder.decode(new byte[]{}, 249), msg);
    }

    /**
     * This overload passes the string only to listeners and skips the agent and StatsPrefsStore,
     * unlike the map overload.
     */
    public void event(String eventName, String additionalData) {
        for (AbstractCyveVia listener : listeners) {
            listener.event(getApplication(), eventName, additionalData);
        }
    }

    public void event(String eventName, HashMap<String, String> properties) {
        // A null map becomes an empty one so the logging and copying below never meet null.
        if (properties == null) {
            properties = new HashMap<>();
        }
        String msg = StringDecoder.decode(new byte[]{}, 255) + eventName
                + StringDecryptor.decode(new byte[]{}, 51) + properties.toString();
        LogUtils.logD(StringDecoder.decode(new byte[]{}, 65), msg);
        // Each listener gets its own copy, so one that changes its map cannot affect the others;
        // the agent and store later share clone itself.
        HashMap<String, String> clone = new HashMap<>();
        try {
            if (properties.size() > 0) {
                clone.putAll(properties);
            }
            for (AbstractCyveVia listener : listeners) {
                listener.event(getApplication(), eventName, new HashMap<>(clone));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        keyBehaviorEvent(eventName, clone);
        StatsPrefsStore.getInstance().sendEvent(eventName, clone);
    }

    /**
     * Prefers the remote value, parsed and saved through the agent. If it is blank, the stored
     * integer is used, defaulting to 0. If anything throws, such as parseInt on a non-numeric
     * value, the in-memory activeFlag is returned. Example: "3" returns 3 and saves it.
     */
    public int getActiveFlag() {
        try {
            String info = SplashConfig.getInstance().getConfigValue(StringDecryptor.decode(new byte[]{}, 52));
            if (!TextUtils.isEmpty(info)) {
                int flag = Integer.parseInt(info);
                AnalyticsAgent.getAgent().saveInt(flag);
                return flag;
            } else {
                return MmkvStore.getInt(StringDecoder.decode(new byte[]{}, 118), 0);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            String msg = StringDecoder.decode(new byte[]{}, 95) + e;
            LogUtils.logDebug(StringDecryptor.decode(new byte[]{}, 191), msg);
            return activeFlag;
        }
    }

    public Application getApplication() {
        return application;
    }

    /**
     * Later calls still log, but they return before the bridge, the plug-ins or the agent are
     * touched.
     */
    public void init() {
        LogUtils.logD(StringDecoder.decode(new byte[]{}, 174), StringDecoder.decode(new byte[]{}, 53));
        if (initialized) {
            return;
        }
        initialized = true;
        AnalyticsBridge.SpxWSEY();
        loadInitClasses();
        AnalyticsAgent.getAgent().init();
    }

    public boolean isQueryEventTrigger(String eventValue) {
        return StatsPrefsStore.getInstance().getFlag(eventValue);
    }

    /**
     * Sends the event to the agent without notifying any listener; the map overload of event also
     * ends here.
     */
    public void keyBehaviorEvent(String eventName, HashMap<String, String> properties) {
        if (properties == null) {
            properties = new HashMap<>();
        }
        String msg = StringDecryptor.decode(new byte[]{}, 186) + eventName
                + StringDecoder.decode(new byte[]{}, 128) + properties;
        LogUtils.logD(StringDecryptor.decode(new byte[]{}, 136), msg);
        AnalyticsAgent.getAgent().event(eventName, properties);
    }

    public void pay(double coins, double cash, int source) {
        for (AbstractCyveVia listener : listeners) {
            listener.pay(coins, cash, source);
        }
    }

    public void pay(double coins, String item, int amount, double price, int source) {
        for (AbstractCyveVia listener : listeners) {
            listener.pay(coins, item, amount, price, source);
        }
    }

    /**
     * These query and register methods delegate to StatsPrefsStore and use no state of this class.
     */
    public int queryAdTypeDisPlayCount(String adType) {
        return StatsPrefsStore.getInstance().getSessionCount(adType);
    }

    public int queryAdTypeDisPlayIgnoreAdOutsideCount(String adType) {
        return StatsPrefsStore.getInstance().getLaunchCount(adType);
    }

    public long queryEventTriggerNewTime(String eventValue) {
        return StatsPrefsStore.getInstance().getTimestamp(eventValue);
    }

    public void registerMonitorEvent(ArrayList<String> eventNames) {
        StatsPrefsStore.getInstance().saveList(eventNames);
    }

    /**
     * Updates the fallback and saves it through the agent; getActiveFlag still prefers a non-blank
     * remote value.
     */
    public void setActiveFlag(int flag) {
        this.activeFlag = flag;
        AnalyticsAgent.getAgent().saveInt(activeFlag);
    }

    public void setAppointEventListener(StatsPrefsStore.Listener listener) {
        StatsPrefsStore.getInstance().addListener(listener);
    }
}
