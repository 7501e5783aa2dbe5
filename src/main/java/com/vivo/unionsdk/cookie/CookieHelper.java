/*
 * Moves data between the process-wide WebView cookie store and the SDK. It reads the cookies for a
 * URL, splits them into name/value pairs and writes back device, account and signed parameters as
 * separate cookies. syncCookies pulls two values from the existing cookies and writes a signed set
 * built from them. addDeviceCookies calls syncCookies first, builds the set itself with null
 * account values when that returns false, then adds platform and app fields. parseOrderInfo and
 * parseUserInfo read the same store through parseCookieMap. The class keeps no state; everything
 * lives in the CookieManager singleton.
 */
package com.vivo.unionsdk.cookie;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.vivo.sdkplugin.config.PluginInfo;
import com.vivo.unionsdk.ApiUrls;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.config.OaidInfo;
import com.vivo.unionsdk.open.IdInfo;
import com.vivo.unionsdk.pay.PayConfig;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.Map;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class CookieHelper {
    /**
     * Returns false and writes nothing when the context is null, the URL fails the host check or
     * no cookie exists for it; true means a signed set was written. Only entries that split into
     * exactly two parts are matched, so an entry whose value contains the separator is skipped,
     * and a repeated name keeps its last match.
     */
    public static boolean syncCookies(Context context, String url) {
        if (context == null || !UrlHostChecker.isAllowedUrl(url))
            return false;

        CookieManager cookieManager = CookieManager.getInstance();
        String cookieStrMaybe = cookieManager.getCookie(url);
        if (TextUtils.isEmpty(cookieStrMaybe))
            return false;

        String[] cookies = cookieStrMaybe.split(StringDecryptor.decrypt2(new byte[]{}, 200));
        String openid = "";
        String token = "";
        for (String cookie : cookies) {
            if (!TextUtils.isEmpty(cookie)) {
                String[] kvMaybe = cookie.split(StringDecoder.decode(new byte[]{}, 158));
                if (kvMaybe.length == 2) {
                    if (TextUtils.equals(kvMaybe[0].trim(), StringDecoder.decode(new byte[]{}, 116)))
                        openid = kvMaybe[1];
                    else if (TextUtils.equals(kvMaybe[0].trim(), StringDecoder.decode(new byte[]{}, 8)))
                        token = kvMaybe[1];
                }
            }
        }

        // The write target is a fixed replacement when the URL contains a given substring,
        // otherwise the URL itself.
        String domain = url.contains(StringDecoder.decode(new byte[]{}, 153)) ? StringDecryptor.decrypt2(new byte[]{}, 246) : url;
        writeCookies(domain, buildCookieParams(context, token, openid));
        return true;
    }

    public static void addDeviceCookies(Context context, String url) {
        if (context == null || !UrlHostChecker.isAllowedUrl(url))
            return;

        HashMap<String, String> params = new HashMap<>();
        // When syncCookies succeeds it has already written the signed set, so params stays an
        // empty map and only the fields added below are written here.
        if (!syncCookies(context, url)) {
            params = buildCookieParams(context, null, null);
        }

        String sdkVersionCode = String.valueOf(Build.VERSION.SDK_INT);
        params.put(StringDecoder.decode(new byte[]{}, 24), sdkVersionCode);

        String sdkVersion = Build.VERSION.RELEASE;
        params.put(StringDecoder.decode(new byte[]{}, 166), sdkVersion);

        String pkgName = context.getPackageName();
        params.put(StringDecoder.decode(new byte[]{}, 242), pkgName);

        int chargeType = 0;
        // The query is parsed only when the URL contains a given marker; if the key is absent, no
        // entry is added.
        if (!TextUtils.isEmpty(url) && url.contains(StringDecoder.decode(new byte[]{}, 88))) {
            Map<String, String> queryMap = UrlHelpers.getUriQueryMap(url);
            if (queryMap != null && queryMap.containsKey(StringDecoder.decode(new byte[]{}, 173))) {
                String chargeTypeStr = queryMap.get(StringDecryptor.decrypt2(new byte[]{}, 72));
                params.put(StringDecryptor.decrypt2(new byte[]{}, 164), chargeTypeStr);
            }
        }
        params.put(StringDecryptor.decrypt2(new byte[]{}, 47), String.valueOf(chargeType));

        String pkgVerName = Helpers.formatPackageVersion(context);
        params.put(StringDecoder.decode(new byte[]{}, 29), pkgVerName);

        String channelInfo = ChannelInfoManager.getInstance().getChannelInfo();
        params.put(StringDecoder.decode(new byte[]{}, 138), channelInfo);

        String osInfo = Helpers.isVivoMobile() ? StringDecoder.decode(new byte[]{}, 61) : StringDecoder.decode(new byte[]{}, 87);
        params.put(StringDecoder.decode(new byte[]{}, 103), osInfo);

        String moduleInfo = StringDecoder.decode(new byte[]{}, 73);
        params.put(StringDecryptor.decrypt2(new byte[]{}, 166), moduleInfo);

        // Writes to a fixed target, not to the url argument.
        writeCookies(StringDecryptor.decrypt2(new byte[]{}, 40), params);
    }

    /**
     * Missing cookies give null fields rather than an exception, because parseCookieMap returns an
     * empty map when nothing is stored.
     */
    public static PayConfig parseOrderInfo(String url) {
        Map<String, String> kvs = parseCookieMap(url);
        String cpOrderNumber = kvs.get(StringDecoder.decode(new byte[]{}, 87));
        String transNo = kvs.get(StringDecoder.decode(new byte[]{}, 61));
        String orderAmount = kvs.get(StringDecoder.decode(new byte[]{}, 228));
        return new PayConfig(cpOrderNumber, transNo, orderAmount);
    }

    /**
     * The values go into PluginInfo fields whose names differ from the locals: enableMsgBoxReport
     * becomes the plugin version, openId the package, channelId the source and channelName the
     * name.
     */
    public static PluginInfo parseUserInfo(String url) {
        Map<String, String> kvs = parseCookieMap(url);
        String channelName = kvs.get(StringDecryptor.decrypt2(new byte[]{}, 49));
        String channelId = kvs.get(StringDecoder.decode(new byte[]{}, 117));
        String openId = kvs.get(StringDecoder.decode(new byte[]{}, 48));
        String enableMsgBoxReport = kvs.get(StringDecryptor.decrypt2(new byte[]{}, 223));
        String vivoSign = kvs.get(StringDecryptor.decrypt2(new byte[]{}, 105));

        String logprint = StringDecryptor.decrypt2(new byte[]{}, 27) + openId +
                StringDecoder.decode(new byte[]{}, 230) + channelId +
                StringDecryptor.decrypt2(new byte[]{}, 185) + enableMsgBoxReport +
                StringDecoder.decode(new byte[]{}, 221) + channelName;
        LOG.d(StringDecoder.decode(new byte[]{}, 1), logprint);

        PluginInfo loginInfo = new PluginInfo();
        loginInfo.setPluginVersion(enableMsgBoxReport);
        loginInfo.setPluginPackage(openId);
        loginInfo.setPluginSource(channelId);
        loginInfo.setPluginName(channelName);
        // TextUtils.equals treats two nulls as equal, so the author is set only when the last
        // value read is present and differs from openId.
        if (!TextUtils.equals(vivoSign, openId)) {
            loginInfo.setPluginAuthor(vivoSign);
        }
        return loginInfo;
    }

    /**
     * Every value except the sign is URL-encoded. The timestamp is the time since boot, not
     * wall-clock time.
     */
    private static HashMap<String, String> buildCookieParams(Context context, String token, String openid) {
        HashMap<String, String> params = new HashMap<>();
        addDeviceIds(params, context);

        String model = ApiUrls.encode(Device.getProductName());
        params.put(StringDecryptor.decrypt2(new byte[]{}, 209), model);

        String openidEnc = ApiUrls.encode(openid);
        params.put(StringDecoder.decode(new byte[]{}, 81), openidEnc);

        String tokenEnc = ApiUrls.encode(token);
        params.put(StringDecryptor.decrypt2(new byte[]{}, 209), tokenEnc);

        String timestamp = ApiUrls.encode(String.valueOf(SystemClock.elapsedRealtime()));
        params.put(StringDecryptor.decrypt2(new byte[]{}, 4), timestamp);

        // The sign is computed last, so it covers every entry added before it but not the sign
        // entry itself; entries a caller adds afterwards are not covered.
        String sign = UrlSigner.signParams(context, params);
        params.put(StringDecryptor.decrypt2(new byte[]{}, 204), sign);
        return params;
    }

    /**
     * Never returns null. Names are trimmed but values are not, and a repeated name keeps its last
     * value.
     */
    private static Map<String, String> parseCookieMap(String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        String cookieStr = cookieManager.getCookie(url);
        Map<String, String> kvs = new HashMap<>();
        if (!TextUtils.isEmpty(cookieStr)) {
            String[] cookies = cookieStr.split(StringDecryptor.decrypt2(new byte[]{}, 188));

            for (String cookie : cookies) {
                if (!TextUtils.isEmpty(cookie)) {
                    String[] kvMaybe = cookie.split(StringDecoder.decode(new byte[]{}, 172));
                    if (kvMaybe.length == 2) {
                        kvs.put(kvMaybe[0].trim(), kvMaybe[1]);
                    }
                }
            }
        }
        return kvs;
    }

    /**
     * Identifier entries are added only on API 28 or higher. An OAID-bearing result adds its
     * encoded OAID, any other result adds an empty value in that slot, and a null result adds two
     * empty entries. For example, API 28 with the preference flag true adds the id entries and
     * IMEI; on API 29 or higher IMEI is never added.
     */
    private static void addDeviceIds(HashMap<String, String> params, Context context) {
        int sdkVer = Build.VERSION.SDK_INT;
        if (sdkVer >= 28) {
            IdInfo idInfo = Device.getDeviceAvalidIds(context);
            if (idInfo != null) {
                if (idInfo instanceof OaidInfo) {
                    String oaid = ApiUrls.encode(((OaidInfo) idInfo).getOaid());
                    params.put(StringDecryptor.decrypt2(new byte[]{}, 62), oaid);
                } else {
                    params.put(StringDecoder.decode(new byte[]{}, 226), "");
                }
                String vaid = ApiUrls.encode(idInfo.getVaid());
                params.put(StringDecoder.decode(new byte[]{}, 6), vaid);
            } else {
                params.put(StringDecryptor.decrypt2(new byte[]{}, 51), "");
                params.put(StringDecoder.decode(new byte[]{}, 58), "");
            }
        }

        // A null context skips the preference lookup, so no IMEI entry can be added.
        if (context != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            boolean reportPhoneState = prefs.getBoolean(StringDecoder.decode(new byte[]{}, 98), false);
            if (reportPhoneState && sdkVer < 29) {
                String imei = ApiUrls.encode(Device.getImei(context));
                params.put(StringDecryptor.decrypt2(new byte[]{}, 88), imei);
            }
        }
    }

    /**
     * Does nothing for a null URL or a null or empty map. Otherwise it turns on cookie acceptance
     * and sets each entry with its own setCookie call.
     */
    private static void writeCookies(String url, Map<String, String> cookies) {
        if (url == null || cookies == null || cookies.size() <= 0) return;
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        for (Map.Entry<String, String> entry : cookies.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            String buildKv = key + StringDecoder.decode(new byte[]{}, 195) + value + StringDecoder.decode(new byte[]{}, 74);
            cookieManager.setCookie(url, buildKv);
        }
    }

    /**
     * From API 21 the removal runs asynchronously with no callback, and flush pushes the cleared
     * state to storage. Older versions use the synchronous deprecated call.
     */
    @TargetApi(21)
    public static void clearAllCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookies(null);
            cookieManager.flush();
        } else {
            cookieManager.removeAllCookie();
        }
    }

    /**
     * Returns the raw cookie string for the URL without parsing it, or whatever CookieManager
     * gives when none is stored.
     */
    public static String getCookie2(String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        return cookieManager.getCookie(url);
    }
}
