/*
 * Builds the query parameters sent with HTTP DNS requests. DeviceParams collects package, version,
 * OS, device and a stored UUID once, at construction. getCommonParams and getAllParams turn those
 * values into a new map on every call. getParams reads config.getProvider() to pick one of four
 * per-request schemes, built from the request domain, the config secret and a future timestamp.
 * Every insert goes through ParamBuilder.addWithPrefix, which drops any pair whose key or value is
 * empty, so a missing device or config value leaves its key out instead of sending it blank.
 */
package com.vivo.httpdns.params;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.util.DeviceInfo;
import com.vivo.httpdns.util.NetUtils;
import com.vivo.httpdns.util.PackageInfoUtils;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestParams implements ParamProvider {
    /**
     * Read on each getParams call for provider, secret, account id and token, not copied at
     * construction.
     */
    private final Config config;
    /**
     * Filled once in the constructor, so device values, including the UUID, are looked up only
     * when a RequestParams is created.
     */
    private final DeviceParams deviceInfo;
    /**
     * Initial value of every DeviceParams entry; an entry the constructor never sets stays null
     * and is omitted by addWithPrefix.
     */
    private static final String placeholder = null;

    /**
     * Construction can touch SharedPreferences, since DeviceParams reads and may write the stored
     * UUID.
     */
    public RequestParams(Context context, String packageName, Config config) {
        this.deviceInfo = new DeviceParams(context, packageName);
        this.config = config;
    }

    @Override
    public String getDeviceId() {
        // Returns the deviceId entry, which DeviceParams fills from
        // PackageInfoUtils.getVersionCode, not from a hardware identifier.
        return deviceInfo.deviceId.value;
    }

    @Override
    public Map<String, String> getAllParams() {
        // Starts from the new map getCommonParams returns, so these additions never leak into
        // other calls.
        Map<String, String> params = getCommonParams();
        ParamBuilder builder = new ParamBuilder();
        
        String dataVersion = config.getDataVersion();
        // Fixed key/value pair taken from the decoders; addString drops it if either side comes
        // back empty.
        builder.addString(params, StringDecoder.decode(new byte[]{}, 215), StringDecryptor.decrypt2(new byte[]{}, 147));
        // A null or empty data version leaves this key out of the map.
        builder.addString(params, StringDecoder.decode(new byte[]{}, 183), dataVersion);
        
        // UUID
        String uuid = getUuid();
        builder.addString(params, StringDecryptor.decrypt2(new byte[]{}, 148), uuid);
        
        // Second fixed pair; since the map is a HashMap, a key equal to an earlier one replaces
        // that value.
        builder.addString(params, StringDecryptor.decrypt2(new byte[]{}, 114), StringDecryptor.decrypt2(new byte[]{}, 99));
        
        return params;
    }

    @Override
    public String getUuid() {
        return deviceInfo.uuid.value;
    }

    @Override
    public String getAppId() {
        return deviceInfo.appId.value;
    }

    /**
     * 公共请求参数
     */
    @Override
    public Map<String, String> getCommonParams() {
        // A new HashMap per call; if two entries share a key, the later addEntry overwrites the
        // earlier value.
        Map<String, String> params = new HashMap<>();
        ParamBuilder builder = new ParamBuilder();
        builder.addEntry(params, deviceInfo.deviceModel);
        builder.addEntry(params, deviceInfo.deviceId);
        builder.addEntry(params, deviceInfo.osVersion);
        builder.addEntry(params, deviceInfo.brand);
        builder.addEntry(params, deviceInfo.clientType);
        builder.addEntry(params, deviceInfo.appId);
        builder.addEntry(params, deviceInfo.sdkVersion);
        builder.addEntry(params, deviceInfo.channel);
        return params;
    }

    @Override
    public String getSdkVersion() {
        return deviceInfo.sdkVersion.value;
    }

    /**
     * 账号鉴权签名参数
     */
    private Map<String, String> buildAccountSignParams(HttpRequest request) {
        Map<String, String> params = new HashMap<>();
        ParamBuilder builder = new ParamBuilder();
        // An empty account id drops this entry, but the signature below is still computed without
        // it.
        builder.addEntry(params, new ParamEntry(StringDecoder.decode(new byte[]{}, 160), config.getAccountId()));
        builder.addEntry(params, new ParamEntry(StringDecoder.decode(new byte[]{}, 66), request.getDomain()));
        // Epoch seconds plus 7200, for example a clock at 1000 s gives "8200"; the same expression
        // appears in all three signing builders.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000 + TimeUnit.HOURS.toSeconds(2));
        builder.addEntry(params, new ParamEntry(StringDecoder.decode(new byte[]{}, 87), timestamp));
        String accountSecret = config.getSecret();
        // Without a secret no signature entry is added, and the returned map still holds account,
        // domain and timestamp.
        if (TextUtils.isEmpty(accountSecret)) {
            if (HttpDnsLogger.traceEnabled)
                HttpDnsLogger.errorLog(StringDecryptor.decrypt2(new byte[]{}, 231), StringDecoder.decode(new byte[]{}, 107));
        } else {
            if (HttpDnsLogger.isOverseas) {
                HttpDnsLogger.infoLog(StringDecoder.decode(new byte[]{}, 209), StringDecoder.decode(new byte[]{}, 105) + request.getDomain());
                // The secret itself is never logged here, only a fixed mask.
                HttpDnsLogger.infoLog(StringDecoder.decode(new byte[]{}, 202), StringDecryptor.decrypt2(new byte[]{}, 233) + "****");
            }
            // Signature input is domain, separator, secret, separator, timestamp, hashed by
            // NetUtils.digestHex and lowercased so hex case is always uniform.
            String sign = NetUtils.digestHex(request.getDomain() + StringDecoder.decode(new byte[]{}, 140) + config.getSecret() + StringDecoder.decode(new byte[]{}, 231) + timestamp).toLowerCase();
            ParamEntry signed = new ParamEntry(StringDecryptor.decrypt2(new byte[]{}, 96), sign);
            if (HttpDnsLogger.isOverseas)
                HttpDnsLogger.infoLog(StringDecryptor.decrypt2(new byte[]{}, 11), StringDecryptor.decrypt2(new byte[]{}, 249) + sign);
            builder.addEntry(params, signed);
        }
        return params;
    }

    /**
     * HTTPS接入参数
     */
    private Map<String, String> buildHttpsParams(HttpRequest request) throws Exception {
        Map<String, String> params = new HashMap<>();
        ParamBuilder builder = new ParamBuilder();
        // Domain and token are added only in HTTPS mode; the two fixed pairs after the block are
        // added either way.
        if (config.isHttps()) {
            builder.addEntry(params, new ParamEntry(StringDecryptor.decrypt2(new byte[]{}, 231), request.getDomain()));
            builder.addEntry(params, new ParamEntry(StringDecryptor.decrypt2(new byte[]{}, 239), config.getToken()));
        }
        builder.addEntry(params, new ParamEntry(StringDecryptor.decrypt2(new byte[]{}, 38), StringDecoder.decode(new byte[]{}, 131)));
        builder.addEntry(params, new ParamEntry(StringDecryptor.decrypt2(new byte[]{}, 131), StringDecoder.decode(new byte[]{}, 157)));
        return params;
    }

    @Override
    public Map<String, String> getParams(HttpRequest request) {
        // Returned unchanged, empty, when the provider value is none of 1 to 4.
        Map<String, String> params = new HashMap<>();
        // 接入HTTPS需要特殊处理
        if (config.getProvider() == 3) {
            if (HttpDnsLogger.traceEnabled)
                HttpDnsLogger.infoLog(StringDecryptor.decrypt2(new byte[]{}, 184), StringDecoder.decode(new byte[]{}, 27));

            try {
                // If buildHttpsParams throws, params keeps the empty map from above and the error
                // is only logged.
                params = buildHttpsParams(request);
            } catch (Exception e) {
                if (HttpDnsLogger.traceEnabled)
                    HttpDnsLogger.errorLogWithThrowable(StringDecryptor.decrypt2(new byte[]{}, 207), StringDecryptor.decrypt2(new byte[]{}, 23), e);
            }
        } else if (config.getProvider() == 4) {
            if (HttpDnsLogger.traceEnabled)
                HttpDnsLogger.infoLog(StringDecoder.decode(new byte[]{}, 55), StringDecryptor.decrypt2(new byte[]{}, 221));
            // Account scheme: account id, domain, timestamp and a digestHex signature.
            params = buildAccountSignParams(request);
        } else if (config.getProvider() == 2) {
            if (HttpDnsLogger.traceEnabled)
                HttpDnsLogger.infoLog(StringDecoder.decode(new byte[]{}, 255), StringDecryptor.decrypt2(new byte[]{}, 254));
            // Timed scheme: the same as the account scheme minus the account id, with its own keys
            // and separators.
            params = buildTimedSignParams(request);
        } else if (config.getProvider() == 1) {
            if (HttpDnsLogger.traceEnabled)
                HttpDnsLogger.infoLog(StringDecryptor.decrypt2(new byte[]{}, 219), StringDecryptor.decrypt2(new byte[]{}, 168));
            // Provider scheme adds request-source fields, an encode flag and the app id on top of
            // the signature.
            params = buildProviderParams(request);
        }
        return params;
    }

    /**
     * 带时间戳签名的请求参数
     */
    private Map<String, String> buildTimedSignParams(HttpRequest request) {
        Map<String, String> params = new HashMap<>();
        ParamBuilder builder = new ParamBuilder();
        builder.addEntry(params, new ParamEntry(StringDecryptor.decrypt2(new byte[]{}, 230), request.getDomain()));
        // Same two-hour-ahead timestamp as buildAccountSignParams.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000 + TimeUnit.HOURS.toSeconds(2));
        builder.addEntry(params, new ParamEntry(StringDecoder.decode(new byte[]{}, 15), timestamp));
        String apiSecret = config.getSecret();
        if (TextUtils.isEmpty(apiSecret)) {
            if (HttpDnsLogger.traceEnabled)
                HttpDnsLogger.errorLog(StringDecoder.decode(new byte[]{}, 61), StringDecoder.decode(new byte[]{}, 59));
        } else {
            if (HttpDnsLogger.isOverseas) {
                HttpDnsLogger.infoLog(StringDecoder.decode(new byte[]{}, 85), StringDecoder.decode(new byte[]{}, 132) + request.getDomain());
                HttpDnsLogger.infoLog(StringDecryptor.decrypt2(new byte[]{}, 104), StringDecoder.decode(new byte[]{}, 25) + "****");
            }
            // Hashed the same way as the account scheme, but the separators come from different
            // decoder calls.
            String sign = NetUtils.digestHex(request.getDomain() + StringDecoder.decode(new byte[]{}, 203) + config.getSecret() + StringDecoder.decode(new byte[]{}, 174) + timestamp).toLowerCase();
            ParamEntry signed = new ParamEntry(StringDecoder.decode(new byte[]{}, 124), sign);
            if (HttpDnsLogger.isOverseas)
                HttpDnsLogger.infoLog(StringDecryptor.decrypt2(new byte[]{}, 29), StringDecoder.decode(new byte[]{}, 241) + sign);
            builder.addEntry(params, signed);
        }
        return params;
    }

    /**
     * 自助配置请求参数
     */
    private Map<String, String> buildProviderParams(HttpRequest request) {
        Map<String, String> params = new HashMap<>();
        ParamBuilder builder = new ParamBuilder();
        // Request source 0 adds the account id, 1 adds a fixed pair, and any other value adds
        // neither.
        if (request.getRequestSource() == 0)
            builder.addEntry(params, new ParamEntry(StringDecryptor.decrypt2(new byte[]{}, 151), config.getAccountId()));
        if (request.getRequestSource() == 1)
            builder.addEntry(params, new ParamEntry(StringDecoder.decode(new byte[]{}, 239), StringDecoder.decode(new byte[]{}, 120)));
        builder.addEntry(params, new ParamEntry(StringDecoder.decode(new byte[]{}, 185), request.getDomain()));
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000 + TimeUnit.HOURS.toSeconds(2));
        builder.addEntry(params, new ParamEntry(StringDecryptor.decrypt2(new byte[]{}, 120), timestamp));
        String secret = config.getSecret();
        if (TextUtils.isEmpty(secret)) {
            if (HttpDnsLogger.traceEnabled)
                HttpDnsLogger.errorLog(StringDecryptor.decrypt2(new byte[]{}, 218), StringDecoder.decode(new byte[]{}, 241));
        } else {
            if (HttpDnsLogger.isOverseas) {
                HttpDnsLogger.infoLog(StringDecoder.decode(new byte[]{}, 29), StringDecoder.decode(new byte[]{}, 126) + request.getDomain());
                HttpDnsLogger.infoLog(StringDecoder.decode(new byte[]{}, 130), StringDecoder.decode(new byte[]{}, 97) + "****");
            }
            // Uses NetUtils.digestHexAlt, not digestHex, so this scheme's signature differs from
            // the other two for the same input.
            String sign = NetUtils.digestHexAlt(request.getDomain() + StringDecryptor.decrypt2(new byte[]{}, 214) + config.getSecret() + StringDecoder.decode(new byte[]{}, 1) + timestamp).toLowerCase();
            ParamEntry signed = new ParamEntry(StringDecoder.decode(new byte[]{}, 12), sign);
            if (HttpDnsLogger.isOverseas)
                HttpDnsLogger.infoLog(StringDecoder.decode(new byte[]{}, 145), StringDecoder.decode(new byte[]{}, 53) + sign);
            builder.addEntry(params, signed);
        }
        // Added only when the request asks for encoding; otherwise the key is absent.
        if (request.isEncodeEnabled()) {
            builder.addEntry(params, new ParamEntry(StringDecoder.decode(new byte[]{}, 238), StringDecryptor.decrypt2(new byte[]{}, 69)));
        }
        // Added last, so it overwrites any earlier entry with an equal key.
        builder.addEntry(params, new ParamEntry(StringDecoder.decode(new byte[]{}, 64), deviceInfo.appId.value));
        return params;
    }

    @Override
    public void putParam(Map<String, String> params, String key, String value) {
        // A null map is ignored; an empty key or value is dropped by addWithPrefix.
        if (params != null) {
            new ParamBuilder().addEntry(params, new ParamEntry(key, value));
        }
    }

    /**
     * Holds one ParamEntry per device attribute; its constructor is private, so only RequestParams
     * creates it.
     */
    public final static class DeviceParams {
        public final ParamEntry appId = new ParamEntry(StringDecoder.decode(new byte[]{}, 15), placeholder); // 应用包名
        /**
         * Filled with the app version code despite the field name.
         */
        private final ParamEntry deviceId = new ParamEntry(StringDecryptor.decrypt2(new byte[]{}, 72), placeholder);// 应用version_code
        private final ParamEntry sdkVersion = new ParamEntry(StringDecoder.decode(new byte[]{}, 188), placeholder);// HttpDns
                                                                                                                   // 版本
        private final ParamEntry osVersion = new ParamEntry(StringDecryptor.decrypt2(new byte[]{}, 236), placeholder);// Rom版本
        /**
         * Filled with Build.VERSION.RELEASE in the constructor.
         */
        private final ParamEntry deviceModel = new ParamEntry(StringDecoder.decode(new byte[]{}, 32), placeholder);// OS版本
        private final ParamEntry clientType = new ParamEntry(StringDecryptor.decrypt2(new byte[]{}, 152), placeholder);// 手机型号
        private final ParamEntry brand = new ParamEntry(StringDecoder.decode(new byte[]{}, 150), placeholder); // 手机品牌
        private final ParamEntry channel = new ParamEntry(StringDecryptor.decrypt2(new byte[]{}, 227), placeholder); // 版本渠道
        private final ParamEntry uuid = new ParamEntry(StringDecryptor.decrypt2(new byte[]{}, 248), placeholder);// 设备UUID

        /**
         * Values are set in declaration-independent order, but the UUID step must come last
         * because it reads appId, channel, clientType and deviceId.
         */
        private DeviceParams(Context context, String packageName) {
            appId.setValue(PackageInfoUtils.getPackageOrDefault(context, packageName));
            deviceId.setValue(PackageInfoUtils.getVersionCode(context));
            // Fixed value 1800, sent as the string "1800".
            sdkVersion.setValue(String.valueOf(1800));
            // Value from DeviceInfo.getSerialNumber, not an OS version lookup.
            osVersion.setValue(DeviceInfo.getSerialNumber());
            // Concatenating with "" turns a null into the text "null", so these two entries are
            // never empty and always sent.
            deviceModel.setValue("" + Build.VERSION.RELEASE);
            clientType.setValue("" + DeviceInfo.getDeviceModel());
            String brandName = DeviceInfo.getProductName();
            // Left null when empty, so the key is then omitted from getCommonParams.
            if (!TextUtils.isEmpty(brandName)) {
                brand.setValue(brandName);
            }
            String romVersionName = DeviceInfo.getRomVersion();
            if (!TextUtils.isEmpty(romVersionName)) {
                channel.setValue(romVersionName);
            }

            // 尝试加载缓存里面的UUID
            SharedPreferences spUuid = context.getSharedPreferences(StringDecoder.decode(new byte[]{}, 73), Context.MODE_PRIVATE);
            // Empty default makes a missing stored value fall into the generation branch.
            String rawUuid = spUuid.getString(StringDecoder.decode(new byte[]{}, 81), "");
            if (TextUtils.isEmpty(rawUuid)) {
                // Builds a name-based UUID from a random UUID, nanoTime and several device values;
                // the random part makes each generated value unique, and toString gives the
                // standard 36-character form.
                rawUuid = UUID.nameUUIDFromBytes((UUID.randomUUID() +
                        StringDecryptor.decrypt2(new byte[]{}, 108) + System.nanoTime() +
                        StringDecoder.decode(new byte[]{}, 21) + appId.value +
                        StringDecryptor.decrypt2(new byte[]{}, 189) + channel.value +
                        StringDecoder.decode(new byte[]{}, 66) + clientType.value +
                        StringDecryptor.decrypt2(new byte[]{}, 160) + deviceId.value).getBytes()).toString();

                if (HttpDnsLogger.traceEnabled) {
                    HttpDnsLogger.infoLog(StringDecoder.decode(new byte[]{}, 39), StringDecryptor.decrypt2(new byte[]{}, 42) + rawUuid);
                }
                // apply writes asynchronously, so the constructor does not wait for the disk.
                spUuid.edit().putString(StringDecryptor.decrypt2(new byte[]{}, 242), rawUuid).apply();
            }
            // Set in both branches, so uuid is never left null after construction.
            uuid.setValue(rawUuid);
        }
    }

    /**
     * 用于存放参数的
     */
    public static class ParamEntry implements Map.Entry<String, String> {

        private final String key;
        /**
         * Public and mutable; writing it directly bypasses setValue but has the same effect.
         */
        public String value;

        public ParamEntry(String key, String value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public String getKey() {
            return key;
        }

        @Override
        public String getValue() {
            return value;
        }

        @Override
        public String setValue(String value) {
            // Returns the previous value, as Map.Entry.setValue requires.
            String oldValue = this.value;
            this.value = value;
            return oldValue;
        }

        /**
         * Equal to any Map.Entry with the same key and value, compared null-safely through
         * objectsEqual.
         */
        @Override
        public final boolean equals(Object o) {
            if (o == this)
                return true;
            if (o instanceof Map.Entry) {
                Map.Entry<?, ?> e = (Map.Entry<?, ?>) o;
                if (objectsEqual(this.key, e.getKey()) && objectsEqual(this.value, e.getValue()))
                    return true;
            }
            return false;
        }

        private static boolean objectsEqual(Object a, Object b) {
            // True when both are null or the same object, otherwise defers to a.equals(b).
            return a == b || (a != null && a.equals(b));
        }

    }

    public static class ParamBuilder {
        /**
         * Private, but still reachable from RequestParams because nested-class members are visible
         * to the enclosing class.
         */
        private ParamBuilder() {
            // 私有
        }

        /**
         * 用于添加多个请求参数
         */
        public ParamBuilder addAll(Map<String, String> destParams, Map<String, String> srcParams) {
            // A null or empty source is a no-op; each copied pair is filtered by addString like a
            // direct insert.
            if (srcParams != null && !srcParams.isEmpty()) {
                Set<Map.Entry<String, String>> entrySet = srcParams.entrySet();
                for (Map.Entry<String, String> entry : entrySet) {
                    addString(destParams, entry.getKey(), entry.getValue());
                }
            }
            return this;
        }

        /**
         * 添加参数，value为Null或者为""则不显示
         */
        public ParamBuilder addString(Map<String, String> params, String key, String value) {
            return addWithPrefix(params, key, value, "");
        }

        /**
         * 添加参数
         */
        public ParamBuilder addEntry(Map<String, String> params, Map.Entry<String, String> entry) {
            // Uses an empty prefix, so the key is stored exactly as given.
            return addEntryWithPrefix(params, entry, "");
        }

        /**
         * 添加参数
         */
        public ParamBuilder addEntryWithPrefix(Map<String, String> params, Map.Entry<String, String> entry, String prefix) {
            // A null map or entry is ignored silently.
            if (params != null && entry != null) {
                addWithPrefix(params, entry.getKey(), entry.getValue(), prefix);
            }
            return this;
        }

        /**
         * 添加参数，value为Null或者为""则不显示
         */
        public ParamBuilder addWithPrefix(Map<String, String> params, String key, String value, String prefix) {
            // Both key and value must be non-empty; for example prefix "x_" and key "a" store the
            // value under "x_a".
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                params.put(prefix + key, value);
            }
            return this;
        }

        /**
         * 用于将key/value添加到JSONObject中
         */
        public ParamBuilder putAll(JSONObject dest, Map<String, String> src) {
            if (src != null) {
                Set<Map.Entry<String, String>> entrySet = src.entrySet();
                for (Map.Entry<String, String> entry : entrySet) {
                    putEntry(dest, entry);
                }
            }
            return this;
        }

        /**
         * 用于将key/value添加到JSONObject中
         */
        public ParamBuilder putEntry(JSONObject dest, Map.Entry<String, String> entry) {
            if (entry != null) {
                // Routed through putString2, so entries with empty values never reach the JSON.
                return putString2(dest, entry.getKey(), entry.getValue());
            }
            return this;
        }

        /**
         * 为json添加String类型，若value为""则不显示
         */
        public ParamBuilder putString2(JSONObject json, String key, String value) {
            // An empty or null value returns without touching the JSON.
            if (!TextUtils.isEmpty(value)) {
                return putValue(json, key, value);
            }
            return this;
        }

        /**
         * 为json添加int类型
         */
        public ParamBuilder putInt(JSONObject json, String key, int value) {
            // Primitives box to non-null objects, so putInt and putLong always reach json.put.
            return putValue(json, key, value);
        }

        /**
         * 为json添加long类型
         */
        public ParamBuilder putLong(JSONObject json, String key, long value) {
            return putValue(json, key, value);
        }

        /**
         * 为json添加另一个json类型
         */
        public ParamBuilder putJson(JSONObject json, String key, JSONObject value) {
            return putValue(json, key, value);
        }

        /**
         * 存值
         */
        private ParamBuilder putValue(JSONObject json, String key, Object value) {
            // Skips an empty key or null value; a JSONException is logged at debug and that pair
            // skipped, and every put method returns this for chaining.
            if (!TextUtils.isEmpty(key) && value != null) {
                try {
                    json.put(key, value);
                } catch (JSONException e) {
                    if (HttpDnsLogger.traceEnabled)
                        HttpDnsLogger.debugLogWithThrowable(StringDecoder.decode(new byte[]{}, 222), StringDecoder.decode(new byte[]{}, 90), e);
                }
            }
            return this;
        }

        /**
         * 将map封装为一个json
         */
        public JSONObject toJson(Map<String, String> params) {
            // A null map gives null, while an empty map gives an empty JSONObject.
            if (params == null) {
                return null;
            }
            JSONObject jsonObject = new JSONObject();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                // Unlike addWithPrefix, a null value is replaced with a fixed string so the key
                // stays in the JSON.
                if (value == null) {
                    value = StringDecryptor.decrypt2(new byte[]{}, 58);
                }
                try {
                    jsonObject.put(key, value);
                } catch (JSONException e) {
                    if (HttpDnsLogger.traceEnabled)
                        HttpDnsLogger.infoLog(StringDecryptor.decrypt2(new byte[]{}, 42), StringDecryptor.decrypt2(new byte[]{}, 212) + key, e);
                }
            }
            return jsonObject;
        }

    }

}
