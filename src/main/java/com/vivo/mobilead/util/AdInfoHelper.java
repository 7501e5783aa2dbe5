/*
 * Derives display and reporting values from an AdItem: button captions, numeric install and status
 * codes, URLs, package and app names, icon drawables and tracking parameters. Most methods
 * null-check the item, then its AdConfig from getAdParams and the nested native config, and return
 * "" or -1 when any level is missing. The caption and state methods branch first on the item's
 * type predicates (split, native, feed, native template) or its template type number. They then
 * branch on whether JumpUtils2 reports the end-card package as installed, and for uninstalled apps
 * on isVivoPhoneSupported or AdDownloadChecker. All methods are static and keep no fields;
 * getInfoCompleteness reuses getLink and getIconDrawable reuses getMaterialUrl.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdItem3;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.AdTag;
import com.vivo.ad.model.AdText;
import com.vivo.ad.model.LandingInfo;
import com.vivo.ad.model.TrackingInfo;
import com.vivo.ad.appinfo.ShapeDrawableUtils;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.download.AdDownloadChecker;
import com.vivo.mobilead.manager.ActivityTracker;
import com.vivo.mobilead.model.ApiEndpoints;

import java.util.HashMap;
import java.util.Map;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

/**
 * 这个类提供 AdItem 信息获取及处理方法。
 */
public class AdInfoHelper {

    /**
     * 根据素材获取按钮文本内容。
     *
     * @param context 上下文环境。
     * @param adItem 广告实体类。
     * @param adMaterial 素材。
     * @return 根据安装状态选取的素材文本。
     */
    public static String getButtonTextByMaterial(Context context, AdItem adItem, AdMaterial adMaterial) {
        // Any null argument yields an empty caption rather than an exception.
        if (context == null || adItem == null || adMaterial == null) {
            return "";
        }
        String text = adMaterial.getButtonText();
        // Split, feed and native items keep the material's button text that was already assigned;
        // only native-template items have their caption chosen again below, and any other item
        // type also keeps the button text.
        if (adItem.isSplitType() || adItem.isFeedType() || adItem.isNativeType()) {
            text = adMaterial.getButtonText();
        } else if (adItem.isNativeTemplate()) {
            AdText adText = adItem.getEndCard();
            boolean isInstalled = false;
            if (adText != null) {
                // The end card's summary is passed to the installed-package check, so the summary
                // is treated as the package name here.
                isInstalled = JumpUtils2.isPackageInstalled(context, adText.getSummary());
            }
            if (!isInstalled && !adItem.isFeedType()) {
                AdConfig adConfig = adItem.getAdParams();
                // When the app is not installed, a supported phone prefers the config's extra
                // string and falls back to the material title if that string is empty; other
                // phones use the title directly.
                if (isVivoPhoneSupported(adConfig) && adConfig != null) {
                    text = adConfig.getExtraString();
                    if (TextUtils.isEmpty(text)) {
                        text = adMaterial.getTitle();
                    }
                } else {
                    text = adMaterial.getTitle();
                }
            } else if (isInstalled) {
                // An installed app shows the material description instead of the title.
                text = adMaterial.getDescription();
            } else {
                text = adMaterial.getTitle();
            }
        }
        return text;
    }

    /**
     * 获取按钮文本内容。
     *
     * @param context 上下文环境。
     * @param adItem 广告实体类。
     * @return 根据不同规则处理后的按钮文本。
     */
    public static String getButtonTextOnly(Context context, AdItem adItem) {
        if (context == null || adItem == null) {
            return "";
        }
        // Default caption from selector 117; it is returned unchanged for split, native and
        // reward-template items and when the item has no end card.
        String text = StringDecryptor.decrypt2(new byte[]{}, 117);
        if (adItem.isSplitType() || adItem.isNativeType() || adItem.isRewardTemplate()) {
            return text;
        }
        AdItem3 adItem3 = adItem.getEndCard();
        if (adItem3 == null) {
            return text;
        }
        if (adItem.isFeedType()) {
            // Feed items test the end card's getPackageName, while all other items test its
            // getSummary, matching getInstallState and getAdStatusCode.
            if (JumpUtils2.isPackageInstalled(context, adItem3.getPackageName())) {
                return StringDecoder.decode(new byte[]{}, 35);
            } else {
                text = StringDecryptor.decrypt2(new byte[]{}, 181);
            }
        } else {
            if (JumpUtils2.isPackageInstalled(context, adItem3.getSummary())) {
                AdTag adTag = adItem.getBannerInfo();
                // For an installed app, a banner tag whose count is exactly 1 selects a different
                // caption from every other case, including a missing tag.
                if (adTag != null && 1 == adTag.getCount()) {
                    text = StringDecoder.decode(new byte[]{}, 75);
                } else {
                    text = StringDecryptor.decrypt2(new byte[]{}, 141);
                }
            } else {
                // Uninstalled app: start from selector 116, then on supported phones let a
                // non-empty extra string replace it; on other phones switch captions only when the
                // item is not direct-download, has an app name, and AdDownloadChecker accepts the
                // current activity, package id and timestamp.
                text = StringDecryptor.decrypt2(new byte[]{}, 116);
                AdConfig adConfig = adItem.getAdParams();
                if (isVivoPhoneSupported(adConfig)) {
                    if (adConfig != null) {
                        String extraText = adConfig.getExtraString();
                        if (!TextUtils.isEmpty(extraText)) {
                            text = extraText;
                        }
                    }
                } else {
                    String appName = adItem3.getAppName();
                    String packageId = adItem3.getSummary();
                    if (!adItem3.isDirectDownload() && !TextUtils.isEmpty(appName)
                            && AdDownloadChecker.check(ActivityTracker.getInstance().getCurrentActivity(), packageId, adItem3.getTimestamp())) {
                        text = StringDecoder.decode(new byte[]{}, 100);
                    }
                }
            }
        }
        return text;
    }

    /**
     * 获取安装状态。
     *
     * @param context 上下文环境。
     * @param adItem 广告实体类。
     * @return 安装状态的整数表示。
     */
    public static int getInstallState(Context context, AdItem adItem) {
        // Result codes: -1 for null input or no end card, 3 for split or native items, 2 or 4 for
        // installed or uninstalled feed apps, and for other items 1 when uninstalled, 3 when
        // installed with a banner count of 1, else 2. For example, an installed non-feed app
        // without a banner tag gives 2.
        if (context == null || adItem == null) {
            return -1;
        }
        int state = -1;
        if (adItem.isSplitType() || adItem.isNativeType()) {
            return 3;
        }

        AdItem3 adItem3 = adItem.getEndCard();
        if (adItem3 == null) {
            return state;
        }

        if (adItem.isFeedType()) {
            if (JumpUtils2.isPackageInstalled(context, adItem3.getPackageName())) {
                return 2;
            } else {
                return 4;
            }
        } else {
            if (!JumpUtils2.isPackageInstalled(context, adItem3.getSummary())) {
                return 1;
            } else {
                AdTag adTag = adItem.getBannerInfo();
                if (adTag != null && 1 == adTag.getCount()) {
                    return 3;
                } else {
                    return 2;
                }
            }
        }
    }

    /**
     * 获取启动应用按钮文本内容。
     *
     * @param context 上下文环境。
     * @param adItem 广告实体类。
     * @return 启动应用按钮文本。
     */
    public static String getLaunchAppButtonText(Context context, AdItem adItem) {

        // adItem must be non-null because getEndCard is read before any check; isInstalled is
        // false whenever the end card is missing.
        AdText adText = adItem.getEndCard();
        boolean isInstalled = adText != null && JumpUtils2.isPackageInstalled(context, adText.getSummary());
        // Template types 2, 5 and 6 share one branch: installed apps get a launch caption (types 5
        // and 6 use the same string as the final fallback, type 2 depends on whether a banner tag
        // exists), uninstalled apps get the selector 14 caption unless a supported phone supplies
        // a non-empty extra string.
        if (adItem.getTemplateType() == 2
                || adItem.getTemplateType() == 5
                || adItem.getTemplateType() == 6) {
            if (isInstalled) {
                if (adItem.getTemplateType() == 5 || adItem.getTemplateType() == 6) {
                    return StringDecoder.decode(new byte[]{}, 83);
                } else if (adItem.getBannerInfo() == null) {
                    return StringDecoder.decode(new byte[]{}, 123);
                } else {
                    return StringDecryptor.decrypt2(new byte[]{}, 11);
                }
            } else {
                String text = StringDecoder.decode(new byte[]{}, 14);
                AdConfig adConfig = adItem.getAdParams();
                if (isVivoPhoneSupported(adConfig)) {
                    if (adConfig != null) {
                        String extraText = adConfig.getExtraString();
                        if (!TextUtils.isEmpty(extraText)) {
                            text = extraText;
                        }
                    }
                }
                return text;
            }
        } else if (adItem.getTemplateType() == 9) {
            // Type 9 picks between two captions by install state alone; type 8 has one fixed
            // caption, and every other type falls through to the selector 83 caption.
            return isInstalled ? StringDecryptor.decrypt2(new byte[]{}, 59)
                    : StringDecryptor.decrypt2(new byte[]{}, 52);
        } else if (adItem.getTemplateType() == 8) {
            return StringDecoder.decode(new byte[]{}, 7);
        }
        return StringDecoder.decode(new byte[]{}, 83);
    }

    /**
     * 获取广告来源。
     *
     * @param item 广告实体类。
     * @return 广告来源。
     */
    public static String getAdSource(AdItem item) {
        // Walks item, then AdConfig, then native config and returns its landing URL; any missing
        // level gives "". The same chain is used by getDeepLinkUrl, getPackageName, getAuthorName
        // and getAppSummary.
        if (item == null) {
            return "";
        }
        AdConfig adConfig = item.getAdParams();
        if (adConfig == null) {
            return "";
        }
        AdAppInfo nativeConfig = adConfig.getNativeConfig();
        if (nativeConfig == null) {
            return "";
        }
        return nativeConfig.getLandingUrl();
    }

    /**
     * 获取深度链接URL。
     *
     * @param item 广告实体类。
     * @return 深度链接URL。
     */
    public static String getDeepLinkUrl(AdItem item) {
        if (item == null) {
            return "";
        }

        AdConfig adConfig = item.getAdParams();
        if (adConfig == null) {
            return "";
        }

        AdAppInfo nativeConfig = adConfig.getNativeConfig();
        if (nativeConfig == null) {
            return "";
        }

        return nativeConfig.getDownloadUrl();
    }

    /**
     * 获取素材类型。
     *
     * @param item 广告实体类。
     * @return 素材类型。
     */
    public static int getMaterialType(AdItem item) {
        if (item == null) {
            return -1;
        }
        // Null items give -1 here; otherwise the type comes from PackageResolver.
        return PackageResolver.getMaterialType(item);
    }

    /**
     * 获取素材类型代码。
     *
     * @param item 广告实体类。
     * @return 素材类型代码。
     */
    public static int getMaterialTypeCode(AdItem item) {
        // Returns the extra param's code, or -1 when the item, its config or the extra param is
        // missing.
        if (item != null && item.getAdParams() != null && item.getAdParams().getExtraParam() != null) {
            return item.getAdParams().getExtraParam().getCode();
        }
        return -1;
    }

    /**
     * 获取素材URL。
     *
     * @param item 广告实体类。
     * @return 素材URL。
     */
    public static String getMaterialUrl(AdItem item) {
        // Unlike most getters here this returns null, not "", when data is missing;
        // getIconDrawable handles both with TextUtils.isEmpty.
        if (item != null && item.getAdParams() != null && item.getAdParams().getExtraParam() != null) {
            return item.getAdParams().getExtraParam().getMessage();
        }
        return null;
    }

    /**
     * 获取广告风格。
     *
     * @param item 广告实体类。
     * @return 广告风格。
     */
    public static String getAdStyle(AdItem item) {
        // Reward info takes precedence: its brand is returned when present, otherwise the shake
        // info's permission URL, otherwise "".
        if (item != null) {
            if (item.getReward() != null) {
                return item.getReward().getBrand();
            } else if (item.getShakeInfo() != null) {
                return item.getShakeInfo().getPermissionUrl();
            }
        }
        return "";
    }

    /**
     * 根据模板类型获取广告点击URL。
     *
     * @param adItem 广告实体类。
     * @return 广告点击URL。
     */
    public static String getTemplateClickUrl(AdItem adItem) {
        // adItem must be non-null. Template types 2, 5, 6 and feed items use the end card link;
        // type 8 uses the app info link, type 1 the reward click URL, and any other type the end
        // card link; "" when the chosen source is absent.
        int templateType = adItem.getTemplateType();
        if (templateType != 2 && adItem.getTemplateType() != 5 && adItem.getTemplateType() != 6 && !adItem.isFeedType()) {
            if (adItem.getTemplateType() == 8) {
                AdText appInfo = adItem.getAppInfo();
                if (appInfo != null) {
                    return appInfo.getLink();
                }
            } else if (adItem.getTemplateType() == 1) {
                TrackingInfo reward = adItem.getReward();
                if (reward != null) {
                    return reward.getClickUrl();
                }
            } else {
                AdItem3 endCard = adItem.getEndCard();
                if (endCard != null) {
                    return endCard.getLink();
                }
            }
        } else {
            AdItem3 endCard = adItem.getEndCard();
            if (endCard != null) {
                return endCard.getLink();
            }
        }
        return "";
    }

    /**
     * 获取广告链接。
     *
     * @param adItem 广告实体类。
     * @return 广告链接。
     */
    public static String getLink(AdItem adItem) {
        String link = "";
        if (adItem == null) {
            return "";
        }
        // Types 2, 5, 6, 12 and feed items read the end card link; type 8 reads the app info link;
        // all other types use the item's description as the link, so type 1 is not special-cased
        // here as it is in getTemplateClickUrl.
        if (adItem.getTemplateType() != 2 && adItem.getTemplateType() != 5 && adItem.getTemplateType() != 6
                && adItem.getTemplateType() != 12 && !adItem.isFeedType()) {
            if (adItem.getTemplateType() == 8) {
                AdText appInfo = adItem.getAppInfo();
                if (appInfo != null && !TextUtils.isEmpty(appInfo.getLink())) {
                    link = appInfo.getLink();
                }
            } else {
                link = adItem.getDescription();
            }
        } else {
            AdText endCard = adItem.getEndCard();
            if (endCard != null && !TextUtils.isEmpty(endCard.getLink())) {
                link = endCard.getLink();
            }
        }
        return link;
    }

    /**
     * 获取落地卡片摘要。
     *
     * @param adItem 广告实体类。
     * @return 落地卡片摘要。
     */
    public static String getEndCardSummary(AdItem adItem) {
        // adItem must be non-null; only a missing end card is handled, giving "".
        AdText endCard = adItem.getEndCard();
        if (endCard != null) {
            return endCard.getSummary();
        }
        return "";
    }

    /**
     * 获取广告摘要。
     *
     * @param item 广告实体类。
     * @return 广告摘要。
     */
    public static String getAdSummary(AdItem item) {
        if (item != null) {
            // The reward description is used only when it is non-null; a reward without a
            // description falls through to the shake info's version description.
            if (item.getReward() != null && item.getReward().getDesc() != null) {
                return item.getReward().getDesc();
            } else if (item.getShakeInfo() != null) {
                return item.getShakeInfo().getVersionDesc();
            }
        }
        return "";
    }

    /**
     * 获取广告点击URL。
     *
     * @param item 广告实体类。
     * @return 广告点击URL。
     */
    public static String getClickUrl(AdItem item) {
        if (item != null) {
            // When AdCheckUtil.isAdValid returns true the end card link is read with no null check
            // on getEndCard; otherwise the reward click URL, then the shake info privacy URL, then
            // "".
            if (AdCheckUtil.isAdValid(item)) {
                return item.getEndCard().getLink();
            } else if (item.getReward() != null) {
                return item.getReward().getClickUrl();
            } else if (item.getShakeInfo() != null) {
                return item.getShakeInfo().getPrivacyUrl();
            }
        }
        return "";
    }

    /**
     * 获取广告图像URL。
     *
     * @param item 广告实体类。
     * @return 广告图像URL。
     */
    public static String getImageUrl(AdItem item) {
        if (item != null) {
            // Reward logo first, then the shake info privacy URL, then "".
            if (item.getReward() != null) {
                return item.getReward().getLogo();
            } else if (item.getShakeInfo() != null) {
                return item.getShakeInfo().getPrivacyUrl();
            }
        }
        return "";
    }

    /**
     * 检查广告信息是否不完整。
     *
     * @param adItem 广告实体类。
     * @return 如果广告信息不完整则返回true，否则返回false。
     */
    public static boolean isInfoIncomplete(AdItem adItem) {
        // adItem must be non-null. Missing landing info counts as incomplete at once.
        int templateType = adItem.getTemplateType();
        LandingInfo landingInfo = adItem.getShakeInfo();
        if (landingInfo == null) {
            return true;
        }
        String privacy = landingInfo.getPrivacyUrl();
        String appPermission = landingInfo.getPermissionUrl();
        String versionName = landingInfo.getVersionDesc();
        AdText endCard = adItem.getEndCard();
        AdText appInfo = adItem.getAppInfo();
        String link;
        // Link source: types 2 and 12, feed items and reward templates use the end card, type 8
        // uses the app info, everything else the item description; a missing card or app info
        // gives "" and so counts as incomplete.
        if (templateType == 2
                || adItem.isFeedType() || adItem.isRewardTemplate() || templateType == 12) {
            if (endCard != null) {
                link = endCard.getLink();
            } else {
                link = "";
            }
        } else if (templateType == 8) {
            if (appInfo != null) {
                link = appInfo.getLink();
            } else {
                link = "";
            }
        } else {
            link = adItem.getDescription();
        }

        // Incomplete if any of four fields is null or empty; for example, privacy, permission and
        // link set but an empty version description still returns true.
        if (TextUtils.isEmpty(privacy)
                || TextUtils.isEmpty(appPermission)
                || TextUtils.isEmpty(link)
                || TextUtils.isEmpty(versionName)) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否为互动广告。
     *
     * @param item 广告实体类。
     * @return 如果是互动广告则返回true，否则返回false。
     */
    public static boolean isInteractiveAd(AdItem item) {
        // True only for template type 12 with a non-empty package name; null items give false.
        if (item != null && item.getTemplateType() == 12

                && !TextUtils.isEmpty(item.getPackageName())) {
            return true;
        }
        return false;
    }

    /**
     * 获取广告包名。
     *
     * @param item 广告实体类。
     * @return 广告包名。
     */
    public static String getPackageName(AdItem item) {
        if (item == null) {
            return "";
        }

        AdConfig adConfig = item.getAdParams();
        if (adConfig == null) {
            return "";
        }

        AdAppInfo nativeConfig = adConfig.getNativeConfig();
        if (nativeConfig == null) {
            return "";
        }

        return nativeConfig.getPackageName();
    }

    /**
     * 获取广告信息完整度。
     *
     * @param item 广告实体类。
     * @return 广告信息完整度。
     */
    public static int getInfoCompleteness(AdItem item) {
        if (item == null) {
            return 0;
        }
        // Both fields stay null when there is no landing info, so the emptiness test below returns
        // 0 for that case too.
        String privacy = null;
        String appPermission = null;
        LandingInfo landingInfo = item.getShakeInfo();
        if (landingInfo != null) {
            privacy = item.getShakeInfo().getPrivacyUrl();
            appPermission = item.getShakeInfo().getPermissionUrl();
        }
        // Returns 1 only when privacy URL, permission URL and getLink are all non-empty; unlike
        // isInfoIncomplete the version description is not checked, and the link rules come from
        // getLink.
        if (TextUtils.isEmpty(privacy)
                || TextUtils.isEmpty(appPermission)
                || TextUtils.isEmpty(getLink(item))) {
            return 0;
        }
        return 1;
    }

    /**
     * 获取图标可绘制对象。
     *
     * @param item 广告实体类。
     * @return 图标可绘制对象。
     */
    public static Drawable getIconDrawable(Context context, AdItem item, String status, int positionId) {
        Drawable iconDrawable;
        // A non-empty material URL wins; otherwise the status string picks one of two fixed
        // argument pairs, and any status matching neither, including null, uses the second pair.
        if (!TextUtils.isEmpty(getMaterialUrl(item))) {
            iconDrawable = ShapeDrawableUtils.createIconDrawable(context, positionId, getMaterialUrl(item));
        } else if (StringDecoder.decode(new byte[]{}, 181).equals(status)
                || StringDecoder.decode(new byte[]{}, 75).equals(status)) {
            iconDrawable = ShapeDrawableUtils.createIconDrawable(context, positionId, StringDecoder.decode(new byte[]{}, 252), StringDecoder.decode(new byte[]{}, 198));
        } else {
            iconDrawable = ShapeDrawableUtils.createIconDrawable(context, positionId, StringDecryptor.decrypt2(new byte[]{}, 143), StringDecoder.decode(new byte[]{}, 187));
        }
        return iconDrawable;
    }

    /**
     * 获取作者名称。
     *
     * @param item 广告实体类。
     * @return 作者名称。
     */
    public static String getAuthorName(AdItem item) {
        // Returns the native config's app name, the same value getAppSummary returns.
        if (item == null) {
            return "";
        }
        AdConfig adConfig = item.getAdParams();
        if (adConfig == null) {
            return "";
        }
        AdAppInfo nativeConfig = adConfig.getNativeConfig();
        if (nativeConfig == null) {
            return "";
        }
        return nativeConfig.getAppName();
    }

    /**
     * 获取广告状态码。
     *
     * @param context 上下文环境。
     * @param item 广告实体类。
     * @return 广告状态码。
     */
    public static int getAdStatusCode(Context context, AdItem item) {
        // Codes: -1 for null input or no end card, 1 for split or native items, 2 or 4 for
        // installed or uninstalled feed apps; installed non-feed apps give 1 with a banner count
        // of 1, else 2.
        if (context == null || item == null) {
            return -1;
        }
        int state = -1;
        if (item.isSplitType() || item.isNativeType()) {
            return 1;
        }
        AdItem3 adItem3 = item.getEndCard();
        if (adItem3 == null) {
            return state;
        }
        if (item.isFeedType()) {
            if (JumpUtils2.isPackageInstalled(context, adItem3.getPackageName())) {
                return 2;
            } else {
                return 4;
            }
        } else {
            if (!JumpUtils2.isPackageInstalled(context, adItem3.getSummary())) {
                // Uninstalled non-feed apps default to 3. Vivo phones return it at once; this
                // tests SystemUtils.isVivoPhone directly, not isVivoPhoneSupported. Other phones
                // return 8 when the AdDownloadChecker conditions pass, else 3 via the final
                // return.
                state = 3;
                if (SystemUtils.isVivoPhone()) {
                    return state;
                }
                String appName = adItem3.getAppName();
                String packageId = adItem3.getSummary();
                if (!adItem3.isDirectDownload() && !TextUtils.isEmpty(appName)
                        && AdDownloadChecker.check(ActivityTracker.getInstance().getCurrentActivity(), packageId, adItem3.getTimestamp())) {
                    return 8;
                }
            } else {
                AdTag adTag = item.getBannerInfo();
                if (adTag != null && 1 == adTag.getCount()) {
                    return 1;
                } else {
                    return 2;
                }
            }
        }
        return state;
    }

    /**
     * 获取额外值。
     *
     * @param item 广告实体类。
     * @param flowChoice 流量选择。
     * @param key 目标键。
     * @return 额外值。
     */
    public static String getExtraValue(AdItem item, ApiEndpoints.AdModel flowChoice, ApiEndpoints.ClickSource key) {
        // Only the DEFAULT flow choice reads the map; every other choice gives "".
        if (flowChoice != ApiEndpoints.AdModel.DEFAULT) {
            return "";
        }
        if (item == null) {
            return "";
        }

        AdConfig adConfig = item.getAdParams();
        if (adConfig == null) {
            return "";
        }

        Map<String, Object> paramMap = adConfig.getParamMap();
        if (paramMap != null && key != null) {
            // The key's getKey value is turned into a String before lookup, and only String values
            // are returned; a missing entry or a value of another type gives "".
            Object obj = paramMap.get(key.getKey() + "");
            if (obj instanceof String)
                return obj + "";
        }

        return "";
    }

    /**
     * 根据模板类型获取广告模型。
     *
     * @param adItem 广告实体类。
     * @param templateMap 模板映射。
     * @return 广告模型。
     */
    public static AdMaterial getAdModelByType(AdItem adItem, HashMap<Integer, AdMaterial> templateMap) {
        // Maps item kind to a template key: split gives 3 when autoplay else 2, feed 4, native 5,
        // native template 3 when autoplay else 1, any other kind 1. Null is returned for null
        // arguments or when the map has no entry for the key.
        if (adItem != null && templateMap != null) {
            if (adItem.isSplitType()) {
                if (adItem.isAutoPlay()) {
                    return templateMap.get(3);
                } else {
                    return templateMap.get(2);
                }
            } else if (adItem.isFeedType()) {
                return templateMap.get(4);
            } else if (adItem.isNativeType()) {
                return templateMap.get(5);
            } else if (adItem.isNativeTemplate()) {
                if (adItem.isAutoPlay()) {
                    return templateMap.get(3);
                } else {
                    return templateMap.get(1);

                }

            } else {
                return templateMap.get(1);
            }
        }
        return null;
    }

    /**
     * 判断手机是否支持。
     *
     * @param adConfig 广告配置。
     * @return 如果手机支持则返回true，否则返回false。
     */
    public static boolean isVivoPhoneSupported(AdConfig adConfig) {
        // With a null config only the device check decides; with a config, close style must also
        // be disabled. For example, a vivo phone with close style enabled gives false.
        if (adConfig == null) {
            return SystemUtils.isVivoPhone();
        } else {
            return !adConfig.isCloseStyleEnabled() && SystemUtils.isVivoPhone();
        }
    }

    /**
     * 获取应用摘要。
     *
     * @param item 广告实体类。
     * @return 应用摘要。
     */
    public static String getAppSummary(AdItem item) {
        if (item == null) {
            return "";
        }
        AdConfig adConfig = item.getAdParams();
        if (adConfig == null) {
            return "";
        }
        AdAppInfo nativeConfig = adConfig.getNativeConfig();
        if (nativeConfig == null) {
            return "";
        }
        return nativeConfig.getAppName();
    }

    /**
     * 添加跟踪参数。
     *
     * @param adItem 广告实体类。
     * @param params 参数映射。
     */
    public static void addTrackingParams(AdItem adItem, Map<String, String> params) {
        // Mutates the caller's map. Mode one is tested first, so if both modes report true only
        // mode one's pair is added; with neither mode the map is unchanged.
        if (adItem == null || params == null) {
            return;
        }
        AdConfig adConfig = adItem.getAdParams();
        if (adConfig == null) {
            return;
        }
        if (adConfig.isSplashModeOne()) {
            params.put(StringDecoder.decode(new byte[]{}, 8), StringDecryptor.decrypt2(new byte[]{}, 106));
        } else if (adConfig.isSplashModeTwo()) {
            params.put(StringDecoder.decode(new byte[]{}, 96), StringDecoder.decode(new byte[]{}, 202));
        }
    }
}
