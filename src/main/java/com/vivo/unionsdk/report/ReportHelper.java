/*
 * Sends analytic events for the SDK. reportEvent turns an event name and positional values into a
 * map with numbered keys. reportWithDeviceInfo adds plugin and app-type data, and each overload
 * hands off to ReportInfoCollector.sendReport. reportPayment posts a payment record directly to
 * ApiUrls.reportUrl through DataLoader, then reports the outcome of that request as a further
 * event through reportResult.
 */
package com.vivo.unionsdk.report;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.sdkplugin.config.PluginInfo;
import com.vivo.sdkplugin.config.PluginManager;
import com.vivo.unionsdk.ApiUrls;
import com.vivo.unionsdk.account.PayCenter;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.request.DataLoader;
import com.vivo.unionsdk.request.DataParser;
import com.vivo.unionsdk.request.LoadCallback;
import com.vivo.unionsdk.request.LoadError;
import com.vivo.unionsdk.request.LoadResult;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.NetworkUnit;

import java.util.HashMap;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportHelper {
    public static void reportResult(Context context, boolean result, String channel) {
        buildAndReport(context, result, channel);
    }

    /**
     * Gives up silently if the app version lookup throws. Otherwise it sends four positional
     * values in order: app version, result flag, channel and connection type. Exceptions during
     * reporting are swallowed.
     */
    private static void buildAndReport(Context context, boolean result, String channel) {
        String reportEvent = StringDecryptor.decrypt2(new byte[]{}, 189);
        String[] combinedParam = new String[4];
        try {
            combinedParam[0] = Helpers.getAppVersionName(context, context.getPackageName());
        } catch (Exception exc) {
            return;
        }
        String resultFlag = result ? StringDecryptor.decrypt2(new byte[]{}, 190) : StringDecoder.decode(new byte[]{}, 209);
        try {
            combinedParam[1] = resultFlag;
            combinedParam[2] = channel;
            combinedParam[3] = NetworkUnit.getConnectionType(context);
            ReportHelper.reportEvent(context, reportEvent, combinedParam);
        } catch (Exception exc) {
            // reporting failures are ignored
        }
    }

    /**
     * Only obtains the ReportInfoCollector instance for this context.
     */
    public static void clearCookies(Context context) {
        ReportInfoCollector.getInstance(context);
    }

    /**
     * Returns without reporting when the event is empty or the context is null. Keys are numbered
     * from 1, so three values become prefix1, prefix2 and prefix3; with no values, only the event
     * entry is sent.
     */
    public static void reportEvent(Context context, String event, String... combinedParam) {
        if (TextUtils.isEmpty(event) || context == null) return;

        HashMap<String, String> eventReports = new HashMap<>();
        eventReports.put(StringDecoder.decode(new byte[]{}, 124), event);
        for (int index = 1; index <= combinedParam.length; ++index) {
            String paramKey = StringDecryptor.decrypt2(new byte[]{}, 176) + index;
            eventReports.put(paramKey, combinedParam[index - 1]);
        }

        reportWithDeviceInfo(eventReports, context);
    }

    /**
     * The context must be non-null because getPackageName is called first. Plugin name and version
     * stay null when no plugin is registered for the package. Positionally, the package name fills
     * the vivoOpenId slot, the plugin name fills combinedParam and the plugin version fills
     * checkKey.
     */
    public static void reportWithDeviceInfo(HashMap<String, String> params, Context context) {
        String pkgName = context.getPackageName();
        PluginInfo pluginInfo = PluginManager.getInstance().findByPackage(pkgName);
        String pluginName = null;
        String pluginVersion = null;
        if (pluginInfo != null) {
            pluginName = pluginInfo.getIdentifier();
            pluginVersion = pluginInfo.pluginVersion;
        }

        int vivoAppType = PayCenter.getAppType3(context, pkgName);
        reportWithAppInfoFlagExtra(params, context, vivoAppType, pkgName, pluginName, pluginVersion, true);
    }

    /**
     * Always passes true as the flag.
     */
    public static void reportWithAppInfo(HashMap<String, String> params, Context context, int appType, String vivoOpenId, String checkKey) {
        reportWithAppInfoFlag(params, context, appType, vivoOpenId, checkKey, true);
    }

    public static void reportWithAppInfoExtra(HashMap<String, String> params, Context context, int appType, String vivoOpenId, String combinedParam, String checkKey) {
        reportWithAppInfoFlagExtra(params, context, appType, vivoOpenId, combinedParam, checkKey, true);
    }

    /**
     * checkKey is passed in sendReport's fifth position and null in its sixth, which is the
     * reverse of the Extra variant's layout.
     */
    public static void reportWithAppInfoFlag(HashMap<String, String> params, Context context, int appType, String vivoOpenId, String checkKey, boolean flag) {
        ReportInfoCollector.sendReport(params, context, appType, vivoOpenId, checkKey, null, flag);
    }

    public static void reportWithAppInfoFlagExtra(HashMap<String, String> params, Context context, int appType, String vivoOpenId, String combinedParam, String checkKey, boolean flag) {
        ReportInfoCollector.sendReport(params, context, appType, vivoOpenId, combinedParam, checkKey, flag);
    }

    /**
     * mideDexInfo must be non-null. The app id is always put, even if null, while the trans number
     * and order number are added only when non-empty. The request outcome is then reported as its
     * own event.
     */
    public static void reportPayment(final Context context, VivoPayInfo mideDexInfo) {

        HashMap<String, String> params = new HashMap<>();

        ReportInfoCollector.addDeviceIds(params, context);
        String model = Device.getProductName();
        params.put(StringDecoder.decode(new byte[]{}, 107), model);

        String eventType = StringDecryptor.decrypt2(new byte[]{}, 219);
        params.put(StringDecoder.decode(new byte[]{}, 174), eventType);

        String appId = mideDexInfo.getAppId();
        params.put(StringDecoder.decode(new byte[]{}, 97), appId);
        if (!TextUtils.isEmpty(mideDexInfo.getTransNo())) {
            String transNo = mideDexInfo.getTransNo();
            params.put(StringDecryptor.decrypt2(new byte[]{}, 102), transNo);
        }
        if (!TextUtils.isEmpty(mideDexInfo.getCpOrderNo())) {
            String cpOrderNo = mideDexInfo.getCpOrderNo();
            params.put(StringDecryptor.decrypt2(new byte[]{}, 30), cpOrderNo);
        }
        String channelInfo = ChannelInfoManager.getInstance().getChannelInfo();
        params.put(StringDecoder.decode(new byte[]{}, 94), channelInfo);

        String source = StringDecoder.decode(new byte[]{}, 157);
        params.put(StringDecryptor.decrypt2(new byte[]{}, 174), source);

        DataLoader.load(ApiUrls.reportUrl, params, new LoadCallback() {
            @Override
            public void onDataLoadFailed(LoadError errorMessage) {
                reportResult(context, false, errorMessage.getMessage());
            }

            @Override
            public void onDataLoadSucceeded(LoadResult result) {
                String printMsg = "";
                if (result != null && result.getCode() == 200) {
                    reportResult(context, true, ChannelInfoManager.getInstance().getChannelInfo());
                } else {
                    if (result != null) printMsg = result.getMessage();
                    reportResult(context, false, printMsg);
                }
            }
        }, new DataParser() {

            @Override
            public LoadResult parseData(JSONObject jsonObject) throws JSONException {
                // Returns null for a null object. Data and code are set only when their keys are
                // present, so a missing code keeps LoadResult's default and is reported as a
                // failure.
                if (jsonObject != null) {
                    LoadResult loadResult = new LoadResult();
                    if (jsonObject.has(StringDecoder.decode(new byte[]{}, 69)))
                        loadResult.setData(jsonObject.getString(StringDecoder.decode(new byte[]{}, 164)));
                    if (jsonObject.has(StringDecryptor.decrypt2(new byte[]{}, 124)))
                        loadResult.setCode(jsonObject.getInt(StringDecryptor.decrypt2(new byte[]{}, 35)));
                    return loadResult;
                }
                return null;
            }
        });
    }

    /**
     * Accepts both arguments and does nothing.
     */
    public static void noOpReport(Context context, String info) {
    }
}
