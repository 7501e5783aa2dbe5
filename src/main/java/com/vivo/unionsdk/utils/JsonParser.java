/*
 * Null-tolerant JSON reads: a null object or a missing key gives null, 0 or false.
 */
package com.vivo.unionsdk.utils;

import org.json.JSONObject;

/**
 * 容错的 JSON 取值，缺失或类型不符时返回默认值
 */
public class JsonParser {

    public static String getString(JSONObject json, String key) {
        // Passing null as the fallback makes a missing key return null rather than an empty
        // string.
        return json == null ? null : json.optString(key, null);
    }

    public static int getInt(JSONObject json, String key) {
        return json == null ? 0 : json.optInt(key);
    }

    public static boolean getBoolean(JSONObject json, String key) {
        return json != null && json.optBoolean(key);
    }

    public static JSONObject getJSONObject(JSONObject json, String key) {
        return json == null ? null : json.optJSONObject(key);
    }
}
