/*
 * Fans out app lifecycle, level, payment, profile and custom event calls to a list of
 * AnalyticsBase plugins, and mirrors some of them to AnalyticsManager as key behaviors. The plugin
 * list is filled only when applicationAttachBaseContext runs loadPlugins. That method reads XML
 * strings from assets named by a config value, takes one class-name element from each document,
 * and instantiates the matching classes by reflection. Calls made before that point reach no
 * plugins. init runs once per instance: it initializes the plugins and sends launch events, and
 * event names with certain decoded prefixes get elapsed-time parameters before dispatch.
 */
package com.talmetec.hub;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.rentatec.agh.xxy.wqe.xxx.Utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import app.analytics.AnalyticsManager;
import app.analytics.bridge.AnalyticsBase;
import app.common.base.SingletonBase;
import app.config.access.ConfigAccessor;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import app.util2.MmkvStore;
import app.util2.UsageTimer;
import sdk.core.framework.base.utils.AssetUtil;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * The singleton is obtained through SingletonBase. Plugins receive calls in load order, and
 * nothing here synchronizes access to the list.
 */
public class AnalyticsDispatcher extends SingletonBase {
    /**
     * Appended to only by loadPlugin; its order follows the order in which class names first
     * appear across the XML documents.
     */
    private final List<AnalyticsBase> plugins;
    /**
     * -1 means AnalyticsManager has not been probed yet, 0 means the probe threw, and 1 means it
     * is available; only reportKeyBehavior changes it.
     */
    private int sdkState;
    /**
     * Makes init a one-shot, so later calls on the same instance do nothing.
     */
    private boolean initialized;

    public AnalyticsDispatcher() {
        plugins = new ArrayList<>();
        sdkState = -1;
        initialized = false;
    }

    // Collects plugin class names from the configured XML documents and instantiates them.
    private void loadPlugins(Context context) {
        // A list with contains() checks keeps the order of first occurrence and loads each class
        // name at most once per call.
        List<String> classNames = new ArrayList<>();
        try {
            // The config text names the asset to read; each returned string is parsed as a
            // separate XML document.
            List<String> xmlList = AssetUtil.readAssetStrings(context,
                    ConfigAccessor.shared().getText(StringDecryptor.decrypt2(new byte[]{}, 236)));
            // A null or empty result leaves classNames empty, so no plugins are loaded.
            if(xmlList != null && xmlList.size() != 0) {
                for(String xml : xmlList) {
                    // A parse failure in one document jumps to the catch blocks and abandons the
                    // documents after it, but names collected so far are kept.
                    Element document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes())).getDocumentElement();
                    if(document != null) {
                        // Only the first matching element per document is used; item(0) yields
                        // null when the document has none.
                        Element CLASS_NAME = (Element)document.getElementsByTagName(StringDecryptor.decrypt2(new byte[]{}, 162)).item(0);
                        if(CLASS_NAME != null) {
                            if(!classNames.contains(CLASS_NAME.getTextContent())) {
                                classNames.add(CLASS_NAME.getTextContent());
                            }
                        }
                    }
                }
            }
        } catch(IOException e) {
            e.printStackTrace();
        } catch(ParserConfigurationException e) {
            e.printStackTrace();
        } catch(SAXException e) {
            e.printStackTrace();
        }
        // Runs after the try, so plugins named before any exception are still loaded.
        for(String name : classNames) {
            loadPlugin(name, context);
        }
    }

    private void loadPlugin(String name, Context context) {
        if(name == null) {return;}
        ClassLoader classLoader = this.getClass().getClassLoader();
        try {
            Class<AnalyticsBase> analyzerClass = AnalyticsBase.class;
            // Uses this class's own loader. A missing class, a failing constructor or any other
            // exception lands in the empty catch, and that name is silently skipped.
            Class<?> pluginClass = classLoader.loadClass(name);
            // Classes that are not AnalyticsBase subtypes are skipped instead of failing on the
            // cast.
            if(analyzerClass.isAssignableFrom(pluginClass)) {
                // newInstance needs an accessible no-argument constructor.
                AnalyticsBase plugin = (AnalyticsBase)pluginClass.newInstance();
                plugins.add(plugin);
            }
        } catch(Exception ignored) {}
    }

    public static AnalyticsDispatcher getInstance() {
        return (AnalyticsDispatcher)SingletonBase.getInstance(AnalyticsDispatcher.class);
    }

    // Forwards to AnalyticsManager only if it can be obtained; the check is done once.
    public void reportKeyBehavior(String name, HashMap<String, String> args) {
        // The probe runs on the first call only. sdkState is set to 0 before the attempt, so a
        // failed probe is never retried.
        if(sdkState == -1) {
            sdkState = 0;
            try {
                // Called only to see whether obtaining the instance throws. Any Throwable,
                // including linkage errors, leaves sdkState at 0 and disables reporting.
                AnalyticsManager.getInstance();
                sdkState = 1;
            } catch(Throwable e) {
                e.printStackTrace();
            }
        }
        if(sdkState == 1) {
            AnalyticsManager.getInstance().keyBehaviorEvent(name, args);
        }
    }

    /**
     * Like most forwarders here, this loop has no try, so an exception from one plugin skips the
     * plugins after it and reaches the caller.
     */
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for(AnalyticsBase plugin : plugins) {
            plugin.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void activityOnCreate(Activity activity) {
        for(AnalyticsBase plugin : plugins) {
            plugin.onCreate(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        for(AnalyticsBase plugin : plugins) {
            plugin.onDestroy(activity);
        }
    }

    public void activityOnPause(Activity activity) {
        for(AnalyticsBase plugin : plugins) {
            plugin.onPause(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for(AnalyticsBase plugin : plugins) {
            plugin.onResume(activity);
        }
    }

    /**
     * The Context argument is unused and plugins are loaded from the application. Each call
     * appends a fresh set of instances, and lifecycle calls made earlier reached an empty list.
     */
    public void applicationAttachBaseContext(Application application, Context context) {
        loadPlugins(application);
        for(AnalyticsBase plugin : plugins) {
            plugin.applicationAttachBaseContext(application);
        }
    }

    public void applicationOnCreate(Application application) {
        for(AnalyticsBase plugin : plugins) {
            plugin.applicationOnCreate(application);
        }
    }

    public void bonus(double amount, int bonusType) {
        for(AnalyticsBase plugin : plugins) {
            plugin.bonus(amount, bonusType);
        }
    }

    public void bonus(String item, int amount, double currency, int bonusType) {
        for(AnalyticsBase plugin : plugins) {
            plugin.bonus(item, amount, currency, bonusType);
        }
    }

    public void buy(String item, int amount, double price) {
        for(AnalyticsBase plugin : plugins) {
            plugin.buy(item, amount, price);
        }
    }

    /**
     * The try wraps the whole loop, so a failure in one plugin stops delivery to later plugins but
     * is not passed to the caller.
     */
    public void crashUpload(String eventName, HashMap<String, Object> args) {
        try {
            for(AnalyticsBase plugin : plugins) {
                plugin.crashUpload(eventName, args);
            }
        } catch(Throwable e) {
            e.printStackTrace();
        }
    }

    public void event(Context context, String eventName) {
        // Names with the decoded prefix are rerouted to the map overload so sdkExtendParameters
        // can add timing fields. Other names use the plugins' name-only overload and are reported
        // with null args.
        if(!TextUtils.isEmpty(eventName) && eventName.startsWith(StringDecoder.decode(new byte[]{}, 254))) {
            this.event(context, eventName, new HashMap<String, String>());
        } else {
            for(AnalyticsBase plugin : plugins) {
                plugin.event(context, eventName);
            }
            this.reportKeyBehavior(eventName, null);
        }
    }

    public void event(Context context, String eventName, String eventValue) {
        // A null value falls back to the name-only overload.
        if(eventValue == null) {
            this.event(context, eventName);
        } else {
            for(AnalyticsBase plugin : plugins) {
                plugin.event(context, eventName, eventValue);
            }
            // The reported map pairs the event name with its value; for example, name "x" with
            // value "5" becomes {x=5}.
            HashMap<String, String> map = new HashMap<>(1);
            map.put(eventName, eventValue);
            this.reportKeyBehavior(eventName, map);
        }
    }

    public void event(Context context, String eventName, HashMap<String, String> parameters) {
        try {
            // Adds entries to the caller's own map before copying it. A null parameters map makes
            // the copy throw, the catch swallows that, and nothing is dispatched.
            sdkExtendParameters(eventName, parameters);
            HashMap<String, String> map = new HashMap<>(parameters);
            for(AnalyticsBase plugin : plugins) {
                // Each plugin and the key-behavior report get separate copies, so changes made by
                // one plugin are not seen by the next.
                plugin.event(context, eventName, new HashMap<String, String>(map));
            }
            this.reportKeyBehavior(eventName, new HashMap<String, String>(map));
        } catch(Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Parameters go out unchanged, with no timing fields and no key-behavior report.
     */
    public void eventValue(Context context, String eventName, HashMap<String, String> parameters, int value) {
        for(AnalyticsBase plugin : plugins) {
            plugin.eventValue(context, eventName, parameters, value);
        }
    }

    public void failLevel(String level, String reason) {
        for(AnalyticsBase plugin : plugins) {
            plugin.failLevel(level, reason);
        }
        // The key-behavior name is a decoded prefix followed by the level string, sent with no
        // args.
        this.reportKeyBehavior(StringDecryptor.decrypt2(new byte[]{}, 162) + level, null);
    }

    public void finishLevel(String level, String score) {
        for(AnalyticsBase plugin : plugins) {
            plugin.finishLevel(level, score);
        }
        // Same pattern as failLevel, but with a different decoded prefix.
        this.reportKeyBehavior(StringDecoder.decode(new byte[]{}, 118) + level, null);
    }

    public void init(Context context) {
        if(!initialized) {
            // Set before the plugins are initialized, so a nested init call made from a plugin
            // returns at once.
            initialized = true;
            for(AnalyticsBase plugin : plugins) {
                plugin.init(context);
            }
            // The key that is read and the key that is written come from separate decode calls.
            // The extra event is sent only while the read value is 0, which is also the default
            // when it is absent.
            if(MmkvStore.getInt(StringDecoder.decode(new byte[]{}, 77), 0) == 0) {
                MmkvStore.putInt(StringDecoder.decode(new byte[]{}, 97), 1);
                this.event(context, StringDecoder.decode(new byte[]{}, 211));
            }
            // Sent on the first init of each instance, after the conditional event.
            this.event(context, StringDecoder.decode(new byte[]{}, 103));
        }
    }

    public void limitedEvent(Context context, String eventName, HashMap<String, String> params) {
        // A non-null map is changed in place, so the caller sees the added device fields.
        if(params == null) {
            params = new HashMap<>();
        }
        String wifi = Utils.getWifiSsid();
        params.put(StringDecryptor.decrypt2(new byte[]{}, 43), wifi);
        // String concatenation turns the numeric readings into strings such as "75".
        String streamVolume = "" + Utils.getStreamVolume();
        params.put(StringDecryptor.decrypt2(new byte[]{}, 225), streamVolume);
        String batteryLevel = "" + Utils.getBatteryLevel();
        params.put(StringDecryptor.decrypt2(new byte[]{}, 3), batteryLevel);
        String batteryTemperature = "" + Utils.getBatteryTemperature();
        params.put(StringDecryptor.decrypt2(new byte[]{}, 36), batteryTemperature);
        // Goes straight to the plugins, with no timing fields and no key-behavior report.
        for(AnalyticsBase plugin : plugins) {
            plugin.event(context, eventName, params);
        }
    }

    public void onPageEnd(String pageName) {
        for(AnalyticsBase plugin : plugins) {
            plugin.onPageEnd(pageName);
        }
    }

    public void onPageStart(String pageName) {
        for(AnalyticsBase plugin : plugins) {
            plugin.onPageStart(pageName);
        }
    }

    public void pay(double price, double currency, int productId) {
        for(AnalyticsBase plugin : plugins) {
            plugin.pay(price, currency, productId);
        }
    }

    public void pay(double price, String item, int amount, double currency, int productId) {
        for(AnalyticsBase plugin : plugins) {
            plugin.pay(price, item, amount, currency, productId);
        }
    }

    public void profileSignIn(String accountId) {
        for(AnalyticsBase plugin : plugins) {
            plugin.profileSignIn(accountId);
        }
    }

    public void profileSignIn(String provider, String accountId) {
        for(AnalyticsBase plugin : plugins) {
            plugin.profileSignIn(provider, accountId);
        }
    }

    public void profileSignOff() {
        for(AnalyticsBase plugin : plugins) {
            plugin.profileSignOff();
        }
    }

    public void realTimeUpload(String eventName, HashMap<String, Object> args) {
        try {
            for(AnalyticsBase plugin : plugins) {
                plugin.realTimeUpload(eventName, args);
            }
        } catch(Throwable e) {
            e.printStackTrace();
        }
    }

    // Adds elapsed-time parameters (capped at 40) to events with the matching prefix.
    public void sdkExtendParameters(String eventName, HashMap<String, String> args) {
        try {
            // Returns early for empty or non-matching names, so args may be null in that case
            // without any error.
            if(TextUtils.isEmpty(eventName) || !eventName.startsWith(StringDecryptor.decrypt2(new byte[]{}, 114))) {
                return;
            }
            int originValue = UsageTimer.sharedInstance().getElapsedSeconds();
            // For example, 55 elapsed seconds stores "40" under one key plus a fixed extra
            // key-value pair, while 30 seconds stores "30" under a different key.
            if(originValue > 40) {
                int newValue = 40;
                String key = StringDecryptor.decrypt2(new byte[]{}, 179);
                args.put(key, "" + newValue);
                String key2 = StringDecoder.decode(new byte[]{}, 91);
                String value = StringDecryptor.decrypt2(new byte[]{}, 144);
                args.put(key2, value);
            } else {
                int newValue = originValue;
                String key = StringDecryptor.decrypt2(new byte[]{}, 39);
                args.put(key, "" + newValue);
            }
            // Uses the uncapped value scaled by 1000, so 55 seconds gives "55000".
            int totalSession = originValue;
            String key = StringDecoder.decode(new byte[]{}, 187);
            args.put(key, "" + totalSession * 1000);
        } catch(Throwable e) {
            e.printStackTrace();
        }
    }

    public void setAccountId(String accountId) {
        for(AnalyticsBase plugin : plugins) {
            plugin.setAccountId(accountId);
        }
    }

    public void setFirstLaunchEvent(Context context, List<String> events) {
        for(AnalyticsBase plugin : plugins) {
            plugin.setFirstLaunchEvent(context, events);
        }
    }

    public void setOpenGLContext(GL10 gl) {
        for(AnalyticsBase plugin : plugins) {
            plugin.setOpenGLContext(gl);
        }
    }

    public void setPlayerLevel(int level) {
        for(AnalyticsBase plugin : plugins) {
            plugin.setPlayerLevel(level);
        }
        // Reports a decoded prefix followed by the numeric level, with no args.
        this.reportKeyBehavior(StringDecryptor.decrypt2(new byte[]{}, 28) + level, null);
    }

    public void startLevel(String level) {
        for(AnalyticsBase plugin : plugins) {
            plugin.startLevel(level);
        }
        // Same pattern as setPlayerLevel, using its own decoded prefix and the level string.
        this.reportKeyBehavior(StringDecryptor.decrypt2(new byte[]{}, 169) + level, null);
    }

    /**
     * The same map object is handed to every plugin, so a change made by one plugin is seen by the
     * plugins after it.
     */
    public void trackCommonParameter(Map<String, Object> parameter) {
        for(AnalyticsBase plugin : plugins) {
            plugin.trackCommonParameter(parameter);
        }
    }

    public void trackCustomParameter(String parameter) {
        for(AnalyticsBase plugin : plugins) {
            plugin.trackCustomParameter(parameter);
        }
    }

    public void use(String item, int amount, double price) {
        for(AnalyticsBase plugin : plugins) {
            plugin.use(item, amount, price);
        }
    }
}
