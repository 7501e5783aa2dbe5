/*
 * Builds query strings and request parameter maps. appendEncodedParams and fillTemplate call each
 * other, so a value that itself carries a query has that query split into extra URL-encoded
 * parameters. putDeviceInfo fills a map with device, app and PrivacyController values, some
 * URL-encoded and some raw. filterParams copies a chosen subset of such a map.
 */
package com.vivo.mobilead.request;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.ActivityTracker;
import com.vivo.mobilead.manager.AdConfigManager;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.DeviceUtils2;
import com.vivo.mobilead.util.NetUtils;
import com.vivo.mobilead.util.PrivacyController;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class RequestParamUtils {

    /**
     * One shared zero-length array; getEmptyArray hands back this same instance every time.
     */
    private static String[] emptyArray = new String[0];

    /**
     * Each entry with a non-null key is appended in the map's iteration order, which a HashMap
     * does not fix. Afterwards the URL is returned unchanged if it contains the decoded marker;
     * otherwise the first regex match is replaced. A null url or null map returns url untouched.
     */
    public static String fillTemplate(String url, Map<String, String> pairs) {
        String toUrl = url;
        if (toUrl != null && pairs != null) {
            for (Map.Entry<String, String> entry : pairs.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (key != null) {
                    toUrl = appendEncodedParams(toUrl, key, value);
                }
            }
            if (toUrl.contains(StringDecoder.decode(new byte[0], 104))) {
                return toUrl;
            }
            return toUrl.replaceFirst(StringDecryptor.decrypt2(new byte[0], 37), StringDecoder.decode(new byte[0], 71));
        }
        return toUrl;
    }

    /**
     * Encoding failures are printed and the raw key or value is kept. The result is built from
     * baseUrl directly.
     */
    private static String appendEncodedParam(String baseUrl, String key, String value) {
        String toUrl = baseUrl;
        if (key == null) {
            return toUrl;
        }
        try {
            key = URLEncoder.encode(key, StringDecryptor.decrypt2(new byte[0], 62));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (value != null) {
            try {
                value = URLEncoder.encode(value, StringDecryptor.decrypt2(new byte[0], 109));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return baseUrl + StringDecryptor.decrypt2(new byte[0], 67) + key + StringDecoder.decode(new byte[0], 14) + value;
    }

    /**
     * Each regex match puts group 1 as key and group 2 as value, so a key that repeats keeps its
     * last value. A null or blank query gives an empty map.
     */
    private static Map<String, String> parseQuery(String query) {
        Map<String, String> params = new HashMap<>();
        if (query != null && query.trim().length() > 0) {
            Matcher matcher = Pattern.compile(StringDecryptor.decrypt2(new byte[0], 69)).matcher(query);
            while (matcher.find()) {
                params.put(matcher.group(1), matcher.group(2));
            }
        }
        return params;
    }

    /**
     * An empty or null key returns baseUrl unchanged.
     */
    public static String appendEncodedParams(String baseUrl, String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return baseUrl;
        }
        String[] path = null;
        if (value != null && value.trim().length() > 0) {
            path = value.split(StringDecryptor.decrypt2(new byte[0], 152));
        }
        // When the value splits into two or more pieces, the key gets only the first piece. The
        // text after that piece and one more character is parsed as a query and appended through
        // fillTemplate. For example, for a value of "a", a separator and then "x=1", the key gets
        // "a" and x=1 is appended. The +1 assumes the separator is a single character, and appends
        // inside fillTemplate can split again recursively.
        if (path != null && path.length > 1) {
            String clickUrl = appendEncodedParam(baseUrl, key, path[0]);
            return fillTemplate(clickUrl, parseQuery(value.substring(path[0].length() + 1)));
        }
        return appendEncodedParam(baseUrl, key, value);
    }

    /**
     * Every put sits in one try block, so an exception stops filling partway and leaves the
     * entries added before it in the map. A null map is ignored.
     */
    public static void putDeviceInfo(Map<String, String> params) {
        Context context;
        if (params == null) {
            return;
        }
        try {
            params.put(StringDecoder.decode(new byte[0], 241), encodeUrl(Build.VERSION.RELEASE));
            params.put(StringDecryptor.decrypt2(new byte[0], 177), encodeUrl(String.valueOf(Build.VERSION.SDK_INT)));
            params.put(StringDecryptor.decrypt2(new byte[0], 38), encodeUrl(String.valueOf(Build.MANUFACTURER)));
            params.put(StringDecryptor.decrypt2(new byte[0], 207), encodeUrl(String.valueOf(System.currentTimeMillis())));
            params.put(StringDecryptor.decrypt2(new byte[0], 14), SystemUtils.getProductName());
            context = ActivityTracker.getInstance().getContext();
            // Context-based entries are added only when ActivityTracker holds a context; the
            // entries after this block are added either way.
            if (context != null) {
                params.put(StringDecryptor.decrypt2(new byte[0], 160), encodeUrl(String.valueOf(DeviceInfo.getInstance(context).getAppVersionCode())));
                params.put(StringDecoder.decode(new byte[0], 50), encodeUrl(String.valueOf(DeviceInfo.getInstance(context).getVersionName())));
                params.put(StringDecoder.decode(new byte[0], 113), encodeUrl(DeviceInfo.getInstance(context).getPackageName()));
                params.put(StringDecoder.decode(new byte[0], 243), String.valueOf(DeviceInfo.getInstance(context).getOsVersionCode()));
                params.put(StringDecoder.decode(new byte[0], 208), String.valueOf(DeviceInfo.getInstance(context).getSdkVersionCode()));
                params.put(StringDecryptor.decrypt2(new byte[0], 148), encodeUrl(String.valueOf(NetUtils.getNetworkType(ActivityTracker.getInstance().getContext()))));
                params.put(StringDecoder.decode(new byte[0], 100), encodeUrl(DeviceInfo.getInstance(context).getOsVersion()));
                params.put(StringDecoder.decode(new byte[0], 239), PrivacyController.getInstance().getSlot14Value());
                String locale = DeviceInfo.getInstance(context).getLocale();
                if (!TextUtils.isEmpty(locale)) {
                    params.put(StringDecoder.decode(new byte[0], 216), encodeUrl(locale));
                }
                String mac = PrivacyController.getInstance().getMacValue();
                if (!TextUtils.isEmpty(mac)) {
                    params.put(StringDecoder.decode(new byte[0], 145), encodeUrl(mac));
                }
                params.put(StringDecoder.decode(new byte[0], 12), DeviceInfo.getInstance(context).getSerial());
                params.put(StringDecoder.decode(new byte[0], 138), String.valueOf(DeviceInfo.getInstance(context).getBootTime()));
                params.put(StringDecoder.decode(new byte[0], 242), String.valueOf(DeviceInfo.getInstance(context).getNetworkType()));
                params.put(StringDecoder.decode(new byte[0], 150), DeviceInfo.getInstance(context).getDeviceId());
            }
            // These fixed entries do not depend on context.
            params.put(StringDecryptor.decrypt2(new byte[0], 15), String.valueOf(6151));
            params.put(StringDecryptor.decrypt2(new byte[0], 190), StringDecryptor.decrypt2(new byte[0], 159));
            params.put(StringDecoder.decode(new byte[0], 177), String.valueOf(3));
            params.put(StringDecryptor.decrypt2(new byte[0], 170), StringDecoder.decode(new byte[0], 205));
            params.put(StringDecoder.decode(new byte[0], 214), encodeUrl(String.valueOf(ActivityTracker.getInstance().getMode())));
            // Without a context the IMEI stays empty, which forces the cached-id fallback below.
            String imei = "";
            if (context != null) {
                imei = PrivacyController.getInstance().getImeiValue();
            }
            // Fall back to the cached value and report whether the phone-state permission is granted
            if (TextUtils.isEmpty(imei) || StringDecoder.decode(new byte[0], 55).equals(imei)) {
                imei = AdConfigManager.getInstance().getCachedId();
                boolean readPhoneState = false;
                if (context != null) {
                    int readPhoneStatePerm;
                    // API 23 and above use checkSelfPermission; older releases check the same
                    // process's pid and uid through checkPermission.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        readPhoneStatePerm = context.checkSelfPermission(StringDecoder.decode(new byte[0], 189));
                    } else {
                        readPhoneStatePerm = context.checkPermission(StringDecoder.decode(new byte[0], 226), android.os.Process.myPid(), android.os.Process.myUid());
                    }
                    readPhoneState = readPhoneStatePerm == PackageManager.PERMISSION_GRANTED;
                    // The permission flag is put only when the fallback ran and a context exists,
                    // as 1 for granted and 0 otherwise.
                    params.put(StringDecryptor.decrypt2(new byte[0], 132), String.valueOf(readPhoneState ? 1 : 0));
                }
            }
            // If the cached id is null, encodeUrl returns null and null is stored.
            params.put(StringDecryptor.decrypt2(new byte[0], 172), encodeUrl(imei));
            params.put(StringDecryptor.decrypt2(new byte[0], 161), encodeUrl(PrivacyController.getInstance().getAndroidIdValue()));
            // The screen-density entry is added only for a nonzero value.
            if (DeviceUtils2.getScreenPpi() != 0L) {
                params.put(StringDecryptor.decrypt2(new byte[0], 207), String.valueOf(DeviceUtils2.getScreenPpi()));
            }
            String slot13Value = PrivacyController.getInstance().getSlot13Value();
            if (!TextUtils.isEmpty(slot13Value)) {
                params.put(StringDecoder.decode(new byte[0], 206), slot13Value);
            }
            // The init time goes with the location entry only when a location is present and a
            // context exists.
            String longitude = PrivacyController.getInstance().getLocationValue();
            if (!TextUtils.isEmpty(longitude)) {
                params.put(StringDecryptor.decrypt2(new byte[0], 62), encodeUrl(longitude));
                if (context != null) {
                    params.put(StringDecoder.decode(new byte[0], 144), String.valueOf(DeviceInfo.getInstance(context).getInitTime()));
                }
            }
            // These four entries are put unconditionally, whatever PrivacyController returns.
            params.put(StringDecryptor.decrypt2(new byte[0], 68), PrivacyController.getInstance().getSlot10Value());
            params.put(StringDecryptor.decrypt2(new byte[0], 153), PrivacyController.getInstance().getSlot11Value());
            params.put(StringDecoder.decode(new byte[0], 15), PrivacyController.getInstance().getSlotMinus101Value());
            params.put(StringDecryptor.decrypt2(new byte[0], 230), String.valueOf(PrivacyController.getInstance().getPersonalRecommendFlag()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any failure, including the exception URLEncoder throws for null input, returns the input
     * unchanged.
     */
    private static String encodeUrl(String url) {
        try {
            return URLEncoder.encode(url, StringDecoder.decode(new byte[0], 209));
        } catch (Exception e) {
            return url;
        }
    }

    /**
     * Returns a new map holding only requested keys that exist in params. A key present with a
     * null value is still copied, because the test is containsKey. A null or empty params map, or
     * a null or empty key array, gives an empty map.
     */
    public static Map<String, String> filterParams(Map<String, String> params, String[] keys) {
        Map<String, String> newParams = new HashMap<>();
        if (params != null && !params.isEmpty() && keys != null && keys.length > 0) {
            for (String key : keys) {
                if (params.containsKey(key)) {
                    newParams.put(key, params.get(key));
                }
            }
        }
        return newParams;
    }

    public static String[] getEmptyArray() {
        return emptyArray;
    }
}
