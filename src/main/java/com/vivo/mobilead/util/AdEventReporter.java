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

    private static String emptyToDefault(String str) {
        return TextUtils.isEmpty(str) ? String.valueOf(-10000) : str;
    }

    public static void reportAdDownload(AdItem adItem, String reportId, String urlExtra) {
        boolean canReport = JumpUtils2.isBitSet(
                AdConfigManager.getInstance().getConfig(),
                5);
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
        String settingID = adItem.getSettings() == null ? "" : String.valueOf(adItem.getSettings().getId());
        Map<String, String> paramMap = new HashMap<>();
        String adResource = StringDecoder.decode(new byte[]{}, 188);
        paramMap.put(StringDecoder.decode(new byte[]{}, 24), adResource);
        String iconUrl = adItem.getIconUrl();
        iconUrl = emptyToDefault(iconUrl);
        paramMap.put(StringDecoder.decode(new byte[]{}, 125), iconUrl);
        String str = emptyToDefault(currentPackage);
        paramMap.put(StringDecoder.decode(new byte[]{}, 225), str);
        String adMode = String.valueOf(adItem.getTemplateType());
        adMode = emptyToDefault(adMode);
        paramMap.put(StringDecryptor.decode(new byte[]{}, 79), adMode);
        String str2 = emptyToDefault(adPrice);
        paramMap.put(StringDecoder.decode(new byte[]{}, 191), str2);
        String srcUrl = adItem.getUrl();
        srcUrl = emptyToDefault(srcUrl);
        paramMap.put(StringDecryptor.decode(new byte[]{}, 187), srcUrl);
        String str3 = reportId;
        str3 = emptyToDefault(str3);
        paramMap.put(StringDecryptor.decode(new byte[]{}, 147), str3);
        String str4 = settingID;
        str4 = emptyToDefault(str4);
        paramMap.put(StringDecoder.decode(new byte[]{}, 131), str4);
        String str5 = urlExtra;
        str5 = emptyToDefault(str5);
        paramMap.put(StringDecryptor.decode(new byte[]{}, 140), str5);
        String str6 = String.valueOf(adItem.getTemplateType());
        str6 = emptyToDefault(str6);
        paramMap.put(StringDecoder.decode(new byte[]{}, 162), str6);
        String urlWithParams = StringDecryptor.decode(new byte[]{}, 37);
        urlWithParams = AdRequestInfo.replaceParams(urlWithParams, paramMap);
        String baseUrl = StringDecryptor.decode(new byte[]{}, 192);
        AdRequestInfo requestInfo = new AdRequestInfo(urlWithParams, baseUrl);
        String adAppName = adItem.getAppName();
        adAppName = emptyToDefault(adAppName);
        requestInfo.setAppName(adAppName);
        String adTitle = adItem.getTitle();
        adTitle = emptyToDefault(adTitle);
        requestInfo.setPkgName(adTitle);
        AdDispatcher.getInstance().dispatch(requestInfo);
    }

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
        String iconUrl = adItem.getIconUrl();
        iconUrl = emptyToDefault(iconUrl);
        paramMap.put(StringDecryptor.decode(new byte[]{}, 30), iconUrl);
        String str = emptyToDefault(currentPackage);
        paramMap.put(StringDecoder.decode(new byte[]{}, 210), str);
        String adMode = String.valueOf(adItem.getTemplateType());
        adMode = emptyToDefault(adMode);
        paramMap.put(StringDecryptor.decode(new byte[]{}, 12), adMode);
        String srcUrl = adItem.getUrl();
        srcUrl = emptyToDefault(srcUrl);
        paramMap.put(StringDecoder.decode(new byte[]{}, 58), srcUrl);
        String str3 = s;
        str3 = emptyToDefault(str3);
        paramMap.put(StringDecryptor.decode(new byte[]{}, 232), str3);
        String str4 = settingId;
        str4 = emptyToDefault(str4);
        paramMap.put(StringDecoder.decode(new byte[]{}, 153), str4);
        String str5 = s1;
        str5 = emptyToDefault(str5);
        paramMap.put(StringDecoder.decode(new byte[]{}, 12), str5);
        String str6 = String.valueOf(adItem.getTemplateType());
        str6 = emptyToDefault(str6);
        paramMap.put(StringDecoder.decode(new byte[]{}, 184), str6);
        String urlWithParams = StringDecryptor.decode(new byte[]{}, 47);
        urlWithParams = AdRequestInfo.replaceParams(urlWithParams, paramMap);
        String baseUrl = StringDecryptor.decode(new byte[]{}, 170);
        AdRequestInfo requestInfo = new AdRequestInfo(urlWithParams, baseUrl);
        String adAppName = adItem.getAppName();
        adAppName = emptyToDefault(adAppName);
        requestInfo.setAppName(adAppName);
        String adTitle = adItem.getTitle();
        adTitle = emptyToDefault(adTitle);
        requestInfo.setPkgName(adTitle);
        AdDispatcher.getInstance().dispatch(requestInfo);
    }

    public static void reportAdClose(AdItem adItem, String s, String s1) {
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
        String iconUrl = adItem.getIconUrl();
        iconUrl = emptyToDefault(iconUrl);
        paramMap.put(StringDecryptor.decode(new byte[]{}, 200), iconUrl);
        String str = emptyToDefault(currentPackage);
        paramMap.put(StringDecoder.decode(new byte[]{}, 98), str);
        String adMode = String.valueOf(adItem.getTemplateType());
        adMode = emptyToDefault(adMode);
        paramMap.put(StringDecryptor.decode(new byte[]{}, 119), adMode);
        String str2 = emptyToDefault(adPrice);
        paramMap.put(StringDecryptor.decode(new byte[]{}, 56), str2);
        String str3 = adItem.getUrl();
        str3 = emptyToDefault(str3);
        paramMap.put(StringDecoder.decode(new byte[]{}, 98), str3);
        String str4 = s;
        str4 = emptyToDefault(str4);
        paramMap.put(StringDecryptor.decode(new byte[]{}, 206), str4);
        String str5 = settingId;
        str5 = emptyToDefault(str5);
        paramMap.put(StringDecoder.decode(new byte[]{}, 150), str5);
        String str6 = s1;
        str6 = emptyToDefault(str6);
        paramMap.put(StringDecoder.decode(new byte[]{}, 67), str6);
        String str7 = String.valueOf(adItem.getTemplateType());
        str7 = emptyToDefault(str7);
        paramMap.put(StringDecoder.decode(new byte[]{}, 51), str7);
        String urlWithParams = StringDecoder.decode(new byte[]{}, 116);
        urlWithParams = AdRequestInfo.replaceParams(urlWithParams, paramMap);
        String baseUrl = StringDecoder.decode(new byte[]{}, 49);
        AdRequestInfo requestInfo = new AdRequestInfo(urlWithParams, baseUrl);
        String adAppName = adItem.getAppName();
        adAppName = emptyToDefault(adAppName);
        requestInfo.setAppName(adAppName);
        String adTitle = adItem.getTitle();
        adTitle = emptyToDefault(adTitle);
        requestInfo.setPkgName(adTitle);
        AdDispatcher.getInstance().dispatch(requestInfo);
    }

    public static void reportAdInstall(AdItem adItem, String s, String s1) {
        boolean canReport = JumpUtils2.isBitSet(
                AdConfigManager.getInstance().getConfig(),
                5);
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
        String adResource = StringDecryptor.decode(new byte[]{}, 181);
        paramMap.put(StringDecryptor.decode(new byte[]{}, 78), adResource);
        String iconUrl = adItem.getIconUrl();
        iconUrl = emptyToDefault(iconUrl);
        paramMap.put(StringDecryptor.decode(new byte[]{}, 242), iconUrl);
        String str = emptyToDefault(currentPackage);
        paramMap.put(StringDecoder.decode(new byte[]{}, 182), str);
        String adMode = String.valueOf(adItem.getTemplateType());
        adMode = emptyToDefault(adMode);
        paramMap.put(StringDecoder.decode(new byte[]{}, 34), adMode);
        String str2 = emptyToDefault(adPrice);
        paramMap.put(StringDecryptor.decode(new byte[]{}, 148), str2);
        String str3 = adItem.getUrl();
        str3 = emptyToDefault(str3);
        paramMap.put(StringDecryptor.decode(new byte[]{}, 222), str3);
        String str4 = s;
        str4 = emptyToDefault(str4);
        paramMap.put(StringDecoder.decode(new byte[]{}, 30), str4);
        String str5 = settingId;
        str5 = emptyToDefault(str5);
        paramMap.put(StringDecoder.decode(new byte[]{}, 203), str5);
        String str6 = s1;
        str6 = emptyToDefault(str6);
        paramMap.put(StringDecryptor.decode(new byte[]{}, 87), str6);
        String str7 = String.valueOf(adItem.getTemplateType());
        str7 = emptyToDefault(str7);
        paramMap.put(StringDecryptor.decode(new byte[]{}, 217), str7);
        String urlWithParams = StringDecryptor.decode(new byte[]{}, 191);
        urlWithParams = AdRequestInfo.replaceParams(urlWithParams, paramMap);
        String baseUrl = StringDecoder.decode(new byte[]{}, 160);
        AdRequestInfo requestInfo = new AdRequestInfo(urlWithParams, baseUrl);
        String adAppName = adItem.getAppName();
        adAppName = emptyToDefault(adAppName);
        requestInfo.setAppName(adAppName);
        String adTitle = adItem.getTitle();
        adTitle = emptyToDefault(adTitle);
        requestInfo.setPkgName(adTitle);
        AdDispatcher.getInstance().dispatch(requestInfo);
    }

    public static void reportAdDeeplink(AdItem adItem, String s, String s1) {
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
        String iconUrl = adItem.getIconUrl();
        iconUrl = emptyToDefault(iconUrl);
        paramMap.put(StringDecryptor.decode(new byte[]{}, 244), iconUrl);
        String str = emptyToDefault(currentPackage);
        paramMap.put(StringDecoder.decode(new byte[]{}, 160), str);
        String adMode = String.valueOf(adItem.getTemplateType());
        adMode = emptyToDefault(adMode);
        paramMap.put(StringDecryptor.decode(new byte[]{}, 139), adMode);
        String srcUrl = adItem.getUrl();
        srcUrl = emptyToDefault(srcUrl);
        paramMap.put(StringDecoder.decode(new byte[]{}, 53), srcUrl);
        String str3 = s;
        str3 = emptyToDefault(str3);
        paramMap.put(StringDecryptor.decode(new byte[]{}, 48), str3);
        String str4 = settingId;
        str4 = emptyToDefault(str4);
        paramMap.put(StringDecoder.decode(new byte[]{}, 106), str4);
        String str5 = s1;
        str5 = emptyToDefault(str5);
        paramMap.put(StringDecryptor.decode(new byte[]{}, 144), str5);
        String str6 = String.valueOf(adItem.getTemplateType());
        str6 = emptyToDefault(str6);
        paramMap.put(StringDecoder.decode(new byte[]{}, 49), str6);
        String urlWithParams = StringDecoder.decode(new byte[]{}, 28);
        urlWithParams = AdRequestInfo.replaceParams(urlWithParams, paramMap);
        String baseUrl = StringDecoder.decode(new byte[]{}, 61);
        AdRequestInfo requestInfo = new AdRequestInfo(urlWithParams, baseUrl);
        String adAppName = adItem.getAppName();
        adAppName = emptyToDefault(adAppName);
        requestInfo.setAppName(adAppName);
        String adTitle = adItem.getTitle();
        adTitle = emptyToDefault(adTitle);
        requestInfo.setPkgName(adTitle);
        AdDispatcher.getInstance().dispatch(requestInfo);
    }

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
        String iconUrl = adItem.getIconUrl();
        iconUrl = emptyToDefault(iconUrl);
        paramMap.put(StringDecoder.decode(new byte[]{}, 234), iconUrl);
        String str = emptyToDefault(currentPackage);
        paramMap.put(StringDecryptor.decode(new byte[]{}, 78), str);
        String str2 = String.valueOf(adItem.getTemplateType());
        str2 = emptyToDefault(str2);
        paramMap.put(StringDecoder.decode(new byte[]{}, 171), str2);
        String srcUrl = adItem.getUrl();
        srcUrl = emptyToDefault(srcUrl);
        paramMap.put(StringDecoder.decode(new byte[]{}, 20), srcUrl);
        String str3 = s;
        str3 = emptyToDefault(str3);
        paramMap.put(StringDecoder.decode(new byte[]{}, 171), str3);
        String str4 = settingId;
        str4 = emptyToDefault(str4);
        paramMap.put(StringDecoder.decode(new byte[]{}, 155), str4);
        String str5 = s1;
        str5 = emptyToDefault(str5);
        paramMap.put(StringDecryptor.decode(new byte[]{}, 108), str5);
        String str6 = String.valueOf(adItem.getTemplateType());
        str6 = emptyToDefault(str6);
        paramMap.put(StringDecryptor.decode(new byte[]{}, 244), str6);
        String urlWithParams = StringDecoder.decode(new byte[]{}, 129);
        urlWithParams = AdRequestInfo.replaceParams(urlWithParams, paramMap);
        String baseUrl = StringDecoder.decode(new byte[]{}, 159);
        AdRequestInfo requestInfo = new AdRequestInfo(urlWithParams, baseUrl);
        String adAppName = adItem.getAppName();
        adAppName = emptyToDefault(adAppName);
        requestInfo.setAppName(adAppName);
        String adTitle = adItem.getTitle();
        adTitle = emptyToDefault(adTitle);
        requestInfo.setPkgName(adTitle);
        AdDispatcher.getInstance().dispatch(requestInfo);
    }

    public static void reportSimpleEvent(String str,
                                         String str2,
                                         String str3,
                                         String str4,
                                         String str5,
                                         String str6) {
        reportSimpleEventExtra(str, str2, str3, str4, str5, str6, "");
    }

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

        Map<String, String> paramMap = new HashMap<>();
        String sdkVersion = StringDecoder.decode(new byte[]{}, 113);
        paramMap.put(StringDecoder.decode(new byte[]{}, 116), sdkVersion);
        String pkgName = str2;
        pkgName = emptyToDefault(pkgName);
        paramMap.put(StringDecryptor.decode(new byte[]{}, 205), pkgName);
        String appName = str3;
        appName = emptyToDefault(appName);
        paramMap.put(StringDecoder.decode(new byte[]{}, 176), appName);
        String sdkNameParam = str4;
        sdkNameParam = emptyToDefault(sdkNameParam);
        paramMap.put(StringDecoder.decode(new byte[]{}, 11), sdkNameParam);
        String sdkAction = str5;
        sdkAction = emptyToDefault(sdkAction);
        paramMap.put(StringDecoder.decode(new byte[]{}, 22), sdkAction);
        String actionParam = str6;
        actionParam = emptyToDefault(actionParam);
        paramMap.put(StringDecryptor.decode(new byte[]{}, 93), actionParam);
        String errorCode = str7;
        errorCode = String.valueOf(errorCode);
        paramMap.put(StringDecoder.decode(new byte[]{}, 98), errorCode);
        String baseUrl = StringDecoder.decode(new byte[]{}, 114);
        String url = AdRequestInfo.replaceParams(baseUrl, paramMap);
        String srcUrl = StringDecryptor.decode(new byte[]{}, 69);
        AdRequestInfo requestInfo = new AdRequestInfo(url, srcUrl);
        String tagId = str;
        tagId = emptyToDefault(tagId);
        requestInfo.setPkgName(tagId);
        AdDispatcher.getInstance().dispatch(requestInfo);
    }

    public static void reportEventWithDefault(String str,
                                              String str2,
                                              String str3,
                                              String str4,
                                              String str5,
                                              String str6,
                                              String str7,
                                              String str8,
                                              String str9,
                                              String str10) {
        reportEventTypeTwo(str, str2, str3, str4, str5, str6,
                str7, str8, str9, str10, "");
    }

    public static void reportEventTypeTwo(String str,
                                            String str2,
                                            String str3,
                                            String str4,
                                            String str5,
                                            String str6,
                                            String str7,
                                            String str8,
                                            String str9,
                                            String str10,
                                            String str11) {
        boolean canReport = JumpUtils2.isBitSet(
                AdConfigManager.getInstance().getConfig(),
                2);
        if (!canReport) {
            return;
        }
        Map<String, String> paramMap = new HashMap<>();
        String sdkVersion = StringDecoder.decode(new byte[]{}, 209);
        paramMap.put(StringDecoder.decode(new byte[]{}, 6), sdkVersion);
        String pkgName = str2;
        pkgName = emptyToDefault(pkgName);
        paramMap.put(StringDecoder.decode(new byte[]{}, 61), pkgName);
        String appName = str3;
        appName = emptyToDefault(appName);
        paramMap.put(StringDecoder.decode(new byte[]{}, 211), appName);
        String sdkNameParam = str4;
        sdkNameParam = emptyToDefault(sdkNameParam);
        paramMap.put(StringDecoder.decode(new byte[]{}, 243), sdkNameParam);
        String sdkAction = str6;
        sdkAction = emptyToDefault(sdkAction);
        paramMap.put(StringDecryptor.decode(new byte[]{}, 153), sdkAction);
        String actionParam = str7;
        actionParam = emptyToDefault(actionParam);
        paramMap.put(StringDecryptor.decode(new byte[]{}, 227), actionParam);
        String errorCode = str8;
        errorCode = emptyToDefault(errorCode);
        paramMap.put(StringDecryptor.decode(new byte[]{}, 215), errorCode);
        String baseUrl = str9;
        baseUrl = emptyToDefault(baseUrl);
        paramMap.put(StringDecryptor.decode(new byte[]{}, 0), baseUrl);
        String srcUrl = str10;
        srcUrl = emptyToDefault(srcUrl);
        paramMap.put(StringDecryptor.decode(new byte[]{}, 219), srcUrl);
        String urlValue = str11;
        urlValue = emptyToDefault(urlValue);
        paramMap.put(StringDecryptor.decode(new byte[]{}, 112), urlValue);
        String baseUrl2 = StringDecoder.decode(new byte[]{}, 1);
        String url = AdRequestInfo.replaceParams(baseUrl2, paramMap);
        String srcUrl2 = StringDecoder.decode(new byte[]{}, 110);
        AdRequestInfo requestInfo = new AdRequestInfo(url, srcUrl2);
        String tagId = str5;
        tagId = emptyToDefault(tagId);
        requestInfo.setAppName(tagId);
        String pkgKey = str;
        pkgKey = emptyToDefault(pkgKey);
        requestInfo.setPkgName(pkgKey);
        AdDispatcher.getInstance().dispatch(requestInfo);
    }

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
        String sdkKey = str;
        sdkKey = emptyToDefault(sdkKey);
        paramMap.put(StringDecryptor.decode(new byte[]{}, 115), sdkKey);
        String pkgName = str3;
        pkgName = emptyToDefault(pkgName);
        paramMap.put(StringDecryptor.decode(new byte[]{}, 226), pkgName);
        String appName = str4;
        appName = emptyToDefault(appName);
        paramMap.put(StringDecoder.decode(new byte[]{}, 71), appName);
        String sdkNameParam = str5;
        sdkNameParam = emptyToDefault(sdkNameParam);
        paramMap.put(StringDecoder.decode(new byte[]{}, 216), sdkNameParam);
        String baseUrl = str7;
        baseUrl = emptyToDefault(baseUrl);
        paramMap.put(StringDecryptor.decode(new byte[]{}, 193), baseUrl);
        String urlValue = str8;
        urlValue = emptyToDefault(urlValue);
        paramMap.put(StringDecryptor.decode(new byte[]{}, 197), urlValue);
        String srcUrl = str9;
        srcUrl = emptyToDefault(srcUrl);
        paramMap.put(StringDecryptor.decode(new byte[]{}, 72), srcUrl);
        String actionParam = str10;
        actionParam = emptyToDefault(actionParam);
        paramMap.put(StringDecoder.decode(new byte[]{}, 182), actionParam);
        String srcUrlValue = str11;
        srcUrlValue = emptyToDefault(srcUrlValue);
        paramMap.put(StringDecoder.decode(new byte[]{}, 245), srcUrlValue);
        String imgUrl = str12;
        imgUrl = emptyToDefault(imgUrl);
        paramMap.put(StringDecoder.decode(new byte[]{}, 191), imgUrl);
        String baseUrl2 = StringDecoder.decode(new byte[]{}, 89);
        String url = AdRequestInfo.replaceParams(baseUrl2, paramMap);
        String srcUrl2 = StringDecoder.decode(new byte[]{}, 117);
        AdRequestInfo requestInfo = new AdRequestInfo(url, srcUrl2);
        String tagId = str6;
        tagId = emptyToDefault(tagId);
        requestInfo.setAppName(tagId);
        String pkgName2 = str2;
        pkgName2 = emptyToDefault(pkgName2);
        requestInfo.setPkgName(pkgName2);
        AdDispatcher.getInstance().dispatch(requestInfo);
    }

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
        JSONArray extField = new JSONArray();
        if (exitFloatItemList != null && exitFloatItemList.size() > 0) {
            for (ExitFloatItem adItem : exitFloatItemList) {
                if (adItem == null) {
                    continue;
                }
                AdItem adItem1 = adItem.getAdItem();
                if (adItem1 == null) {
                    continue;
                }
                JSONObject data = new JSONObject();

                if (!TextUtils.isEmpty(adItem1.getIconUrl())) {
                    JsonUtils.putSafely(data, StringDecoder.decode(new byte[]{}, 38),
                            adItem1.getIconUrl());
                }

                if (!TextUtils.isEmpty(adItem1.getAppName())) {
                    JsonUtils.putSafely(data, StringDecoder.decode(new byte[]{}, 88),
                            adItem1.getAppName());
                }

                String key = StringDecryptor.decode(new byte[]{}, 253);
                String value = String.valueOf(adItem1.getTemplateType());
                JsonUtils.putSafely(data, key, value);

                if (!TextUtils.isEmpty(adItem1.getUrl())) {
                    String key2 = StringDecryptor.decode(new byte[]{}, 15);
                    String value2 = adItem1.getUrl();
                    JsonUtils.putSafely(data, key2, value2);
                }
                AdTag bannerInfo = adItem1.getBannerInfo();
                int hasBanner = bannerInfo != null &&
                        bannerInfo.getCount() == 1 ? 1 : 0;
                String key3 = StringDecryptor.decode(new byte[]{}, 142);
                String value3 = String.valueOf(hasBanner);
                JsonUtils.putSafely(data, key3, value3);

                if (data.length() > 0) {
                    extField.put(data);
                }
            }
        }
        Map<String, String> paramMap = new HashMap<>();
        String resourceType = StringDecryptor.decode(new byte[]{}, 204);
        paramMap.put(StringDecryptor.decode(new byte[]{}, 65), resourceType);
        String slotId = str2;
        slotId = emptyToDefault(slotId);
        paramMap.put(StringDecryptor.decode(new byte[]{}, 218), slotId);
        String sdkVersion = str3;
        sdkVersion = emptyToDefault(sdkVersion);
        paramMap.put(StringDecoder.decode(new byte[]{}, 46), sdkVersion);
        String sdkNameParam = str4;
        sdkNameParam = emptyToDefault(sdkNameParam);
        paramMap.put(StringDecoder.decode(new byte[]{}, 61), sdkNameParam);
        String sdkAction = str5;
        sdkAction = emptyToDefault(sdkAction);
        paramMap.put(StringDecryptor.decode(new byte[]{}, 238), sdkAction);
        String actionParam = str6;
        actionParam = emptyToDefault(actionParam);
        paramMap.put(StringDecryptor.decode(new byte[]{}, 194), actionParam);
        String errorCode = str7;
        errorCode = emptyToDefault(errorCode);
        paramMap.put(StringDecryptor.decode(new byte[]{}, 118), errorCode);
        String urlValue = str8;
        urlValue = emptyToDefault(urlValue);
        paramMap.put(StringDecoder.decode(new byte[]{}, 87), urlValue);
        String srcUrl = extField.toString();
        srcUrl = emptyToDefault(srcUrl);
        paramMap.put(StringDecryptor.decode(new byte[]{}, 247), srcUrl);
        String baseUrl = StringDecoder.decode(new byte[]{}, 193);
        String fullUrl = AdRequestInfo.replaceParams(baseUrl, paramMap);
        String srcUrl2 = StringDecoder.decode(new byte[]{}, 86);
        AdRequestInfo requestInfo = new AdRequestInfo(fullUrl, srcUrl2);
        String pkgName = str;
        pkgName = emptyToDefault(pkgName);
        requestInfo.setPkgName(pkgName);
        AdDispatcher.getInstance().dispatch(requestInfo);
    }

    public static void reportAdEventTypeFive(AdItem adItem, String s, String s1) {
        boolean canReport = JumpUtils2.isBitSet(
                AdConfigManager.getInstance().getConfig(),
                5);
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
        String adResource = StringDecoder.decode(new byte[]{}, 43);
        paramMap.put(StringDecryptor.decode(new byte[]{}, 216), adResource);
        String iconUrl = adItem.getIconUrl();
        iconUrl = emptyToDefault(iconUrl);
        paramMap.put(StringDecoder.decode(new byte[]{}, 76), iconUrl);
        String str = emptyToDefault(currentPackage);
        paramMap.put(StringDecoder.decode(new byte[]{}, 103), str);
        String adMode = String.valueOf(adItem.getTemplateType());
        adMode = emptyToDefault(adMode);
        paramMap.put(StringDecoder.decode(new byte[]{}, 189), adMode);
        String str2 = emptyToDefault(adPrice);
        paramMap.put(StringDecryptor.decode(new byte[]{}, 27), str2);
        String str3 = adItem.getUrl();
        str3 = emptyToDefault(str3);
        paramMap.put(StringDecryptor.decode(new byte[]{}, 123), str3);
        String str4 = s;
        str4 = emptyToDefault(str4);
        paramMap.put(StringDecoder.decode(new byte[]{}, 25), str4);
        String str5 = settingId;
        str5 = emptyToDefault(str5);
        paramMap.put(StringDecoder.decode(new byte[]{}, 51), str5);
        String str6 = s1;
        str6 = emptyToDefault(str6);
        paramMap.put(StringDecryptor.decode(new byte[]{}, 201), str6);
        String str7 = String.valueOf(adItem.getTemplateType());
        str7 = emptyToDefault(str7);
        paramMap.put(StringDecryptor.decode(new byte[]{}, 210), str7);
        String urlWithParams = StringDecryptor.decode(new byte[]{}, 237);
        urlWithParams = AdRequestInfo.replaceParams(urlWithParams, paramMap);
        String baseUrl = StringDecoder.decode(new byte[]{}, 109);
        AdRequestInfo requestInfo = new AdRequestInfo(urlWithParams, baseUrl);
        String adAppName = adItem.getAppName();
        adAppName = emptyToDefault(adAppName);
        requestInfo.setAppName(adAppName);
        String adTitle = adItem.getTitle();
        adTitle = emptyToDefault(adTitle);
        requestInfo.setPkgName(adTitle);
        AdDispatcher.getInstance().dispatch(requestInfo);
    }
}
