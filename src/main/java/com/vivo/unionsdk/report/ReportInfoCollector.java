/*
 * Builds the shared parameter map for report requests and sends it through DataLoader.request. A
 * lazily created singleton holds the application context, a handler bound to its own background
 * thread, and a UUID that is cached and persisted through StatusStore. sendReport calls
 * fillCommonParams, which creates the singleton on first use to read the UUID, adds device,
 * package and plugin fields, and finishes with addDeviceIds. addDeviceIds may stop before adding
 * any identifier, depending on values already present in the map.
 */
package com.vivo.unionsdk.report;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.vivo.sdkplugin.config.PluginInfo;
import com.vivo.sdkplugin.config.PluginManager;
import com.vivo.unionsdk.account.SdkConfig;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.config.ConfigStore;
import com.vivo.unionsdk.config.SupplierIdInfo;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClientManager;
import com.vivo.unionsdk.StatusStore;
import com.vivo.unionsdk.open.IdInfo;
import com.vivo.unionsdk.request.DataLoader;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

public class ReportInfoCollector {
    /**
     * Set once, inside getInstance, under the class lock; it keeps the application context rather
     * than the caller's context.
     */
    private static ReportInfoCollector instance = null;
    // Values for which no device identifiers are added
    private static final List<String> DEVICE_ID_EXCLUSIONS = new ArrayList<String>() {
        {
            add(StringDecoder.decode(new byte[]{}, 169));
            add(StringDecryptor.decrypt2(new byte[]{}, 169));
            add(StringDecoder.decode(new byte[]{}, 21));
            add(StringDecryptor.decrypt2(new byte[]{}, 163));
            add(StringDecoder.decode(new byte[]{}, 154));
            add(StringDecoder.decode(new byte[]{}, 104));
            add(StringDecryptor.decrypt2(new byte[]{}, 8));
            add(StringDecoder.decode(new byte[]{}, 77));
            add(StringDecoder.decode(new byte[]{}, 92));
            add(StringDecryptor.decrypt2(new byte[]{}, 118));
            add(StringDecryptor.decrypt2(new byte[]{}, 184));
            add(StringDecoder.decode(new byte[]{}, 35));
        }
    };
    private Handler handler;
    private Context context;
    private String uuid;

    private ReportInfoCollector(Context context) {
        this.context = context;
        // The thread is started before getLooper is called, so a looper exists for the handler;
        // work posted to getHandler runs on this thread, not the caller's.
        HandlerThread handlerThread = new HandlerThread(StringDecryptor.decrypt2(new byte[]{}, 230));
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Only the context from the first call is used; later calls return the existing instance and
     * ignore their argument.
     */
    public static synchronized ReportInfoCollector getInstance(Context context) {
        ReportInfoCollector reportInfoCollector;
        synchronized (ReportInfoCollector.class) {
            if (instance == null) {
                instance = new ReportInfoCollector(context.getApplicationContext());
            }
            reportInfoCollector = instance;
        }
        return reportInfoCollector;
    }

    public Handler getHandler() {
        return this.handler;
    }

    /**
     * The map is filled in place and that same reference goes to the request; plugType 0 selects
     * one endpoint, and every other value selects the second.
     */
    public static void sendReport(HashMap<String, String> params, Context context, int plugType, String packageName, String pluginId, String pluginVersion, boolean isPubHaos) {
        fillCommonParams(params, context, plugType, packageName, pluginId, pluginVersion, isPubHaos);
        DataLoader.request(plugType == 0 ? StringDecoder.decode(new byte[]{}, 244) : StringDecoder.decode(new byte[]{}, 229), params, null, null);
    }

    /**
     * Lookup order is the in-memory field, then StatusStore, then a fresh random UUID that is
     * saved, so once saved the same value is returned across restarts.
     */
    public String getUuid() {
        if (TextUtils.isEmpty(this.uuid)) {
            this.uuid = StatusStore.getInstance(this.context).getUuid();
        }
        if (TextUtils.isEmpty(this.uuid)) {
            this.uuid = UUID.randomUUID().toString();
            StatusStore.getInstance(this.context).saveUuid(this.uuid);
        }
        return this.uuid;
    }

    private static void fillCommonParams(HashMap<String, String> params, Context context, int plugType, String packageName, String pluginId, String pluginVersion, boolean isPubHaos) {
        if (params == null) {
            params = new HashMap<>();
        }
        // An empty pluginId is resolved from the package: a registered plugin supplies both its
        // identifier and version, overriding pluginVersion; otherwise the self package is used and
        // the passed version is kept.
        if (TextUtils.isEmpty(pluginId)) {
            PluginInfo pluginInfo = PluginManager.getInstance().findByPackage(packageName);
            if (pluginInfo != null) {
                String infoPluginId = pluginInfo.getIdentifier();
                pluginVersion = pluginInfo.pluginVersion;
                pluginId = infoPluginId;
            } else {
                pluginId = PluginManager.getInstance().getSelfPackage();
            }
        }
        String productName = Device.getProductName();
        params.put(StringDecryptor.decrypt2(new byte[]{}, 254), productName);
        String uuid = ReportInfoCollector.getInstance(context).getUuid();
        params.put(StringDecoder.decode(new byte[]{}, 221), uuid);
        // The timestamp and the date below each read the clock separately, so they can differ by a
        // few milliseconds.
        String timestamp = String.valueOf(System.currentTimeMillis());
        params.put(StringDecoder.decode(new byte[]{}, 109), timestamp);
        String dateKey = StringDecoder.decode(new byte[]{}, 121);
        // If building the date string throws, the error is logged and the date key is simply left
        // out of the map.
        try {
            Date date = new Date(System.currentTimeMillis());
            params.put(dateKey, String.valueOf(date));
        } catch (Throwable th) {
            String error = th.toString();
            LOG.i(StringDecoder.decode(new byte[]{}, 170), error);
        }
        String packageVersion = Helpers.formatPackageVersion(context);
        params.put(StringDecoder.decode(new byte[]{}, 29), packageVersion);
        String plugTypeValue = String.valueOf(plugType);
        params.put(StringDecryptor.decrypt2(new byte[]{}, 135), plugTypeValue);
        params.put(StringDecryptor.decrypt2(new byte[]{}, 223), packageName);
        params.put(StringDecoder.decode(new byte[]{}, 202), StringDecoder.decode(new byte[]{}, 144));
        params.put(StringDecoder.decode(new byte[]{}, 87), pluginId);
        params.put(StringDecryptor.decrypt2(new byte[]{}, 95), pluginVersion);
        // The app version code is added only while SdkConfig reports itself enabled.
        if (SdkConfig.getInstance().isEnabled()) {
            String appVersionCode = "" + Helpers.getAppVersionCode(context, StringDecoder.decode(new byte[]{}, 54));
            params.put(StringDecoder.decode(new byte[]{}, 128), appVersionCode);
        }
        String sdkInt = String.valueOf(Build.VERSION.SDK_INT);
        params.put(StringDecryptor.decrypt2(new byte[]{}, 57), sdkInt);
        // The value is a fixed decoded prefix followed by the dynamic client's SDK version.
        String dynamicVersion = StringDecryptor.decrypt2(new byte[]{}, 78) + DynamicClientManager.getInstance().getSdkVersion();
        params.put(StringDecoder.decode(new byte[]{}, 214), dynamicVersion);
        // Channel info is added only for callers that pass isPubHaos as true.
        if (isPubHaos) {
            String channelInfo = ChannelInfoManager.getInstance().getChannelInfo();
            params.put(StringDecryptor.decrypt2(new byte[]{}, 222), channelInfo);
        }
        // Runs last, so its skip checks see every value already in the map, including ones the
        // caller put there.
        ReportInfoCollector.addDeviceIds(params, context);
    }

    /**
     * Adds identifiers in place; its two early returns leave the map without any identifier keys.
     */
    public static void addDeviceIds(HashMap<String, String> map, Context context) {
        String decoded = map.get(StringDecoder.decode(new byte[]{}, 56));
        if (!TextUtils.isEmpty(decoded) && DEVICE_ID_EXCLUSIONS.contains(decoded)) {
            LOG.i(StringDecoder.decode(new byte[]{}, 83), StringDecryptor.decrypt2(new byte[]{}, 120));
            return;
        }
        String secondValue = map.get(StringDecoder.decode(new byte[]{}, 158));
        // Also skipped when the first value equals either of two specific values and the second
        // looked-up value is missing or empty.
        if ((TextUtils.equals(decoded, StringDecryptor.decrypt2(new byte[]{}, 145))
                || TextUtils.equals(decoded, StringDecryptor.decrypt2(new byte[]{}, 36))) && TextUtils.isEmpty(secondValue)) {
            LOG.i(StringDecryptor.decrypt2(new byte[]{}, 237), StringDecryptor.decrypt2(new byte[]{}, 71));
            return;
        }
        // Android 9 (API 28) and above: when the ID lookup returns nothing, two keys are still
        // written with empty strings rather than being left absent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            IdInfo deviceAvalidIds = Device.getDeviceAvalidIds(context);
            if (deviceAvalidIds != null) {
                map.put(StringDecryptor.decrypt2(new byte[]{}, 108), deviceAvalidIds.getVaid());
                String supplierId = "";
                if (deviceAvalidIds instanceof SupplierIdInfo) {
                    supplierId = ((SupplierIdInfo) deviceAvalidIds).getSupplierId();
                }
                // A missing supplier ID falls back to the ConfigStore entry, whose default is an
                // empty string.
                if (TextUtils.isEmpty(supplierId)) {
                    supplierId = new ConfigStore(context).getString(StringDecryptor.decrypt2(new byte[]{}, 255), "");
                }
                map.put(StringDecryptor.decrypt2(new byte[]{}, 80), supplierId);
            } else {
                map.put(StringDecoder.decode(new byte[]{}, 235), "");
                map.put(StringDecryptor.decrypt2(new byte[]{}, 103), "");
            }
        }
        // IMEI is added only when all three hold: context is non-null, the default-preferences
        // flag is true (it defaults to false), and the OS is below Android 10 (API 29).
        if (!(context == null || !PreferenceManager.getDefaultSharedPreferences(context).getBoolean(StringDecryptor.decrypt2(new byte[]{}, 240), false) || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)) {
            decoded = Device.getImei(context);
            map.put(StringDecryptor.decrypt2(new byte[]{}, 143), decoded);
        }
    }
}
