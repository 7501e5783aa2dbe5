/*
 * Routes a click on an ad item to one of several strategies chosen mainly by the item's template
 * type: a landing page, a native page, a deep link, an app launch, or a download and cache flow.
 * Every strategy falls back to JumpUtils2.dispatchJump or another strategy when its first attempt
 * fails, and most report each outcome through AdReporter or AdEventReporter. Each entry point
 * returns an int code: -1 when nothing was handled, 0 for a fallback jump, 1 for a successful open
 * or launch, and 2 to 5 for specific paths. The caller's AdRequest carries shared state, because
 * dispatchAdClick resets its stage to -1 and the landing-then-launch path sets it to 1. The
 * download paths also share the AdCacheManager singleton.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdItem3;
import com.vivo.ad.model.AdTag;
import com.vivo.ad.model.AdText;
import com.vivo.ad.model.LinkInfo;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.download.AdCacheManager;
import com.vivo.mobilead.download.AdDownloadChecker;
import com.vivo.mobilead.manager.ActivityTracker;
import com.vivo.mobilead.manager.AppLauncher;
import com.vivo.mobilead.model.AdRequest;
import com.vivo.mobilead.util.threading.ThreadUtils2;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

/**
 * A stateless holder of static methods; every piece of state is passed in through the AdRequest,
 * the AdItem or the AdCacheManager singleton.
 */
public class AdClickHandler {

    /**
     * Handles template 9 in three steps. It launches the installed app named by the end card and
     * returns 1. If that is not possible, it opens the landing page when the banner count is 1 and
     * returns 3 on success. If the result is still -1 and the item has a package name, it makes a
     * default jump and returns 0. It returns -1 only when none of these steps applies.
     */
    public static int clickLaunchThenLanding(Context context, AdItem adItem, AdRequest request) {
        AdItem3 endCard = adItem.getEndCard();
        AdTag adTag = adItem.getBannerInfo();
        int result = -1;
        // The end card's description, not its download URL, is the package name that is checked
        // and then launched here.
        if (endCard != null && JumpUtils2.isPackageInstalled(context, endCard.getDescription())) {
            result = 1;
            JumpUtils2.launchAppByPackage(context, endCard.getDescription(), adItem, request.posId,
                    String.valueOf(request.sceneType), String.valueOf(request.sourceType));
        } else {
            // A banner count of exactly 1 is the gate for trying a landing page, both here and in
            // every other landing-first method.
            if (adTag != null && adTag.getCount() == 1) {
                JumpResult jumpResult = JumpUtils2.openLandingPage(context, adItem, null, request.sourceType);
                if (jumpResult != null && jumpResult.success) {
                    result = 3;
                    AdReporter.reportAdState(adItem, 2, 1, "", request.posId);
                } else {
                    result = -1;
                    AdReporter.reportAdState(adItem, 2, 2, jumpResult.message, request.posId);
                }
            }
        }
        // Catches both a failed landing page and a missing banner. The jump passes redirect false
        // and a null back URL, and it maps the request's action type through mapResultCode.
        if (result == -1 && !TextUtils.isEmpty(adItem.getPackageName())) {
            result = 0;
            JumpUtils2.dispatchJump(context, adItem, false, null, request.posId, mapResultCode(request.actionType),
                    request.sourceType, request.sceneType);
        }

        return result;
    }

    /**
     * Same as dispatchAdClick with no listener, so the paths that consult a listener fall straight
     * to dispatchJump.
     */
    public static int handleAdClick(Context context, AdItem adItem, AdRequest request) {
        return dispatchAdClick(context, adItem, request, null);
    }

    /**
     * Handles template 10. It returns 1 when the package link opens. Otherwise it reports the
     * failure message and makes a default jump that passes request.redirect, where most other
     * fallbacks pass false, and it returns 0.
     */
    private static int clickLinkThenJump(Context context, AdItem adItem, AdRequest request) {
        int result;
        JumpResult jumpResult = JumpUtils2.openPackageLink(context, adItem, request.backUrlInfo, request.sourceType);
        if (jumpResult.success) {
            result = 1;
            AdReporter.reportAdState(adItem, 3, 1, "", request.posId);
        } else {
            result = 0;
            AdReporter.reportAdState(adItem, 3, 2, jumpResult.message, request.posId);
            JumpUtils2.dispatchJump(context, adItem, request.redirect, request.backUrlInfo, request.posId,
                    mapResultCode(request.actionType), request.sourceType, request.sceneType);
        }

        return result;
    }

    // Tries the landing page first, then falls back to the native info link.
    private static int clickLandingThenNative(Context context, AdItem adItem, AdRequest request) {
        int result;
        AdTag adTag = adItem.getBannerInfo();
        int defaultResult = request.defaultResult;

        if (adTag != null && 1 == adTag.getCount()) {
            JumpResult jumpResult = JumpUtils2.openLandingPage(context, adItem, request.backUrlInfo, request.sourceType);
            if (jumpResult.success) {
                AdReporter.reportAdAsync(adItem, 0, 0, "", request.posId,
                        request.actionType, request.targetType, request.extraId);
                result = 1;
            } else {
                AdReporter.reportAdAsync(adItem, 1, jumpResult.code,
                        jumpResult.message, request.posId,
                        request.actionType, request.targetType, request.extraId);
                // The result becomes whatever openNativePage returns, either 1 or
                // request.defaultResult, so this method can return the caller's default.
                result = openNativePage(context, adItem, request.actionType, request.targetType, request.posId, request.extraId,
                        request.defaultResult, request.sourceType);
            }
        } else {
            result = openNativePage(context, adItem, request.actionType, request.targetType, request.posId, request.extraId,
                    request.defaultResult, request.sourceType);
        }
        return result;
    }

    // Tries the landing page first, then falls back to the default jump.
    private static int clickLandingThenJump(Context context, AdItem adItem, AdRequest request) {
        int result;
        AdTag adTag = adItem.getBannerInfo();
        if (adTag != null && 1 == adTag.getCount()) {
            JumpResult jumpResult = JumpUtils2.openLandingPage(context, adItem, request.backUrlInfo, request.sourceType);
            if (jumpResult.success) {
                result = 1;
                AdReporter.reportAdAsync(adItem, 0, 0, "", request.posId,
                        request.actionType, request.targetType, request.extraId);
            } else {
                result = 0;
                AdReporter.reportAdAsync(adItem, 1, jumpResult.code,
                        jumpResult.message, request.posId,
                        request.actionType, request.targetType, request.extraId);
                JumpUtils2.dispatchJump(context, adItem, false, request.backUrlInfo, request.posId,
                        mapResultCode(request.actionType), request.sourceType, request.sceneType);
            }
        } else {
            result = 0;
            JumpUtils2.dispatchJump(context, adItem, false, request.backUrlInfo, request.posId,
                    mapResultCode(request.actionType), request.sourceType, request.sceneType);
        }
        return result;
    }


    /**
     * Handles template 11 through the AppLauncher singleton, using the item's LinkInfo. It returns
     * 1 only on a successful launch and 0 in every other case. Failure reasons are coded as
     * follows: 1 means the launcher rejected the request id, 2 means the link text is empty, 3
     * means the launcher is unavailable, and 4 means the launch returned false. Each of these is
     * reported and then followed by a default jump. Without LinkInfo, result stays 0, so nothing
     * is reported and no jump is made.
     */
    private static int clickAppLauncher(Context context, AdItem adItem, AdRequest request) {
        int result = 0;
        String msg = "";
        LinkInfo linkInfo = adItem.getLimitInfo();
        if (linkInfo != null) {
            AppLauncher appLauncher = AppLauncher.getInstance(context);
            if (appLauncher.isValidRequest(adItem.getRequestId())) {
                if (!appLauncher.isAvailable()) {
                    result = 3;
                    msg = StringDecryptor.decrypt2(new byte[]{}, 4);
                } else if (TextUtils.isEmpty(linkInfo.text)) {
                    result = 2;
                    msg = StringDecryptor.decrypt2(new byte[]{}, 39);
                } else {
                    try {
                        // Runs only on Android 10 (API 29). It starts an activity aimed at another
                        // package's launch component before the AppLauncher call, and any
                        // exception is logged and swallowed so that appLauncher.launch still runs.
                        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {

                            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(StringDecoder.decode(new byte[]{}, 106));
                            Intent intent = new Intent(StringDecryptor.decrypt2(new byte[]{}, 157));
                            intent.addCategory(StringDecryptor.decrypt2(new byte[]{}, 135));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setComponent(launchIntent.getComponent());
                            context.startActivity(intent);
                        }
                    } catch (Exception e) {
                        String errorMsg = e.getMessage();
                        LogUtil.info(StringDecryptor.decrypt2(new byte[]{}, 49), errorMsg);
                    }
                    // A successful launch reports success and returns right away, which skips the
                    // failure report and the fallback jump below.
                    if (appLauncher.launch(linkInfo)) {
                        result = 1;
                        AdReporter.reportAppLaunchResult(adItem, 0, 0, "", request.posId,
                                request.actionType, request.targetType, request.extraId);
                        return result;
                    } else {
                        result = 4;
                        msg = StringDecoder.decode(new byte[]{}, 6);
                    }
                }
            } else {
                result = 1;
                msg = StringDecryptor.decrypt2(new byte[]{}, 10);
            }
        }

        // The nonzero codes here come only from the failure branches above, because the success
        // path has already returned.
        if (result != 0) {
            AdReporter.reportAppLaunchResult(adItem, 1, result, msg, request.posId,
                    request.actionType, request.targetType, request.extraId);
            JumpUtils2.dispatchJump(context, adItem, false, request.backUrlInfo, request.posId,
                    mapResultCode(request.actionType), request.sourceType, request.sceneType);
        }

        return 0;
    }

    /**
     * Same as launchOrDownload with no listener.
     */
    public static int launchOrDownloadApp(Context context, AdItem adItem, AdRequest request) {
        return launchOrDownload(context, adItem, request, null);
    }

    /**
     * Returns request.defaultResult when the item, its end card or its app name is missing. For a
     * direct-download card it returns openDownloadUri's code, which is 4 or -1. In every other
     * case it returns 5, whether or not a cache step ran.
     */
    public static int startDownload(Context context, AdItem adItem, AdRequest request) {
        int result = request.defaultResult;
        if (adItem == null || adItem.getEndCard() == null) {
            return result;
        }
        AdItem3 endCard = adItem.getEndCard();
        String appName = endCard.getAppName();
        String appKey = endCard.getDownloadUrl();
        if (TextUtils.isEmpty(appName)) {
            return result;
        }
        if (endCard.isDirectDownload()) {
            // The end card's app name is the string that openDownloadUri parses as the URI to
            // open.
            return openDownloadUri(context, adItem, appName);
        }
        // Asks AdDownloadChecker about the foreground activity, the download URL and the card
        // timestamp. A true answer takes precedence over the other two conditions below.
        boolean isAllowDownload = AdDownloadChecker.check(ActivityTracker.getInstance().getCurrentActivity(), appKey, endCard.
                getTimestamp());

        // Ad types 9, 2, 4 and 14 take the cache path even when the URL is neither cached nor
        // allowed.
        boolean supportDownload = request.adType == 9
                || request.adType == 2
                || request.adType == 4
                || request.adType == 14;

        // When none of the three conditions holds, nothing is cached and the method still returns
        // 5.
        if (supportDownload || AdCacheManager.getInstance().isCached(appKey) || isAllowDownload) {
            if (isAllowDownload) {
                AdCacheManager.getInstance().cache(adItem);
            } else {
                // If the URL is not pending, the item is cached. If it is pending, a non-zero
                // display index on an unsupported ad type posts a click task. Otherwise the item
                // is cached again and its status is reported. For example, adType 3 with a pending
                // URL and displayIndex 2 gives runClickTask.
                if (!AdCacheManager.getInstance().isPending(appKey)) {
                    AdCacheManager.getInstance().cacheAd(adItem, request.adType, 0);
                } else {
                    int displayIndex = adItem.getDisplayIndex();
                    if (!supportDownload && displayIndex != 0) {
                        runClickTask(context, adItem, endCard, false, request.adType);
                    } else {
                        AdCacheManager.getInstance().cacheAd(adItem, request.adType, 0);
                        AdReporter.reportAdStatus(adItem, 0, "");
                    }
                }
            }
        }
        return 5;
    }

    /**
     * Launches the app if the download URL names an installed package and returns 1. Otherwise,
     * for an enabled card, it tries openUriDirect and keeps 1 when that works. Every remaining
     * case gets startDownload's code.
     */
    public static int launchOrStartDownload(Context context, AdItem adItem, AdRequest request) {
        int result = request.defaultResult;
        if (adItem == null || adItem.getEndCard() == null) {
            return result;
        }
        AdItem3 endCard = adItem.getEndCard();
        String appKey = endCard.getDownloadUrl();
        if (JumpUtils2.isPackageInstalled(context, appKey)) {
            JumpUtils2.launchAppByPackage(context, appKey, adItem, request.posId,
                    String.valueOf(request.sceneType), String.valueOf(request.sourceType));
            result = 1;
        } else {
            if (endCard.isEnabled()) {
                result = 1;
                if (!JumpUtils2.openUriDirect(context, adItem, appKey, request.posId)) {
                    result = startDownload(context, adItem, request);
                }
            } else {
                result = startDownload(context, adItem, request);
            }
        }
        return result;
    }

    /**
     * The main entry point. It logs the unit id and resets the request stage to -1. A reward
     * template is sent straight to clickLandingThenLaunch. A qualifying deep-link case opens the
     * hybrid detail page and returns 0. Every other item is dispatched by template type, and a
     * null item or an unlisted template type (for example 3 or 7) returns -1.
     */
    public static int dispatchAdClick(Context context, AdItem adItem, AdRequest request, ClickListener listener) {
        String msg = StringDecryptor.decrypt2(new byte[]{}, 95) + request.unitId;
        LogUtil.verbose(StringDecoder.decode(new byte[]{}, 138), msg);
        int result = -1;
        request.setStage(-1);
        if (adItem != null) {
            if (adItem.isRewardTemplate()) {
                return clickLandingThenLaunch(context, adItem, request, listener);
            }
            // This check comes before the template switch, so a qualifying item never reaches its
            // template's own handler.
            if (shouldLaunchVivoDeepLink(context, adItem, request.redirect)) {
                result = 0;
                JumpUtils2.openHybridDetail(context, adItem, request.posId);
                return result;
            }
            // Dispatch by template type
            int actionType = adItem.getTemplateType();
            switch (actionType) {
                case 1:
                    result = clickLandingThenJump(context, adItem, request);
                    break;
                case 2:
                case 5:
                case 6:
                case 12:
                    result = clickDownloadAd(context, adItem, request, listener);
                    break;
                case 8:
                    result = clickLandingThenNative(context, adItem, request);
                    break;
                case 9:
                    result = clickLaunchThenLanding(context, adItem, request);
                    break;
                case 10:
                    result = clickLinkThenJump(context, adItem, request);
                    break;
                case 11:
                    result = clickAppLauncher(context, adItem, request);
                    break;
            }
        }

        return result;
    }


    /**
     * Tries the landing page when the banner count is 1 and returns 1 on success. Otherwise it
     * sets the request stage to 1, replacing the -1 set by dispatchAdClick, and returns
     * launchOrDownload's code.
     */
    private static int clickLandingThenLaunch(Context context, AdItem adItem, AdRequest request, ClickListener listener) {
        int result;
        AdTag adTag = adItem.getBannerInfo();

        //直接打开落地页
        if (adTag != null && 1 == adTag.getCount()) {
            JumpResult jumpResult = JumpUtils2.openLandingPage(context, adItem, request.backUrlInfo, request.sourceType);
            if (jumpResult.success) {
                result = 1;
                AdReporter.reportAdAsync(adItem, 0, 0, "", request.posId,
                        request.actionType, request.targetType, request.extraId);
            } else {
                result = 0;
                AdReporter.reportAdAsync(adItem, 1, jumpResult.code,
                        jumpResult.message, request.posId,
                        request.actionType, request.targetType, request.extraId);
                request.setStage(1);
                result = launchOrDownload(context, adItem, request, listener);
            }
        } else {
            request.setStage(1);
            result = launchOrDownload(context, adItem, request, listener);
        }

        return result;
    }

    /**
     * The listener-aware version of startDownload. An empty app name goes to listener.onClick, or
     * to dispatchJump with request.jumpFlag, and returns 0. A direct-download card returns
     * openDownloadUri's code. Every other case returns 5, and click tasks started here pass
     * fromDownloader true.
     */
    public static int startDownloadOrJump(Context context, AdItem adItem, AdRequest request, ClickListener listener) {
        int result = request.defaultResult;
        if (adItem == null || adItem.getEndCard() == null) {
            return result;
        }

        AdItem3 endCard = adItem.getEndCard();
        String appName = endCard.getAppName();
        String appKey = endCard.getDownloadUrl();
        if (TextUtils.isEmpty(appName)) {
            if (listener != null) {
                listener.onClick(adItem);
            } else {
                JumpUtils2.dispatchJump(context, adItem, false, request.backUrlInfo, request.posId,
                        request.jumpFlag, request.sourceType, request.sceneType);
            }
            result = 0;
        } else if (endCard.isDirectDownload()) {
            result =  openDownloadUri(context, adItem, appName);
        } else {
            boolean isAllowDownload = AdDownloadChecker.check(ActivityTracker.getInstance().getCurrentActivity(),
                    appKey, endCard.getTimestamp());

            boolean supportDownload = request.adType == 9
                    || request.adType == 2
                    || request.adType == 4
                    || request.adType == 14;

            if (supportDownload || AdCacheManager.getInstance().isCached(appKey) || isAllowDownload) {
                if (isAllowDownload) {
                    AdCacheManager.getInstance().cache(adItem);
                } else {
                    if (!AdCacheManager.getInstance().isPending(appKey)) {
                        AdCacheManager.getInstance().cacheAd(adItem, request.adType, 0);
                    } else {
                        int displayIndex = adItem.getDisplayIndex();
                        if (!supportDownload && displayIndex != 0) {
                            int templateType = adItem.getTemplateType();
                            String packageName = adItem.getPackageName();
                            // In the pending case, template 2 always posts a click task. Templates
                            // 5, 6 and 12 post one only when the package name is empty, and
                            // otherwise use the listener or a jump. Any other template does
                            // nothing here.
                            if (templateType == 2) {
                                runClickTask(context, adItem, endCard, true, request.adType);
                            } else if (templateType == 5
                                    || templateType == 6
                                    || templateType == 12) {
                                if (TextUtils.isEmpty(packageName)) {
                                    runClickTask(context, adItem, endCard, true, request.adType);
                                } else {
                                    if (listener != null) {
                                        listener.onClick(adItem);
                                    } else {
                                        JumpUtils2.dispatchJump(context, adItem, false,
                                                request.backUrlInfo, request.posId, request.jumpFlag, request.sourceType, request.sceneType);
                                    }
                                }
                            }
                        } else {
                            AdCacheManager.getInstance().cacheAd(adItem, request.adType, 0);
                            AdReporter.reportAdStatus(adItem, 0, "");
                        }
                    }
                }
            }
            result =5;
        }
        return result;
    }


    /**
     * Launches the installed app and returns 1. If the app is not installed and the card is
     * enabled, or the device is below API 24, it tries openUriDirect: it keeps 1 on success, or
     * makes a jump and returns 0 on failure. Any other case gets startDownloadOrJump's code.
     */
    public static int launchOrDownload(Context context, AdItem adItem, AdRequest request, ClickListener listener) {
        int result = request.defaultResult;
        if (adItem == null || adItem.getEndCard() == null) {
            return result;
        }

        AdItem3 endCard = adItem.getEndCard();
        String appKey = endCard.getDownloadUrl();
        if (JumpUtils2.isPackageInstalled(context, appKey)) {
            result = 1;
            JumpUtils2.launchAppByPackage(context, appKey, adItem, request.posId,
                    String.valueOf(request.sceneType), String.valueOf(request.sourceType));
        } else {
            if (endCard.isEnabled() || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                result = 1;
                if (!JumpUtils2.openUriDirect(context, adItem, appKey, request.posId)) {
                    result = 0;
                    JumpUtils2.dispatchJump(context, adItem, false, request.backUrlInfo, request.posId,
                            request.jumpFlag, request.sourceType, request.sceneType);
                }
            } else {
                result = startDownloadOrJump(context, adItem, request, listener);
            }
        }
        return result;
    }


    /**
     * Handles templates 2, 5, 6 and 12. When SystemUtils.isVivoPhone() is true, it tries the
     * landing page first when the banner count is 1 and then falls back to launchOrJump. On other
     * devices it goes through clickLandingThenLaunch.
     */
    private static int clickDownloadAd(Context context, AdItem adItem, AdRequest request, ClickListener listener) {
        int result = -1;
        AdTag adTag = adItem.getBannerInfo();
        int defaultResult = request.defaultResult;

        boolean vivoPhone = SystemUtils.isVivoPhone();

        if (vivoPhone) {
            if (adTag != null && 1 == adTag.getCount()) {
                JumpResult jumpResult = JumpUtils2.openLandingPage(context, adItem, request.backUrlInfo, request.sourceType);
                if (jumpResult.success) {
                    result = 1;
                    AdReporter.reportAdAsync(adItem, 0, 0, "", request.posId,
                            request.actionType, request.targetType, request.extraId);
                } else {
                    result = 0;
                    AdReporter.reportAdAsync(adItem, 1, jumpResult.code,
                            jumpResult.message, request.posId,
                            request.actionType, request.targetType, request.extraId);
                    // Overwrites the 0 set just above with launchOrJump's code.
                    result = launchOrJump(context, adItem, request, listener);
                }
            } else {
                result = launchOrJump(context, adItem, request, listener);
            }
        } else {
            result = clickLandingThenLaunch(context, adItem, request, listener);
        }

        return result;
    }

    /**
     * If the download URL names an installed package, it launches that package, reports the show
     * event and returns 1. If not, a listener that intercepts the item yields 0 with no further
     * action. Template 2 goes to JumpUtils2.handleClick and returns 2, and every other template
     * makes a default jump and returns 0.
     */
    private static int launchOrJump(Context context, AdItem adItem, AdRequest request, ClickListener listener) {
        int result = -1;
        int templateType = adItem.getTemplateType();
        int defaultResult = request.defaultResult;

        AdItem3 endCard = adItem.getEndCard();
        // A missing end card gives an empty key. If that key were reported as installed, the
        // result would stay request.defaultResult.
        String appKey = endCard == null ? "" : endCard.getDownloadUrl();
        if (JumpUtils2.isPackageInstalled(context, appKey)) {
            result = defaultResult;
            if (endCard != null) {
                result = 1;
                JumpUtils2.launchAppByPackage(context, endCard.getDownloadUrl(), adItem, request.posId,
                        String.valueOf(request.sceneType), String.valueOf(request.sourceType));
                String ext = String.valueOf(request.sourceType);
                AdEventReporter.reportAdShow(adItem, StringDecoder.decode(new byte[]{}, 109), ext);
            }
        } else {
            boolean isVideo = templateType == 5
                    || templateType == 6;
            if (listener != null && listener.isIntercepted(adItem)) {
                result = 0;
            } else {
                if (templateType == 2) {
                    if (adItem.getEndCard() != null && adItem.getEndCard().getVersionCode() == 1 && isVideo) {
                        result = 0;
                        JumpUtils2.dispatchJump(context, adItem, false, request.backUrlInfo, request.posId,
                                request.jumpFlag, request.sourceType, request.sceneType);
                    } else {
                        result = 2;
                        JumpUtils2.handleClick(context, adItem, request);
                    }
                } else {
                    result = 0;
                    JumpUtils2.dispatchJump(context, adItem, false, request.backUrlInfo, request.posId,
                            request.jumpFlag, request.sourceType, request.sceneType);
                }
            }
        }
        return result;
    }


    /**
     * Opens the item's native info, not its banner info, when that tag's count is 1. It starts an
     * activity with the tag label as data and with tracking extras added. Success returns 1 and
     * sends no install report. A thrown exception returns defaultResult and sends both a failure
     * event and an install report. A missing or non-1 tag returns defaultResult with only the
     * install report.
     */
    private static int openNativePage(Context context, AdItem ad, int actionType, int targetType, String posId, String reqId,
                         int defaultResult, int sourceType) {
        int result = 1;
        AdTag adTag = ad.getNativeInfo();
        String ext = "";
        if (adTag != null && 1 == adTag.getCount()) {
            try {
                Intent intent = new Intent(StringDecryptor.decrypt2(new byte[]{}, 152));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(adTag.getLabel()));
                JumpUtils2.putTrackingExtra(intent, ad);
                context.startActivity(intent);
                AdReporter.reportAdEvent(ad, 0, posId, actionType, targetType, reqId);
            } catch (Exception e) {
                result = defaultResult;
                ext = StringDecryptor.decrypt2(new byte[]{}, 229);
                AdReporter.reportAdEvent(ad, 1, posId, actionType, targetType, reqId);
            }
        } else {
            result = defaultResult;
            ext = StringDecryptor.decrypt2(new byte[]{}, 194);
        }

        if (!TextUtils.isEmpty(ext)) {
            AdEventReporter.reportAdInstall(ad, ext, String.valueOf(sourceType));
        }

        return result;
    }


    /**
     * For action type 1, it returns 1 after launching an installed app, or 5 after posting a click
     * task for a cached URL; otherwise it returns -1. Any other action type resets the stage to -1
     * and runs launchOrStartDownload, ignores that code, and returns -1.
     */
    public static int handleInstallAction(Context context, AdItem ad, int actionType, AdRequest request) {
        int result = -1;
        if (ad == null || ad.getEndCard() == null) {
            return result;
        }
        AdItem3 endCard = ad.getEndCard();
        String appKey = endCard.getDownloadUrl();
        if (actionType == 1) {
            if (JumpUtils2.isPackageInstalled(context, appKey)) {
                JumpUtils2.launchAppByPackage(context, appKey, ad, request.posId,
                        String.valueOf(request.sceneType), String.valueOf(request.sourceType));
                result = 1;
            } else {
                if (AdCacheManager.getInstance().isCached(appKey)) {
                    postClickTask(context, ad, endCard, request.adType);
                    result = 5;
                }
            }
        } else {
            request.setStage(-1);
            launchOrStartDownload(context, ad, request);
        }
        return result;
    }

    /**
     * True on every device where isVivoPhone() is false. On the remaining devices it is true only
     * for a non-null reward-template item.
     */
    public static boolean isNotVivoOrRewardTemplate(AdItem adItem) {
        return !SystemUtils.isVivoPhone() || (adItem != null && adItem.isRewardTemplate());
    }


    /**
     * Returns -1 if parsing the URI or starting the activity throws. Otherwise it returns 4, even
     * when the status report afterwards throws, because that exception is swallowed.
     */
    private static int openDownloadUri(Context context, AdItem adItem, String url) {
        int result = 4;
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(StringDecryptor.decrypt2(new byte[]{}, 171), uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            return -1;
        }
        try {
            AdReporter.reportAdStatus(adItem, 0, "");
        } catch (Exception e) {
            // ignore
        }
        return result;
    }


    /**
     * Passes fromDownloader as false.
     */
    public static void postClickTask(final Context context, final AdItem adItem, final AdItem3 endCard, int adType) {
        runClickTask(context, adItem, endCard, false, adType);
    }


    /**
     * Posts a ClickTask to the main thread, so the task runs later and this method returns before
     * the task does.
     */
    public static void runClickTask(Context context, AdItem adItem, AdItem3 endCard, boolean fromDownloader, int adType) {
        ThreadUtils2.runOnMainThread(new ClickTask(fromDownloader, context, endCard, adItem, adType));
    }


    /**
     * Every condition must hold: the isVivoPhone() check, non-null ad params, slot id "1", a
     * non-empty download URL that is not installed, and a matching interaction type. Interaction
     * type 2 always qualifies. Type 1 qualifies only when redirect is true, and any other type
     * qualifies only when redirect is false. For example, type 3 with redirect false gives false
     * == false, which is true.
     */
    public static boolean shouldLaunchVivoDeepLink(Context context, AdItem adItem, boolean redirect) {

        return SystemUtils.isVivoPhone() && adItem != null && adItem.getAdParams() != null
                && "1".equals(adItem.getSlotId())
                && adItem.getEndCard() != null
                && !TextUtils.isEmpty(adItem.getEndCard().getDownloadUrl())
                && !JumpUtils2.isPackageInstalled(context, adItem.getEndCard().getDownloadUrl())
                &&
                (adItem.getInteractionType() == 2 || (adItem.getInteractionType() == 1) == redirect);

    }

    /**
     * Maps action type 1 to 1, 3 to 2 and 4 to 3. Any other value maps to -1, so action type 2
     * gives -1.
     */
    private static int mapResultCode(int actionType) {
        int resultCode;
        if (actionType == 1) {
            resultCode = 1;
        } else if (actionType == 3) {
            resultCode = 2;
        } else if (actionType == 4) {
            resultCode = 3;
        } else {
            resultCode = -1;
        }
        return resultCode;
    }

    /**
     * Lets the caller take over a click. isIntercepted is consulted only in launchOrJump, and
     * onClick replaces the default jump in startDownloadOrJump.
     */
    public interface ClickListener {
        // 判断是否应当拦截
        boolean isIntercepted(AdItem adData);

        // 打开落地页
        void onClick(AdItem adItem);
    }
}
