/*
 * Builds and sends ad event reports as HTTP requests through the shared AdDispatcher, one entry
 * point per kind of event. Each method first checks a flag in the AdConfigManager config through
 * JumpUtils2.isBitSet and returns without side effects when it is off. It then fills a
 * key-to-value map, swapping null or empty inputs for a sentinel through emptyToDefault. It merges
 * the map into a URL template with AdRequestInfo.replaceParams, wraps the result with a second
 * decoded string in an AdRequestInfo, and hands that to the dispatcher. Every method is static,
 * and no state is kept between calls.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdTag;
import com.vivo.mobilead.data.AdRequestInfo;
import com.vivo.mobilead.manager.ActivityTracker;
import com.vivo.mobilead.manager.AdConfigManager;
import com.vivo.mobilead.manager.AdDispatcher;
import com.vivo.mobilead.unified.exitFloat.ExitFloatItem;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 事件上报
 */
public class AdEventReporter {

    /**
     * Turns a null or empty value into the sentinel text "-10000" so no report parameter is left
     * blank. TextUtils.isEmpty treats both null and "" as empty, so null never reaches the map.
     * Other values pass through unchanged, so "abc" stays "abc" and even a single space is kept.
     */
    private static String emptyToDefault(String str) {
        return TextUtils.isEmpty(str) ? String.valueOf(-10000) : str;
    }

    /**
     * Reports an ad download event for one AdItem, carrying the caller's errorTag and reportCode.
     * Nothing is sent when the config flag checked with index 5 is off or when adItem is null. Of
     * the single-ad reporters, this one and the close, install and event-five reporters also send
     * the price flag.
     */
    public static void reportAdDownload(AdItem adItem, String errorTag, String reportCode) {
        // Reads the current config value on every call, so a config change takes effect on the
        // next report without any caching here.
        boolean canReport = JumpUtils2.isBitSet(
                AdConfigManager.getInstance().getConfig(),
                5);
        if (!canReport) {
            return;
        }
        // This null check comes after the config check, so a disabled report returns before adItem
        // is touched. Every later line dereferences adItem, so removing this guard would throw on
        // null input.
        if (adItem == null) {
            return;
        }
        // Sends only whether the ad has a nonzero price, as the text "1" or "0", never the price
        // itself. Because that text is never empty, emptyToDefault never swaps it.
        boolean hasNonZeroPrice = PackageResolver.hasNonZeroPrice(adItem);
        String adPrice = String.valueOf(hasNonZeroPrice ? 1 : 0);
        // Takes the package name through the DeviceInfo instance built from the activity that
        // ActivityTracker currently holds. An empty result is sent as "-10000".
        String currentPackage = DeviceInfo.getInstance(
                ActivityTracker.getInstance().getCurrentActivity()).getPackageName();
        // A missing settings object gives "", which emptyToDefault turns into "-10000". A present
        // one gives its id as text, so id 12 is sent as "12".
        String settingID = adItem.getSettings() == null ? "" : String.valueOf(adItem.getSettings().getId());
        Map<String, String> paramMap = new HashMap<>();
        // The resource value is a fixed decoded constant and the only entry not passed through
        // emptyToDefault.
        String adResource = StringDecoder.decode(new byte[]{}, 188);
        paramMap.put(StringDecoder.decode(new byte[]{}, 24), adResource);
        paramMap.put(StringDecoder.decode(new byte[]{}, 125), emptyToDefault(adItem.getIconUrl()));
        paramMap.put(StringDecoder.decode(new byte[]{}, 225), emptyToDefault(currentPackage));
        // The template type is written under two different keys, here and again below. Both values
        // come from the same String.valueOf call, so they always match.
        paramMap.put(StringDecryptor.decode(new byte[]{}, 79), emptyToDefault(String.valueOf(adItem.getTemplateType())));
        paramMap.put(StringDecoder.decode(new byte[]{}, 191), emptyToDefault(adPrice));
        paramMap.put(StringDecryptor.decode(new byte[]{}, 187), emptyToDefault(adItem.getUrl()));
        paramMap.put(StringDecryptor.decode(new byte[]{}, 147), emptyToDefault(errorTag));
        paramMap.put(StringDecoder.decode(new byte[]{}, 131), emptyToDefault(settingID));
        paramMap.put(StringDecryptor.decode(new byte[]{}, 140), emptyToDefault(reportCode));
        paramMap.put(StringDecoder.decode(new byte[]{}, 162), emptyToDefault(String.valueOf(adItem.getTemplateType())));
        // The URL template must have its placeholders filled by replaceParams before the
        // AdRequestInfo is built. The constructor receives only the finished string and never sees
        // the map.
        String urlWithParams = StringDecryptor.decode(new byte[]{}, 37);
        urlWithParams = AdRequestInfo.replaceParams(urlWithParams, paramMap);
        String baseUrl = StringDecryptor.decode(new byte[]{}, 192);
        // The first constructor argument is the filled URL. The second is a separate decoded
        // string that is not merged with the map.
        AdRequestInfo requestInfo = new AdRequestInfo(urlWithParams, baseUrl);
        // The app name and the ad title travel on the request object, not in the URL, and both
        // fall back to "-10000" when empty.
        requestInfo.setAppName(emptyToDefault(adItem.getAppName()));
        requestInfo.setPkgName(emptyToDefault(adItem.getTitle()));
        // Sending is left to the shared dispatcher, so this method returns without waiting for the
        // request or seeing any result.
        AdDispatcher.getInstance().dispatch(requestInfo);
    }

    /**
     * Reports an ad click with the same gate, null guard and request shape as the download report.
     * It adds no price flag, and the two caller strings s and s1 fill their own keys, with empty
     * values becoming "-10000".
     */
    public static void reportAdClick(AdItem adItem, String s, String s1) {
        boolean canReport = JumpUtils2.isBitSet(
                AdConfigManager.getInstance().getConfig(),
                5);
        if (!canReport) {
            return;
        }

        if (adItem == null) {
            return;
        }
        String currentPackage = DeviceInfo.getInstance(
                ActivityTracker.getInstance().getCurrentActivity()).getPackageName();
        String settingId = adItem.getSettings() == null ? "" : String.valueOf(adItem.getSettings().getId());
        Map<String, String> paramMap = new HashMap<>();
        String adResource = StringDecoder.decode(new byte[]{}, 29);
        paramMap.put(StringDecryptor.decode(new byte[]{}, 166), adResource);
        paramMap.put(StringDecryptor.decode(new byte[]{}, 30), emptyToDefault(adItem.getIconUrl()));
        paramMap.put(StringDecoder.decode(new byte[]{}, 210), emptyToDefault(currentPackage));
        paramMap.put(StringDecryptor.decode(new byte[]{}, 12), emptyToDefault(String.valueOf(adItem.getTemplateType())));
        paramMap.put(StringDecoder.decode(new byte[]{}, 58), emptyToDefault(adItem.getUrl()));
        paramMap.put(StringDecryptor.decode(new byte[]{}, 232), emptyToDefault(s));
        paramMap.put(StringDecoder.decode(new byte[]{}, 153), emptyToDefault(settingId));
        paramMap.put(StringDecoder.decode(new byte[]{}, 12), emptyToDefault(s1));
        paramMap.put(StringDecoder.decode(new byte[]{}, 184), emptyToDefault(String.valueOf(adItem.getTemplateType())));
        String urlWithParams = StringDecryptor.decode(new byte[]{}, 47);
        urlWithParams = AdRequestInfo.replaceParams(urlWithParams, paramMap);
        String baseUrl = StringDecryptor.decode(new byte[]{}, 170);
        AdRequestInfo requestInfo = new AdRequestInfo(urlWithParams, baseUrl);
        requestInfo.setAppName(emptyToDefault(adItem.getAppName()));
        requestInfo.setPkgName(emptyToDefault(adItem.getTitle()));
        AdDispatcher.getInstance().dispatch(requestInfo);
    }

    /**
     * Reports an ad close event. Unlike the other single-ad reporters, it is gated by the config
     * flag checked with index 4, so it can be turned on or off apart from them. Apart from that,
     * it builds the same fields as the download report, price flag included.
     */
    public static void reportAdClose(AdItem adItem, String errorTag, String reportCode) {
        boolean canReport = JumpUtils2.isBitSet(
                AdConfigManager.getInstance().getConfig(),
                4);
        if (!canReport) {
            return;
        }

        if (adItem == null) {
            return;
        }
        boolean hasNonZeroPrice = PackageResolver.hasNonZeroPrice(adItem);
        String adPrice = String.valueOf(hasNonZeroPrice ? 1 : 0);
        String currentPackage = DeviceInfo.getInstance(
                ActivityTracker.getInstance().getCurrentActivity()).getPackageName();
        String settingId = adItem.getSettings() == null ? "" : String.valueOf(adItem.getSettings().getId());
        Map<String, String> paramMap = new HashMap<>();
        String adResource = StringDecryptor.decode(new byte[]{}, 196);
        paramMap.put(StringDecryptor.decode(new byte[]{}, 2), adResource);
        paramMap.put(StringDecryptor.decode(new byte[]{}, 200), emptyToDefault(adItem.getIconUrl()));
        paramMap.put(StringDecoder.decode(new byte[]{}, 98), emptyToDefault(currentPackage));
        paramMap.put(StringDecryptor.decode(new byte[]{}, 119), emptyToDefault(String.valueOf(adItem.getTemplateType())));
        paramMap.put(StringDecryptor.decode(new byte[]{}, 56), emptyToDefault(adPrice));
        paramMap.put(StringDecoder.decode(new byte[]{}, 98), emptyToDefault(adItem.getUrl()));
        paramMap.put(StringDecryptor.decode(new byte[]{}, 206), emptyToDefault(errorTag));
        paramMap.put(StringDecoder.decode(new byte[]{}, 150), emptyToDefault(settingId));
        paramMap.put(StringDecoder.decode(new byte[]{}, 67), emptyToDefault(reportCode));
        paramMap.put(StringDecoder.decode(new byte[]{}, 51), emptyToDefault(String.valueOf(adItem.getTemplateType())));
        String urlWithParams = StringDecoder.decode(new byte[]{}, 116);
        urlWithParams = AdRequestInfo.replaceParams(urlWithParams, paramMap);
        String baseUrl = StringDecoder.decode(new byte[]{}, 49);
        AdRequestInfo requestInfo = new AdRequestInfo(urlWithParams, baseUrl);
        requestInfo.setAppName(emptyToDefault(adItem.getAppName()));
        requestInfo.setPkgName(emptyToDefault(adItem.getTitle()));
        AdDispatcher.getInstance().dispatch(requestInfo);
    }

    /**
     * Reports an ad install, passing ext and sourceType in the slots where the download report
     * passes errorTag and reportCode. It uses the same index-5 gate and the null guard on adItem.
     */
    public static void reportAdInstall(AdItem adItem, String ext, String sourceType) {
        boolean canReport = JumpUtils2.isBitSet(
                AdConfigManager.getInstance().getConfig(),
                5);
        if (!canReport) {
            return;
        }

        if (adItem == null) {
            return;
        }
        // Uses the same 1/0 price flag as the download report. An ad whose price test comes out
        // false reports "0".
        boolean hasNonZeroPrice = PackageResolver.hasNonZeroPrice(adItem);
        String adPrice = String.valueOf(hasNonZeroPrice ? 1 : 0);
        String currentPackage = DeviceInfo.getInstance(
                ActivityTracker.getInstance().getCurrentActivity()).getPackageName();
        String settingId = adItem.getSettings() == null ? "" : String.valueOf(adItem.getSettings().getId());
        Map<String, String> paramMap = new HashMap<>();
        String adResource = StringDecryptor.decode(new byte[]{}, 181);
        paramMap.put(StringDecryptor.decode(new byte[]{}, 78), adResource);
        paramMap.put(StringDecryptor.decode(new byte[]{}, 242), emptyToDefault(adItem.getIconUrl()));
        paramMap.put(StringDecoder.decode(new byte[]{}, 182), emptyToDefault(currentPackage));
        paramMap.put(StringDecoder.decode(new byte[]{}, 34), emptyToDefault(String.valueOf(adItem.getTemplateType())));
        paramMap.put(StringDecryptor.decode(new byte[]{}, 148), emptyToDefault(adPrice));
        paramMap.put(StringDecryptor.decode(new byte[]{}, 222), emptyToDefault(adItem.getUrl()));
        paramMap.put(StringDecoder.decode(new byte[]{}, 30), emptyToDefault(ext));
        paramMap.put(StringDecoder.decode(new byte[]{}, 203), emptyToDefault(settingId));
        paramMap.put(StringDecryptor.decode(new byte[]{}, 87), emptyToDefault(sourceType));
        paramMap.put(StringDecryptor.decode(new byte[]{}, 217), emptyToDefault(String.valueOf(adItem.getTemplateType())));
        String urlWithParams = StringDecryptor.decode(new byte[]{}, 191);
        urlWithParams = AdRequestInfo.replaceParams(urlWithParams, paramMap);
        String baseUrl = StringDecoder.decode(new byte[]{}, 160);
        AdRequestInfo requestInfo = new AdRequestInfo(urlWithParams, baseUrl);
        requestInfo.setAppName(emptyToDefault(adItem.getAppName()));
        requestInfo.setPkgName(emptyToDefault(adItem.getTitle()));
        AdDispatcher.getInstance().dispatch(requestInfo);
    }

    /**
     * Reports a deeplink event. Like the click and show reports, it sends no price flag. The
     * remaining steps match the download report: the gate, the null guard, building the map and
     * dispatching.
     */
    public static void reportAdDeeplink(AdItem adItem, String errorTag, String reportCode) {
        boolean canReport = JumpUtils2.isBitSet(
                AdConfigManager.getInstance().getConfig(),
                5);
        if (!canReport) {
            return;
        }

        if (adItem == null) {
            return;
        }
        String currentPackage = DeviceInfo.getInstance(
                ActivityTracker.getInstance().getCurrentActivity()).getPackageName();
        String settingId = adItem.getSettings() == null ? "" : String.valueOf(adItem.getSettings().getId());
        Map<String, String> paramMap = new HashMap<>();
        String adResource = StringDecoder.decode(new byte[]{}, 243);
        paramMap.put(StringDecryptor.decode(new byte[]{}, 109), adResource);
        paramMap.put(StringDecryptor.decode(new byte[]{}, 244), emptyToDefault(adItem.getIconUrl()));
        paramMap.put(StringDecoder.decode(new byte[]{}, 160), emptyToDefault(currentPackage));
        paramMap.put(StringDecryptor.decode(new byte[]{}, 139), emptyToDefault(String.valueOf(adItem.getTemplateType())));
        paramMap.put(StringDecoder.decode(new byte[]{}, 53), emptyToDefault(adItem.getUrl()));
        paramMap.put(StringDecryptor.decode(new byte[]{}, 48), emptyToDefault(errorTag));
        paramMap.put(StringDecoder.decode(new byte[]{}, 106), emptyToDefault(settingId));
        paramMap.put(StringDecryptor.decode(new byte[]{}, 144), emptyToDefault(reportCode));
        paramMap.put(StringDecoder.decode(new byte[]{}, 49), emptyToDefault(String.valueOf(adItem.getTemplateType())));
        String urlWithParams = StringDecoder.decode(new byte[]{}, 28);
        urlWithParams = AdRequestInfo.replaceParams(urlWithParams, paramMap);
        String baseUrl = StringDecoder.decode(new byte[]{}, 61);
        AdRequestInfo requestInfo = new AdRequestInfo(urlWithParams, baseUrl);
        requestInfo.setAppName(emptyToDefault(adItem.getAppName()));
        requestInfo.setPkgName(emptyToDefault(adItem.getTitle()));
        AdDispatcher.getInstance().dispatch(requestInfo);
    }

    /**
     * Reports an ad show event for one AdItem, with the caller strings s and s1 added to the map.
     * Like the click report, it sends no price flag and is gated by index 5.
     */
    public static void reportAdShow(AdItem adItem, String s, String s1) {
        boolean canReport = JumpUtils2.isBitSet(
                AdConfigManager.getInstance().getConfig(),
                5);
        if (!canReport) {
            return;
        }

        if (adItem == null) {
            return;
        }
        String currentPackage = DeviceInfo.getInstance(
                ActivityTracker.getInstance().getCurrentActivity()).getPackageName();
        String settingId = adItem.getSettings() == null ? "" : String.valueOf(adItem.getSettings().getId());
        Map<String, String> paramMap = new HashMap<>();
        String adResource = StringDecoder.decode(new byte[]{}, 201);
        paramMap.put(StringDecoder.decode(new byte[]{}, 230), adResource);
        paramMap.put(StringDecoder.decode(new byte[]{}, 234), emptyToDefault(adItem.getIconUrl()));
        paramMap.put(StringDecryptor.decode(new byte[]{}, 78), emptyToDefault(currentPackage));
        paramMap.put(StringDecoder.decode(new byte[]{}, 171), emptyToDefault(String.valueOf(adItem.getTemplateType())));
        paramMap.put(StringDecoder.decode(new byte[]{}, 20), emptyToDefault(adItem.getUrl()));
        paramMap.put(StringDecoder.decode(new byte[]{}, 171), emptyToDefault(s));
        paramMap.put(StringDecoder.decode(new byte[]{}, 155), emptyToDefault(settingId));
        paramMap.put(StringDecryptor.decode(new byte[]{}, 108), emptyToDefault(s1));
        paramMap.put(StringDecryptor.decode(new byte[]{}, 244), emptyToDefault(String.valueOf(adItem.getTemplateType())));
        String urlWithParams = StringDecoder.decode(new byte[]{}, 129);
        urlWithParams = AdRequestInfo.replaceParams(urlWithParams, paramMap);
        String baseUrl = StringDecoder.decode(new byte[]{}, 159);
        AdRequestInfo requestInfo = new AdRequestInfo(urlWithParams, baseUrl);
        requestInfo.setAppName(emptyToDefault(adItem.getAppName()));
        requestInfo.setPkgName(emptyToDefault(adItem.getTitle()));
        AdDispatcher.getInstance().dispatch(requestInfo);
    }

    /**
     * Shortcut that forwards to reportSimpleEventExtra with "" as the last value, so the extra key
     * is always present in the map.
     */
    public static void reportSimpleEvent(String str,
                                         String str2,
                                         String str3,
                                         String str4,
                                         String str5,
                                         String str6) {
        reportSimpleEventExtra(str, str2, str3, str4, str5, str6, "");
    }

    /**
     * Sends a general event that needs no AdItem. It is gated by the config flag checked with
     * index 1. str is sent only as the request's package name, and str2 through str7 go into the
     * URL map.
     */
    public static void reportSimpleEventExtra(String str,
                                              String str2,
                                              String str3,
                                              String str4,
                                              String str5,
                                              String str6,
                                              String str7) {
        boolean canReport = JumpUtils2.isBitSet(
                AdConfigManager.getInstance().getConfig(),
                1);
        if (!canReport) {
            return;
        }

        // The first entry is a fixed decoded constant, not caller input, so it is not passed
        // through emptyToDefault.
        Map<String, String> paramMap = new HashMap<>();
        String sdkVersion = StringDecoder.decode(new byte[]{}, 113);
        paramMap.put(StringDecoder.decode(new byte[]{}, 116), sdkVersion);
        paramMap.put(StringDecryptor.decode(new byte[]{}, 205), emptyToDefault(str2));
        paramMap.put(StringDecoder.decode(new byte[]{}, 176), emptyToDefault(str3));
        paramMap.put(StringDecoder.decode(new byte[]{}, 11), emptyToDefault(str4));
        paramMap.put(StringDecoder.decode(new byte[]{}, 22), emptyToDefault(str5));
        paramMap.put(StringDecryptor.decode(new byte[]{}, 93), emptyToDefault(str6));
        // Unlike the other values, str7 skips emptyToDefault. An empty str7 is sent as "", and a
        // null one becomes the text "null" through String.valueOf. The shortcut method above
        // always passes "" here.
        paramMap.put(StringDecoder.decode(new byte[]{}, 98), String.valueOf(str7));
        String baseUrl = StringDecoder.decode(new byte[]{}, 114);
        String url = AdRequestInfo.replaceParams(baseUrl, paramMap);
        String srcUrl = StringDecryptor.decode(new byte[]{}, 69);
        AdRequestInfo requestInfo = new AdRequestInfo(url, srcUrl);
        // No app name is set on this request. Only str is attached, falling back to "-10000" when
        // empty.
        requestInfo.setPkgName(emptyToDefault(str));
        AdDispatcher.getInstance().dispatch(requestInfo);
    }

    /**
     * Shortcut that forwards to reportEventTypeTwo with "" as the last value, which emptyToDefault
     * then sends as "-10000".
     */
    public static void reportEventWithDefault(String appId,
                                              String unitId,
                                              String templateType,
                                              String isHorizontal,
                                              String requestId,
                                              String channel,
                                              String failCode,
                                              String adCount,
                                              String str9,
                                              String adType) {
        reportEventTypeTwo(appId, unitId, templateType, isHorizontal, requestId, channel,
                failCode, adCount, str9, adType, "");
    }

    /**
     * Sends an event described by identifiers and counts rather than an AdItem. It is gated by the
     * config flag checked with index 2. Every caller value passes through emptyToDefault, so, for
     * example, a null failCode is sent as "-10000".
     */
    public static void reportEventTypeTwo(String appId,
                                            String unitId,
                                            String templateType,
                                            String isHorizontal,
                                            String requestId,
                                            String channel,
                                            String failCode,
                                            String adCount,
                                            String str9,
                                            String adType,
                                            String str11) {
        boolean canReport = JumpUtils2.isBitSet(
                AdConfigManager.getInstance().getConfig(),
                2);
        if (!canReport) {
            return;
        }
        // requestId and appId are not added to this map. They travel only on the request object,
        // set after the URL is built.
        Map<String, String> paramMap = new HashMap<>();
        String sdkVersion = StringDecoder.decode(new byte[]{}, 209);
        paramMap.put(StringDecoder.decode(new byte[]{}, 6), sdkVersion);
        paramMap.put(StringDecoder.decode(new byte[]{}, 61), emptyToDefault(unitId));
        paramMap.put(StringDecoder.decode(new byte[]{}, 211), emptyToDefault(templateType));
        paramMap.put(StringDecoder.decode(new byte[]{}, 243), emptyToDefault(isHorizontal));
        paramMap.put(StringDecryptor.decode(new byte[]{}, 153), emptyToDefault(channel));
        paramMap.put(StringDecryptor.decode(new byte[]{}, 227), emptyToDefault(failCode));
        paramMap.put(StringDecryptor.decode(new byte[]{}, 215), emptyToDefault(adCount));
        paramMap.put(StringDecryptor.decode(new byte[]{}, 0), emptyToDefault(str9));
        paramMap.put(StringDecryptor.decode(new byte[]{}, 219), emptyToDefault(adType));
        paramMap.put(StringDecryptor.decode(new byte[]{}, 112), emptyToDefault(str11));
        String baseUrl = StringDecoder.decode(new byte[]{}, 1);
        String url = AdRequestInfo.replaceParams(baseUrl, paramMap);
        String srcUrl = StringDecoder.decode(new byte[]{}, 110);
        AdRequestInfo requestInfo = new AdRequestInfo(url, srcUrl);
        // requestId goes into the app name slot and appId into the package name slot. Any code
        // that reads these fields back sees that mapping.
        requestInfo.setAppName(emptyToDefault(requestId));
        requestInfo.setPkgName(emptyToDefault(appId));
        AdDispatcher.getInstance().dispatch(requestInfo);
    }

    /**
     * Sends a twelve-value event gated by the config flag checked with index 3. str6 and str2 are
     * sent only as the request's app name and package name, and the other ten values fill the URL
     * map through emptyToDefault.
     */
    public static void reportEventTypeThree(String str,
                                            String str2,
                                            String str3,
                                            String str4,
                                            String str5,
                                            String str6,
                                            String str7,
                                            String str8,
                                            String str9,
                                            String str10,
                                            String str11,
                                            String str12) {
        boolean canReport = JumpUtils2.isBitSet(
                AdConfigManager.getInstance().getConfig(),
                3);
        if (!canReport) {
            return;
        }
        Map<String, String> paramMap = new HashMap<>();
        String sdkVersion = StringDecoder.decode(new byte[]{}, 231);
        paramMap.put(StringDecoder.decode(new byte[]{}, 1), sdkVersion);
        paramMap.put(StringDecryptor.decode(new byte[]{}, 115), emptyToDefault(str));
        paramMap.put(StringDecryptor.decode(new byte[]{}, 226), emptyToDefault(str3));
        paramMap.put(StringDecoder.decode(new byte[]{}, 71), emptyToDefault(str4));
        paramMap.put(StringDecoder.decode(new byte[]{}, 216), emptyToDefault(str5));
        paramMap.put(StringDecryptor.decode(new byte[]{}, 193), emptyToDefault(str7));
        paramMap.put(StringDecryptor.decode(new byte[]{}, 197), emptyToDefault(str8));
        paramMap.put(StringDecryptor.decode(new byte[]{}, 72), emptyToDefault(str9));
        paramMap.put(StringDecoder.decode(new byte[]{}, 182), emptyToDefault(str10));
        paramMap.put(StringDecoder.decode(new byte[]{}, 245), emptyToDefault(str11));
        paramMap.put(StringDecoder.decode(new byte[]{}, 191), emptyToDefault(str12));
        String baseUrl = StringDecoder.decode(new byte[]{}, 89);
        String url = AdRequestInfo.replaceParams(baseUrl, paramMap);
        String srcUrl = StringDecoder.decode(new byte[]{}, 117);
        AdRequestInfo requestInfo = new AdRequestInfo(url, srcUrl);
        // str6 fills the app name and str2 the package name. Neither is placed in the URL map
        // above.
        requestInfo.setAppName(emptyToDefault(str6));
        requestInfo.setPkgName(emptyToDefault(str2));
        AdDispatcher.getInstance().dispatch(requestInfo);
    }

    /**
     * Reports an exit float panel. Each listed ad is turned into a JSON object, the objects are
     * gathered into one array, and the array's text goes into the URL map with str2 through str8.
     * It shares the index-3 gate with reportEventTypeThree, and str is sent only as the package
     * name.
     */
    public static void reportExitFloat(
            List<ExitFloatItem> exitFloatItemList,
            String str,
            String str2,
            String str3,
            String str4,
            String str5,
            String str6,
            String str7,
            String str8) {
        boolean canReport = JumpUtils2.isBitSet(
                AdConfigManager.getInstance().getConfig(),
                3);
        if (!canReport) {
            return;
        }
        // The array starts empty and stays empty for a null or empty list. Its text form is then
        // "[]", which is not empty, so emptyToDefault leaves it unchanged.
        JSONArray extField = new JSONArray();
        if (exitFloatItemList != null && exitFloatItemList.size() > 0) {
            for (ExitFloatItem floatItem : exitFloatItemList) {
                // Null list entries and entries without an AdItem are skipped, not reported, so
                // the array can be shorter than the input list.
                if (floatItem == null) {
                    continue;
                }
                AdItem adItem = floatItem.getAdItem();
                if (adItem == null) {
                    continue;
                }
                // Icon URL, app name and link URL are added only when non-empty, so their keys may
                // be missing from an object. The template type and the banner flag are always put.
                JSONObject data = new JSONObject();

                if (!TextUtils.isEmpty(adItem.getIconUrl())) {
                    JsonUtils.putSafely(data, StringDecoder.decode(new byte[]{}, 38),
                            adItem.getIconUrl());
                }

                if (!TextUtils.isEmpty(adItem.getAppName())) {
                    JsonUtils.putSafely(data, StringDecoder.decode(new byte[]{}, 88),
                            adItem.getAppName());
                }

                String key = StringDecryptor.decode(new byte[]{}, 253);
                String value = String.valueOf(adItem.getTemplateType());
                JsonUtils.putSafely(data, key, value);

                if (!TextUtils.isEmpty(adItem.getUrl())) {
                    String key2 = StringDecryptor.decode(new byte[]{}, 15);
                    String value2 = adItem.getUrl();
                    JsonUtils.putSafely(data, key2, value2);
                }
                AdTag bannerInfo = adItem.getBannerInfo();
                // The ternary binds after &&, so the result is 1 only when bannerInfo exists and
                // its count is exactly 1. For example, a count of 2 or a null bannerInfo both give
                // 0.
                int hasBanner = bannerInfo != null &&
                        bannerInfo.getCount() == 1 ? 1 : 0;
                String key3 = StringDecryptor.decode(new byte[]{}, 142);
                String value3 = String.valueOf(hasBanner);
                JsonUtils.putSafely(data, key3, value3);

                // Each object that reaches this check has at least been given the template-type
                // and banner keys. An entry is left out only if those puts added nothing.
                if (data.length() > 0) {
                    extField.put(data);
                }
            }
        }
        // The first entry is a fixed decoded constant. The other entries are the caller strings
        // str2 through str8 plus the array text, each passed through emptyToDefault.
        Map<String, String> paramMap = new HashMap<>();
        String resourceType = StringDecryptor.decode(new byte[]{}, 204);
        paramMap.put(StringDecryptor.decode(new byte[]{}, 65), resourceType);
        paramMap.put(StringDecryptor.decode(new byte[]{}, 218), emptyToDefault(str2));
        paramMap.put(StringDecoder.decode(new byte[]{}, 46), emptyToDefault(str3));
        paramMap.put(StringDecoder.decode(new byte[]{}, 61), emptyToDefault(str4));
        paramMap.put(StringDecryptor.decode(new byte[]{}, 238), emptyToDefault(str5));
        paramMap.put(StringDecryptor.decode(new byte[]{}, 194), emptyToDefault(str6));
        paramMap.put(StringDecryptor.decode(new byte[]{}, 118), emptyToDefault(str7));
        paramMap.put(StringDecoder.decode(new byte[]{}, 87), emptyToDefault(str8));
        // The whole array is sent as one JSON text value and is placed into the URL template by
        // replaceParams together with the other map entries.
        paramMap.put(StringDecryptor.decode(new byte[]{}, 247), emptyToDefault(extField.toString()));
        String baseUrl = StringDecoder.decode(new byte[]{}, 193);
        String fullUrl = AdRequestInfo.replaceParams(baseUrl, paramMap);
        String srcUrl = StringDecoder.decode(new byte[]{}, 86);
        AdRequestInfo requestInfo = new AdRequestInfo(fullUrl, srcUrl);
        // Only the package name is set on this request, taken from str. No app name is attached.
        requestInfo.setPkgName(emptyToDefault(str));
        AdDispatcher.getInstance().dispatch(requestInfo);
    }

    /**
     * Builds the same fields as the download report, including the price flag and the index-5
     * gate, but uses its own decoded keys and URL strings. eventId fills the slot where the
     * download report puts reportCode, and it falls back to "-10000" when empty.
     */
    public static void reportAdEventTypeFive(AdItem adItem, String errorTag, String eventId) {
        boolean canReport = JumpUtils2.isBitSet(
                AdConfigManager.getInstance().getConfig(),
                5);
        if (!canReport) {
            return;
        }

        if (adItem == null) {
            return;
        }
        // The price flag, the package name and the settings id are computed the same way as in the
        // download report. For example, an ad with no settings object sends "-10000" as its
        // settings id.
        boolean hasNonZeroPrice = PackageResolver.hasNonZeroPrice(adItem);
        String adPrice = String.valueOf(hasNonZeroPrice ? 1 : 0);
        String currentPackage = DeviceInfo.getInstance(
                ActivityTracker.getInstance().getCurrentActivity()).getPackageName();
        String settingId = adItem.getSettings() == null ? "" : String.valueOf(adItem.getSettings().getId());
        Map<String, String> paramMap = new HashMap<>();
        String adResource = StringDecoder.decode(new byte[]{}, 43);
        paramMap.put(StringDecryptor.decode(new byte[]{}, 216), adResource);
        paramMap.put(StringDecoder.decode(new byte[]{}, 76), emptyToDefault(adItem.getIconUrl()));
        paramMap.put(StringDecoder.decode(new byte[]{}, 103), emptyToDefault(currentPackage));
        paramMap.put(StringDecoder.decode(new byte[]{}, 189), emptyToDefault(String.valueOf(adItem.getTemplateType())));
        paramMap.put(StringDecryptor.decode(new byte[]{}, 27), emptyToDefault(adPrice));
        paramMap.put(StringDecryptor.decode(new byte[]{}, 123), emptyToDefault(adItem.getUrl()));
        paramMap.put(StringDecoder.decode(new byte[]{}, 25), emptyToDefault(errorTag));
        paramMap.put(StringDecoder.decode(new byte[]{}, 51), emptyToDefault(settingId));
        paramMap.put(StringDecryptor.decode(new byte[]{}, 201), emptyToDefault(eventId));
        paramMap.put(StringDecryptor.decode(new byte[]{}, 210), emptyToDefault(String.valueOf(adItem.getTemplateType())));
        // The template is filled in place, and the variable is reassigned to the merged URL before
        // it is passed to the AdRequestInfo constructor, as in the download report.
        String urlWithParams = StringDecryptor.decode(new byte[]{}, 237);
        urlWithParams = AdRequestInfo.replaceParams(urlWithParams, paramMap);
        String baseUrl = StringDecoder.decode(new byte[]{}, 109);
        AdRequestInfo requestInfo = new AdRequestInfo(urlWithParams, baseUrl);
        requestInfo.setAppName(emptyToDefault(adItem.getAppName()));
        requestInfo.setPkgName(emptyToDefault(adItem.getTitle()));
        AdDispatcher.getInstance().dispatch(requestInfo);
    }
}
