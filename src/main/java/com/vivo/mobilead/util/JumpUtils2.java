/*
 * Routes ad clicks to one of several destinations and reports how each attempt ended. The
 * destinations are the SDK web view activity, deep links parsed as intent URIs, an app-detail
 * intent, an installed app's launch intent, or a URL built from a template. handleClick is the
 * main entry: it picks openUrlWithPlaceholders or handleAppJump, and if that attempt fails it
 * lands in dispatchJump, which chooses the web view or openLinkWithFallback. openIntentLink and
 * openDeepLink run the same steps: parse with parseBrowsableIntent, check resolveActivity, fill
 * back-url placeholders, pin a package from SchemeRegistry, add the tracking extra, then call
 * startActivityIfNeeded. The class keeps no mutable state of its own; it only reads urlMarker and
 * SchemeRegistry.schemePackages.
 */
package com.vivo.mobilead.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;

import com.vivo.ad.callback.JumpCallback;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdItem3;
import com.vivo.mobilead.lifecycle.ActionManager;
import com.vivo.mobilead.manager.ActivityTracker;
import com.vivo.mobilead.request.AdStatsHelper;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.AdRequest;
import com.vivo.mobilead.util.record.ActionRecorder;
import com.vivo.mobilead.web.SchemeRegistry;
import com.vivo.mobilead.web.VivoADSDKWebView;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.HashMap;

import app.crypto.StringDecoder;
import guard.strings.strings.codec.codec.TextDecoder;

import org.json.JSONObject;

/**
 * Static-only helper; every method takes its Context and ad data as arguments, so calls can happen
 * in any order.
 */
public class JumpUtils2 {
    /**
     * Computed once when the class loads, by running replace on one decoded string with two
     * others; startWebViewActivityWithType tests package names against it.
     */
    public static final String urlMarker = TextDecoder.decode(new byte[]{}, 50)
            .replace(StringDecoder.decode(new byte[]{}, 168), StringDecoder.decode(new byte[]{}, 38));


    /**
     * The position is 1-based. For example, isBitSet(6, 2) shifts 6 right by 1 to get 3, and 3 & 1
     * = 1, so the result is true; isBitSet(6, 1) gives 6 & 1 = 0, so it is false.
     */
    public static boolean isBitSet(int value, int flag) {
        return getBit(value, flag) != 0;
    }

    // Returns the bit at the 1-based position.
    public static int getBit(int value, int position) {
        // Java masks the shift count to its low five bits, so position 0 shifts by -1, which acts
        // as 31 and reads the sign bit; the & 1 drops everything else the arithmetic shift fills
        // in.
        return (value >> (position - 1)) & 1;
    }




    /**
     * Thin wrapper that fixes source to 1; every other option is passed through unchanged to
     * startWebViewActivityWithType.
     */
    public static void startWebViewActivity(Context context, AdItem item, boolean isJumpH5, boolean adWebView, BackUrlInfo backUrlInfo
            , String ccpaSetting, int ccpaLevel, int reportCode, int showNavigation, boolean isCircleSlideClose, String isHide, int defaultBrowser, boolean showBottomBtn) {
        startWebViewActivityWithType(context, item, isJumpH5, adWebView, backUrlInfo, ccpaSetting, ccpaLevel,
                reportCode, showNavigation, isCircleSlideClose, isHide, defaultBrowser, showBottomBtn, 1);
    }

    /**
     * Packs every display option into extras on an explicit intent for VivoADSDKWebView. Nothing
     * is thrown to the caller: any exception while building or starting is logged and reported
     * through reportAdClick, with reportCode as the source id.
     */
    public static void startWebViewActivityWithType(Context context, AdItem item, boolean isJumpH5, boolean adWebView,
                                                    BackUrlInfo backUrlInfo, String ccpaSetting, int ccpaLevel, int reportCode,
                                                    int showNavigation, boolean isCircleSlideClose, String isHide,
                                                    int defaultBrowser, boolean showBottomBtn, int source) {
        LogUtil.verbose(TextDecoder.decode(new byte[]{}, 182), TextDecoder.decode(new byte[]{}, 1));

        try {
            Intent intent = new Intent(context, VivoADSDKWebView.class);
            // The item goes in as an extra even when it is null; only the flag below depends on a
            // non-null item and package name.
            intent.putExtra(StringDecoder.decode(new byte[]{}, 85), item);
            // The extra flag is set only when the package name contains urlMarker. A null item or
            // null package name simply skips it.
            if (item != null && item.getPackageName() != null &&
                item.getPackageName().contains(urlMarker)) {
                intent.putExtra(StringDecoder.decode(new byte[]{}, 191), true);
            }

            // Android refuses to start an activity from a non-Activity context, such as the
            // application context, unless FLAG_ACTIVITY_NEW_TASK is set. setFlags replaces any
            // flags set before it.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            intent.putExtra(StringDecoder.decode(new byte[]{}, 2), reportCode);
            intent.putExtra(TextDecoder.decode(new byte[]{}, 10), isJumpH5);
            intent.putExtra(TextDecoder.decode(new byte[]{}, 120), adWebView);
            intent.putExtra(StringDecoder.decode(new byte[]{88, 68, 49, 101, 78, 85, 65, 121, 88, 103, 70, 111, 66, 109, 65, 80, 10}, 62), backUrlInfo);
            intent.putExtra(StringDecoder.decode(new byte[]{79, 70, 48, 122, 86, 122, 74, 65, 70, 71, 48, 100, 101, 65, 61, 61, 10}, 74), showNavigation);
            intent.putExtra(StringDecoder.decode(new byte[]{104, 117, 109, 99, 55, 111, 51, 111, 113, 100, 109, 112, 122, 75, 76, 71, 10}, 245), ccpaSetting);
            intent.putExtra(TextDecoder.decode(new byte[]{32, 69, 32, 68, 27, 105, 12, 124, 19, 97, 21, 74, 41, 69, 42, 89, 60}, 78), isCircleSlideClose);
            intent.putExtra(StringDecoder.decode(new byte[]{51, 98, 72, 81, 113, 100, 113, 112, 51, 98, 122, 73, 118, 99, 52, 61, 10}, 173), isHide);
            intent.putExtra(TextDecoder.decode(new byte[]{}, 164), defaultBrowser);
            intent.putExtra(TextDecoder.decode(new byte[]{}, 75), showBottomBtn);
            intent.putExtra(StringDecoder.decode(new byte[]{}, 166), source);

            LogUtil.info(TextDecoder.decode(new byte[]{}, 5), StringDecoder.decode(new byte[]{}, 247) + ccpaLevel);
            // ccpaLevel is added as a string extra only for ad source 9; for every other source it
            // is only logged above.
            if (item != null && item.getAdSource() == 9) {
                intent.putExtra(TextDecoder.decode(new byte[]{}, 155), String.valueOf(ccpaLevel));
            }

            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.infoWithThrowable(StringDecoder.decode(new byte[]{}, 28), TextDecoder.decode(new byte[]{}, 152), e);
            // The failure report reuses reportCode, converted to a string, as its identifier.
            String sourceId = String.valueOf(reportCode);
            AdEventReporter.reportAdClick(item, TextDecoder.decode(new byte[]{}, 229), sourceId);
        }
    }

    /**
     * Builds a tag from the title, a decoded separator and the package name, then base64-encodes
     * and URL-encodes it so it travels as one plain string extra. A null title becomes the text
     * "null" through string concatenation. A null item leaves the intent untouched.
     */
    public static void putTrackingExtra(Intent intent, AdItem item) {
        if (item != null) {
            String tag = item.getTitle() + TextDecoder.decode(new byte[]{}, 209) + item.getPackageName();
            String base64Encoded = AdStatsHelper.base64Encode(tag);
            String encodedUrl = AdStatsHelper.urlEncode(base64Encoded);
            intent.putExtra(StringDecoder.decode(new byte[]{}, 170), encodedUrl);
        }
    }

    /**
     * Caps exception messages before they are reported. Text longer than 128 characters is cut to
     * its first 127; null, empty or shorter text is returned as is.
     */
    private static String truncateText(String text) {
        if (!TextUtils.isEmpty(text) && text.length() > 128) {
            text = text.substring(0, 127);
        }
        return text;
    }

    /**
     * Returns -1 when the package is not installed, because NameNotFoundException is swallowed;
     * otherwise it returns the installed versionCode.
     */
    public static int getPackageVersionCode(Context context, String packageName) {
        int versionCode = -1;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                versionCode = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }

    /**
     * Nests the parsed payload under a single decoded key. If the payload does not parse as a JSON
     * object, the exception is logged and the empty container serializes to "{}", so callers
     * always get a JSON string.
     */
    private static String wrapJsonPayload(String payload) {
        JSONObject container = new JSONObject();
        try {
            JSONObject content = new JSONObject(payload);
            container.put(StringDecoder.decode(new byte[]{}, 146), content);
        } catch (Exception e) {
            LogUtil.infoWithThrowable(TextDecoder.decode(new byte[]{}, 87), TextDecoder.decode(new byte[]{}, 28), e);
        }
        String result = container.toString();
        LogUtil.verbose(TextDecoder.decode(new byte[]{}, 208), StringDecoder.decode(new byte[]{}, 184) + result);
        return result;
    }

    /**
     * Sends the URL with a decoded action, first pinned to one package. If that package has no
     * matching activity, it retries with a second package. An exception from the retry, or any
     * non-ActivityNotFoundException, propagates to openLinkWithFallback, which owns the next
     * fallback.
     */
    private static void launchUri(Context context, String url) throws Exception {
        Intent intent = new Intent(TextDecoder.decode(new byte[]{}, 214));
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            intent.setData(Uri.parse(url));
            intent.setPackage(StringDecoder.decode(new byte[]{}, 233));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setPackage(StringDecoder.decode(new byte[]{}, 26));
            context.startActivity(intent);
        }
    }

    /**
     * Parses an intent: URI, then adds CATEGORY_BROWSABLE and clears the component and selector.
     * As a result, the link cannot name a specific component, and only activities that declare the
     * browsable category can match. A malformed link throws URISyntaxException to the caller.
     */
    private static Intent parseBrowsableIntent(String link) throws URISyntaxException {
        Intent intent = Intent.parseUri(link, Intent.URI_INTENT_SCHEME);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        return intent;
    }

    /**
     * Looks up the URL's scheme in SchemeRegistry.schemePackages. An unmapped scheme, or any
     * exception while parsing, yields null, and callers then leave the intent unpinned.
     */
    private static String getPackageForScheme(String url) {
        try {
            String scheme = Uri.parse(url).getScheme();
            if (SchemeRegistry.schemePackages.containsKey(scheme)) {
                return SchemeRegistry.schemePackages.get(scheme);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a URI from decoded scheme and authority parts, the package name, a fixed parameter
     * and, when present, the end card's icon URL. It sends that URI to a decoded package and
     * reports jump type 4 with status 1 on success or 2 on any exception. A null adItem already
     * fails at getPackageName, so it is reported as status 2.
     */
    public static void openHybridDetail(Context context, AdItem adItem, String source) {
        try {
            Intent intent = new Intent();
            String packageName = adItem.getPackageName();
            Uri.Builder builder = new Uri.Builder().scheme(TextDecoder.decode(new byte[]{}, 111))
                    .authority(StringDecoder.decode(new byte[]{}, 246))
                    .appendQueryParameter(TextDecoder.decode(new byte[]{}, 85), packageName)
                    .appendQueryParameter(TextDecoder.decode(new byte[]{}, 39), StringDecoder.decode(new byte[]{}, 222));
            String imageUrl = (adItem != null && adItem.getEndCard() != null) ? adItem.getEndCard().getIconUrl() : "";
            if (!TextUtils.isEmpty(imageUrl)) {
                builder.appendQueryParameter(StringDecoder.decode(new byte[]{}, 192), imageUrl);
            }
            Uri uri = builder.build();
            intent.setPackage(TextDecoder.decode(new byte[]{}, 140));
            intent.setData(uri);
            context.startActivity(intent);
            // Across this class, reportJumpResult takes the item, a jump type (1 app jump, 2
            // template URL, 4 detail page), status 1 for started or 2 for failed, a message and a
            // source id.
            AdReporter.reportJumpResult(adItem, 4, 1, "", source);
        } catch (Exception e) {
            AdReporter.reportJumpResult(adItem, 4, 2, "", source);
        }
    }

    /**
     * Runs in two stages. First launchUri tries its pinned packages; if it throws, a second intent
     * with another decoded action and no package lets the system resolve the link. Only a failure
     * of this second stage is reported, with a tag that separates ActivityNotFoundException from
     * any other exception. Success at either stage reports nothing here.
     */
    public static void openLinkWithFallback(Context context, String deepLink, AdItem adItem, int reportCode) {
        LogUtil.verbose(StringDecoder.decode(new byte[]{}, 139), StringDecoder.decode(new byte[]{}, 168));
        try {
            launchUri(context, deepLink);
        } catch (Exception e) {
            String errorTag = "";
            try {
                Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 36));
                if (!(context instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                intent.setData(Uri.parse(deepLink));
                context.startActivity(intent);
            } catch (ActivityNotFoundException noActivityEx) {
                LogUtil.info(StringDecoder.decode(new byte[]{}, 34), TextDecoder.decode(new byte[]{}, 213));
                errorTag = TextDecoder.decode(new byte[]{}, 54);
            } catch (Exception fallbackEx) {
                LogUtil.info(TextDecoder.decode(new byte[]{}, 70), TextDecoder.decode(new byte[]{}, 169) + fallbackEx);
                errorTag = StringDecoder.decode(new byte[]{}, 136);
            }

            // An empty errorTag means the fallback start succeeded, so no deeplink event is sent.
            if (!TextUtils.isEmpty(errorTag)) {
                AdEventReporter.reportAdDeeplink(adItem, errorTag, String.valueOf(reportCode));
            }
        }
    }

    /**
     * Passes a null url, so only the item's own deep link can be tried. With no deep link the link
     * is null, and openIntentLink's catch-all branch returns code 6.
     */
    public static JumpResult openLandingPage(Context context, AdItem adItem, BackUrlInfo backUrlInfo, int sourceId) {
        return openIntentLink(context, null, adItem, backUrlInfo, sourceId);
    }

    /**
     * Returns false for a null context, an empty name, or a package the PackageManager does not
     * know; the last case is also logged.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean installed = false;
        if (context != null && !TextUtils.isEmpty(packageName)) {
            PackageInfo packageInfo = null;
            try {
                packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException nameNotFoundException) {
                String logMsg = TextDecoder.decode(new byte[]{}, 253) + packageName + TextDecoder.decode(new byte[]{}, 231);
                LogUtil.info(TextDecoder.decode(new byte[]{}, 13), logMsg);
            }

            if (packageInfo != null) {
                installed = true;
            }
        }
        return installed;
    }

    /**
     * Uses the play info label as a URL template. With weight 1, one decoded token is replaced by
     * one of two decoded strings depending on request.muted; with any other weight, another token
     * is replaced by "1" when muted and "0" otherwise. replaceAll treats each token as a regular
     * expression.
     */
    private static void openUrlWithPlaceholders(Context context, AdItem item, AdRequest request) {
        if (item != null && item.getPlayInfo() != null) {
            String rawUrl = item.getPlayInfo().getLabel();
            String replaced;
            int playType = item.getPlayInfo() == null ? 0 : item.getPlayInfo().getWeight();
            if (playType == 1) {
                String value = request.muted ? TextDecoder.decode(new byte[]{}, 12) : StringDecoder.decode(new byte[]{}, 35);
                replaced = rawUrl.replaceAll(StringDecoder.decode(new byte[]{}, 141), value);
            } else {
                String value = request.muted ? String.valueOf(1) : String.valueOf(0);
                replaced = rawUrl.replaceAll(StringDecoder.decode(new byte[]{}, 174), value);
            }
            // The current time in milliseconds is appended after three decoded pieces, so two
            // calls never produce the same URL unless they happen in the same millisecond.
            String finalUrl = replaced + StringDecoder.decode(new byte[]{}, 158) + StringDecoder.decode(new byte[]{}, 181)
                    + StringDecoder.decode(new byte[]{}, 47) + System.currentTimeMillis();

            try {
                Intent intent = new Intent();
                intent.setData(Uri.parse(finalUrl));
                // NEW_TASK is set here whatever the context type, unlike the Activity check used
                // elsewhere.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage(StringDecoder.decode(new byte[]{}, 136));
                context.startActivity(intent);
                AdReporter.reportJumpResult(item, 2, 1, "", request.posId);
            } catch (Exception exception) {
                LogUtil.infoWithThrowable(TextDecoder.decode(new byte[]{}, 7), TextDecoder.decode(new byte[]{}, 27), exception);
                // On failure, the truncated exception message is reported as type 2 status 2.
                // Control then moves to the end-card app jump, which has its own web fallback.
                AdReporter.reportJumpResult(item, 2, 2, truncateText(exception.getMessage()), request.posId);
                handleAppJump(context, item, request, item.getEndCard());
            }
        }
    }

    /**
     * Needs both an end card and an item. If a decoded package is not installed, it goes straight
     * to dispatchJump, passing request.posId in the ccpaSetting slot, -1 as ccpaLevel and 1 as
     * showNavigation; the two fallbacks below use the same arguments.
     */
    private static void handleAppJump(Context context, AdItem item, AdRequest request, AdItem3 endCard) {
        if (endCard != null && item != null) {
            if (!isPackageInstalled(context, StringDecoder.decode(new byte[]{}, 236))) {
                // H5落地页
                dispatchJump(context, item, false, null, request.posId, -1, request.reportCode, 1);
                return;
            }
            String errorTag = "";
            // The end card's download URL value is used both as the package query parameter and as
            // the key cached in ActionManager after a successful start.
            String packageName = endCard.getDownloadUrl();
            try {
                Intent intent = new Intent();
                Uri uri = new Uri.Builder().scheme(StringDecoder.decode(new byte[]{}, 159))
                        .authority(TextDecoder.decode(new byte[]{}, 136))
                        .appendQueryParameter(TextDecoder.decode(new byte[]{}, 189), packageName).build();
                intent.setPackage(TextDecoder.decode(new byte[]{}, 35));
                intent.setData(uri);
                // All values are strings gathered in one HashMap, which is attached as a single
                // Serializable extra. Fixed entries include "true" and 6151.
                HashMap<String, String> extras = new HashMap<>();
                extras.put(TextDecoder.decode(new byte[]{}, 110), String.valueOf(endCard.getMaxCount()));
                extras.put(TextDecoder.decode(new byte[]{}, 81), Boolean.toString(true));
                extras.put(StringDecoder.decode(new byte[]{}, 239), StringDecoder.decode(new byte[]{}, 1));
                extras.put(TextDecoder.decode(new byte[]{}, 42), String.valueOf(6151));
                extras.put(StringDecoder.decode(new byte[]{}, 247), request.appId);
                if (!TextUtils.isEmpty(endCard.getPackageName())) {
                    extras.put(StringDecoder.decode(new byte[]{}, 77), endCard.getPackageName());
                }
                // If the version text is not a JSON object, wrapJsonPayload still yields "{}", so
                // this entry is never skipped.
                extras.put(StringDecoder.decode(new byte[]{}, 73), wrapJsonPayload(endCard.getVersion()));
                extras.put(StringDecoder.decode(new byte[]{}, 75), endCard.getIconUrl());
                // One timestamp is read and stored under two keys, so both always carry the same
                // value.
                long timestamp = System.currentTimeMillis();
                extras.put(StringDecoder.decode(new byte[]{}, 187), String.valueOf(timestamp));
                extras.put(TextDecoder.decode(new byte[]{}, 178), String.valueOf(timestamp));
                String tag = item.getToken();
                if (!TextUtils.isEmpty(tag)) {
                    extras.put(StringDecoder.decode(new byte[]{}, 147), tag);
                }
                intent.putExtra(StringDecoder.decode(new byte[]{}, 175), extras);
                // Resolving first lets a missing handler fall back to the web page without an
                // exception. On success, the package receiver is registered, the package is
                // cached, type 1 status 1 is reported, and a non-empty token is recorded.
                if (context.getPackageManager().resolveActivity(intent, 0) != null) {
                    context.startActivity(intent);
                    ActionManager.getInstance().registerPackageReceiver();
                    ActionManager.getInstance().addCacheEntry(packageName);
                    AdReporter.reportJumpResult(item, 1, 1, "", request.posId);
                    if (!TextUtils.isEmpty(tag)) {
                        ActionRecorder.getInstance().record(tag);
                    }
                } else {
                    errorTag = TextDecoder.decode(new byte[]{}, 218);
                    // H5落地页
                    dispatchJump(context, item, false, null, request.posId, -1, request.reportCode, 1);
                }
            } catch (Exception exception) {
                errorTag = TextDecoder.decode(new byte[]{}, 63);
                LogUtil.infoWithThrowable(StringDecoder.decode(new byte[]{}, 41), StringDecoder.decode(new byte[]{}, 208), exception);
                // H5落地页
                dispatchJump(context, item, false, null, request.posId, -1, request.reportCode, 1);
            }
            // errorTag is set only on the two failure paths. Both have already started the
            // fallback, so this only adds a close event keyed by reportCode.
            if (!TextUtils.isEmpty(errorTag)) {
                AdEventReporter.reportAdClose(item, errorTag, String.valueOf(request.reportCode));
            }

        }
    }

    /**
     * Starts a view intent built from the given package name.
     *
     * @return whether the activity was started
     */
    public static boolean openUriDirect(Context context, AdItem item, String packageName, String posId) {
        // Prepends a decoded prefix to the package name and starts the result with NEW_TASK.
        // Success reports nothing; failure reports type 1 status 2 with the truncated message.
        try {
            String uriToLaunch = StringDecoder.decode(new byte[]{}, 67) + packageName;
            Uri uri = Uri.parse(uriToLaunch);
            Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 180), uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            AdReporter.reportJumpResult(item, 1, 2, truncateText(e.getMessage()), posId);
            return false;
        }
    }

    /**
     * item.getTotalCount selects the route. Value 1 opens the web view with adWebView false, an
     * empty isHide, defaultBrowser -1 and no bottom button. Value 2 treats the package name as a
     * link. Any other value only reports a click event keyed by reportCode.
     */
    public static void dispatchJump(Context context, AdItem item, boolean isJumpH5,
                                    BackUrlInfo backUrlInfo, String ccpaSetting,
                                    int ccpaLevel, int reportCode, int showNavigation) {
        String tip = TextDecoder.decode(new byte[]{}, 186) + item.getTotalCount();
        LogUtil.verbose(StringDecoder.decode(new byte[]{}, 194), tip);

        switch (item.getTotalCount()) {
            case 1:
                // open in the SDK web view
                startWebViewActivity(context, item, isJumpH5, false, backUrlInfo, ccpaSetting, ccpaLevel, reportCode, showNavigation, false, "", -1, false);
                break;
            case 2:
                // open the package name as a link
                openLinkWithFallback(context, item.getPackageName(), item, reportCode);
                break;
            default:
                String eventTag = String.valueOf(reportCode);
                AdEventReporter.reportAdClick(item, TextDecoder.decode(new byte[]{}, 15), eventTag);
                break;
        }
    }

    /**
     * Callback form of openIntentLink that uses only item.getDeeplink. onJumpFailed codes: 1
     * unparsable link; 2 unresolved but the app is installed; 3 unresolved and not installed; 6
     * unresolved with no scheme or host; 5 startActivityIfNeeded returned false; 4 start threw.
     * Each failure also sends a download event with its tag.
     */
    public static void openDeepLink(Context context, AdItem item, BackUrlInfo backUrlInfo, JumpCallback callback, int reportCode) {
        String scheme = "";
        String deepLink = item.getDeeplink();
        Intent intent;
        String errorTag;
        try {
            intent = parseBrowsableIntent(deepLink);
            errorTag = "";
        } catch (URISyntaxException e) {
            LogUtil.infoWithThrowable(StringDecoder.decode(new byte[]{}, 144), TextDecoder.decode(new byte[]{}, 238), e);
            intent = null;
            callback.onJumpFailed(1, TextDecoder.decode(new byte[]{}, 122));
            errorTag = TextDecoder.decode(new byte[]{}, 223);
        }
        if (intent != null) {
            // The filled URL is used only to look up a target package; the intent keeps the data
            // from the unfilled link.
            String filledUrl = fillBackUrlPlaceholders(deepLink, backUrlInfo);
            if (context.getPackageManager().resolveActivity(intent, 0) == null) {
                Uri data = intent.getData();
                String host;
                if (data != null) {
                    scheme = data.getScheme();
                    host = data.getHost();
                } else {
                    host = "";
                }
                // Both scheme and host must be present to tell installed from not installed. For
                // example, a link whose data has a scheme but no host falls to code 6.
                if (!TextUtils.isEmpty(scheme) && !TextUtils.isEmpty(host)) {
                    if (isPackageInstalled(context, PackageResolver.getAppPackageName(item))) {
                        callback.onJumpFailed(2, TextDecoder.decode(new byte[]{}, 89));
                        errorTag = StringDecoder.decode(new byte[]{}, 53);
                    } else {
                        callback.onJumpFailed(3, TextDecoder.decode(new byte[]{}, 118));
                        errorTag = StringDecoder.decode(new byte[]{}, 158);
                    }
                } else {
                    callback.onJumpFailed(6, TextDecoder.decode(new byte[]{}, 133));
                    errorTag = StringDecoder.decode(new byte[]{}, 92);
                }
                LogUtil.verbose(StringDecoder.decode(new byte[]{}, 206), TextDecoder.decode(new byte[]{}, 176));
            } else {
                String targetPackage = getPackageForScheme(filledUrl);
                if (intent != null && !TextUtils.isEmpty(targetPackage)) {
                    intent.setPackage(targetPackage);
                }
                putTrackingExtra(intent, item);
                // setFlags overwrites any launch flags that parseUri read from the link.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                LogUtil.verbose(StringDecoder.decode(new byte[]{}, 183), StringDecoder.decode(new byte[]{}, 5));
                try {
                    // The cast means a non-Activity context throws ClassCastException, which lands
                    // in the catch below as code 4. startActivityIfNeeded returns false when the
                    // calling activity is itself the best match, which gives code 5.
                    if (((Activity) context).startActivityIfNeeded(intent, -1)) {
                        callback.onJumpSuccess();
                    } else {
                        callback.onJumpFailed(5, StringDecoder.decode(new byte[]{}, 127));
                        errorTag = TextDecoder.decode(new byte[]{}, 159);
                        LogUtil.info(StringDecoder.decode(new byte[]{}, 211), TextDecoder.decode(new byte[]{}, 30));
                    }
                } catch (Exception e) {
                    callback.onJumpFailed(4, StringDecoder.decode(new byte[]{}, 122));
                    errorTag = StringDecoder.decode(new byte[]{}, 152);
                    LogUtil.infoWithThrowable(StringDecoder.decode(new byte[]{}, 92), StringDecoder.decode(new byte[]{}, 103), e);
                }
            }
        }
        if (!TextUtils.isEmpty(errorTag)) {
            AdEventReporter.reportAdDownload(item, errorTag, String.valueOf(reportCode));
        }
    }

    /**
     * An empty package name returns code 6 without trying anything. Otherwise the name is
     * URL-encoded with a decoded charset and appended to a decoded prefix. openIntentLink still
     * prefers the item's deep link over this URL, and any exception, including a null context,
     * becomes code 6 with the exception text.
     */
    public static JumpResult openPackageLink(Context context, AdItem item, BackUrlInfo backUrlInfo, int reportCode) {
        JumpResult result = new JumpResult();
        try {
            if (item == null || TextUtils.isEmpty(item.getPackageName())) {
                result.success = false;
                result.code = 6;
                result.message = StringDecoder.decode(new byte[]{}, 15);
                return result;
            }
            String encodedPackage = URLEncoder.encode(item.getPackageName(), StringDecoder.decode(new byte[]{}, 16));
            result = openIntentLink(context, TextDecoder.decode(new byte[]{}, 220).concat(encodedPackage), item, backUrlInfo,
                    reportCode);
        } catch (Exception e) {
            LogUtil.infoWithThrowable(StringDecoder.decode(new byte[]{}, 82), StringDecoder.decode(new byte[]{}, 141), e);
            result.success = false;
            result.code = 6;
            result.message = e.toString();
        }
        return result;
    }

    /**
     * Same resolution steps as openDeepLink, but outcomes go into the JumpResult. Here success is
     * only ever written as false, so a started activity leaves result as constructed. Codes: 6 for
     * a parse error, another exception, or a missing scheme or host; 2 or 3 for unresolved with
     * the app installed or not; 5 when startActivityIfNeeded declines; 4 when it throws.
     */
    public static JumpResult openIntentLink(Context context, String url, AdItem item, BackUrlInfo backUrlInfo, int reportCode) {
        String scheme = "";
        String link;
        // the ad's own deep link takes precedence over the given url
        if (!TextUtils.isEmpty(item.getDeeplink())) {
            link = item.getDeeplink();
        } else {
            link = url;
        }
        JumpResult result = new JumpResult();
        String errorTag = "";
        Intent intent;
        try {
            intent = parseBrowsableIntent(link);
            errorTag = "";
        } catch (URISyntaxException e) {
            LogUtil.infoWithThrowable(TextDecoder.decode(new byte[]{}, 254), StringDecoder.decode(new byte[]{}, 81), e);
            errorTag = TextDecoder.decode(new byte[]{}, 220);
            result.success = false;
            result.code = 6;
            result.message = TextDecoder.decode(new byte[]{}, 88);
            intent = null;
        } catch (Exception e) {
            intent = null;
            result.success = false;
            result.code = 6;
            result.message = e.toString();
        }
        if (intent != null) {
            String filledUrl = fillBackUrlPlaceholders(link, backUrlInfo);
            if (context.getPackageManager().resolveActivity(intent, 0) == null) {
                LogUtil.verbose(StringDecoder.decode(new byte[]{}, 42), StringDecoder.decode(new byte[]{}, 46));
                result.success = false;
                Uri data = intent.getData();
                String host;
                if (data != null) {
                    scheme = data.getScheme();
                    host = data.getHost();
                } else {
                    host = "";
                }
                if (!TextUtils.isEmpty(scheme) && !TextUtils.isEmpty(host)) {
                    if (isPackageInstalled(context, PackageResolver.getAppPackageName(item))) {
                        result.code = 2;
                        result.message = StringDecoder.decode(new byte[]{}, 102);
                        errorTag = StringDecoder.decode(new byte[]{}, 53);
                    } else {
                        result.code = 3;
                        result.message = StringDecoder.decode(new byte[]{}, 123);
                        errorTag = StringDecoder.decode(new byte[]{}, 51);
                    }
                } else {
                    result.code = 6;
                    result.message = TextDecoder.decode(new byte[]{}, 151);
                    errorTag = StringDecoder.decode(new byte[]{}, 220);
                }
            } else {
                String targetPackage = getPackageForScheme(filledUrl);
                if (!TextUtils.isEmpty(targetPackage)) {
                    intent.setPackage(targetPackage);
                }
                putTrackingExtra(intent, item);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                LogUtil.verbose(TextDecoder.decode(new byte[]{}, 101), TextDecoder.decode(new byte[]{}, 128));
                try {
                    // A non-Activity context fails this cast and is reported as code 4 by the
                    // catch.
                    if (!((Activity) context).startActivityIfNeeded(intent, -1)) {
                        result.success = false;
                        result.code = 5;
                        result.message = TextDecoder.decode(new byte[]{}, 234);
                        errorTag = TextDecoder.decode(new byte[]{}, 4);
                        LogUtil.info(StringDecoder.decode(new byte[]{}, 117), StringDecoder.decode(new byte[]{}, 149));
                    }
                } catch (Exception e) {
                    result.success = false;
                    result.code = 4;
                    result.message = TextDecoder.decode(new byte[]{}, 23);
                    errorTag = StringDecoder.decode(new byte[]{}, 190);
                    LogUtil.infoWithThrowable(StringDecoder.decode(new byte[]{}, 108), TextDecoder.decode(new byte[]{}, 90), e);
                }
            }
        }
        // Only failure paths set errorTag, so a successful start sends no event.
        if (!TextUtils.isEmpty(errorTag)) {
            AdEventReporter.reportAdDownload(item, errorTag, String.valueOf(reportCode));
        }
        return result;
    }

    /**
     * Acts only when the url contains a decoded marker and backUrlInfo has a non-empty back URL.
     * Otherwise, including for a null url, the input is returned unchanged. The back URL is
     * URL-encoded, with a decoded suffix appended first unless it already contains another decoded
     * token, and then replaces a decoded placeholder.
     */
    private static String fillBackUrlPlaceholders(String url, BackUrlInfo backUrlInfo) {
        String resultUrl = url;

        if (url != null && url.contains(StringDecoder.decode(new byte[]{}, 35))
                && backUrlInfo != null && !TextUtils.isEmpty(backUrlInfo.getBackUrl())) {
            try {
                String encoded;
                String origin = backUrlInfo.getBackUrl();
                if (origin.contains(StringDecoder.decode(new byte[]{}, 54))) {
                    encoded = URLEncoder.encode(origin, TextDecoder.decode(new byte[]{}, 223));
                } else {
                    encoded = URLEncoder.encode(origin + TextDecoder.decode(new byte[]{}, 22), StringDecoder.decode(new byte[]{}, 156));
                }
                resultUrl = url.replace(StringDecoder.decode(new byte[]{56, 75, 47, 116, 114, 79, 43, 107, 56, 97, 80, 118, 115, 79, 56, 61, 10}, 175), encoded);
            } catch (UnsupportedEncodingException e) {
                LogUtil.infoWithThrowable(StringDecoder.decode(new byte[]{}, 140), TextDecoder.decode(new byte[]{}, 94), e);
            }

            // The button name is cut to width 10 by TextWidthUtils before encoding. A failure here
            // keeps the back-URL substitution already made.
            if (resultUrl.contains(StringDecoder.decode(new byte[]{}, 73)) && !TextUtils.isEmpty(backUrlInfo.getBtnName())) {
                try {
                    String truncated = TextWidthUtils.truncateByWidth(backUrlInfo.getBtnName(), 10);
                    String encodedBtn = URLEncoder.encode(truncated, StringDecoder.decode(new byte[]{}, 7));
                    resultUrl = resultUrl.replace(TextDecoder.decode(new byte[]{}, 165), encodedBtn);
                } catch (Exception e) {
                    LogUtil.infoWithThrowable(StringDecoder.decode(new byte[]{}, 44), StringDecoder.decode(new byte[]{}, 127), e);
                }
            }
        }
        return resultUrl;
    }

    /**
     * Returns false when the screen is off, when the view is null or not shown, or when anything
     * throws. isShown also needs the view and every ancestor to be visible and attached. A null
     * PowerManager skips the screen check.
     */
    public static boolean isViewVisibleOnScreen(Context context, View targetView) {
        try {
            PowerManager powerManager = (PowerManager) context.getSystemService(TextDecoder.decode(new byte[]{}, 114));
            if (powerManager != null) {
                String tag = StringDecoder.decode(new byte[]{}, 122);
                LogUtil.verbose(tag, StringDecoder.decode(new byte[]{}, 14) + powerManager.isScreenOn());
                if (!powerManager.isScreenOn()) {
                    return false;
                }
            }
            if (targetView != null && targetView.isShown()) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Uses the package's launch intent, which is null when the package is missing or has no launch
     * entry. reportAppLaunch receives one of three decoded outcomes: started, start threw, or no
     * intent. The two failures also send an event keyed by requestId.
     */
    public static void launchAppByPackage(Context context, String packageName, AdItem item,
                                          String deepLinkValue, String packageCountKey, String requestId) {
        String errorTag = "";
        PackageManager pm = context.getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(packageName);

        if (intent != null) {
            try {
                context.startActivity(intent);
                AdReporter.reportAppLaunch(item, deepLinkValue, packageCountKey,
                        StringDecoder.decode(new byte[]{}, 172), requestId);
            } catch (Exception exception) {
                // Prefixing "" turns a null message into the text "null" for the log.
                String message = "" + exception.getMessage();
                LogUtil.info(StringDecoder.decode(new byte[]{}, 75), message);
                AdReporter.reportAppLaunch(item, deepLinkValue, packageCountKey,
                        StringDecoder.decode(new byte[]{}, 230), requestId);
                errorTag = TextDecoder.decode(new byte[]{}, 188);
            }
        } else {
            AdReporter.reportAppLaunch(item, deepLinkValue, packageCountKey,
                    StringDecoder.decode(new byte[]{}, 245), requestId);
            String logMsg = TextDecoder.decode(new byte[]{}, 42) + packageName;
            LogUtil.info(TextDecoder.decode(new byte[]{}, 226), logMsg);
            errorTag = StringDecoder.decode(new byte[]{}, 120);
        }
        if (!TextUtils.isEmpty(errorTag)) {
            String eventId = String.valueOf(requestId);
            AdEventReporter.reportAdEventTypeFive(item, errorTag, eventId);
        }
    }

    /**
     * Uses the context held by ActivityTracker. It does nothing, and reports nothing, when there
     * is no context, the name is empty, there is no launch intent, or the start throws.
     */
    public static void launchAppFromGlobalContext(String packageName) {
        if (ActivityTracker.getInstance().getContext() != null && !TextUtils.isEmpty(packageName)) {
            try {
                Context context = ActivityTracker.getInstance().getContext();
                PackageManager pm = context.getPackageManager();
                Intent intent = pm.getLaunchIntentForPackage(packageName);
                if (intent != null) {
                    context.startActivity(intent);
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Requires an end card. A non-empty play info label takes the template-URL path, which itself
     * falls back to handleAppJump on failure; otherwise the app jump runs directly.
     */
    public static void handleClick(Context context, AdItem item, AdRequest request) {
        if (item == null || item.getEndCard() == null) {
            return;
        }
        AdItem3 endCard = item.getEndCard();
        if (item.getPlayInfo() != null && !TextUtils.isEmpty(item.getPlayInfo().getLabel())) {
            openUrlWithPlaceholders(context, item, request);
        } else {
            handleAppJump(context, item, request, endCard);
        }
    }

}
