/*
 * Wraps org.json's opt getters so that every read tolerates a null object. Scalar reads fall back
 * to their default (0, or the empty text for strings), object and array reads fall back to null,
 * and string lists fall back to an empty list.
 */
package com.vivo.ic.jsonparser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Reads the values of an answer's JSON, a default where the key is missing or of another type. */
public class JsonParserUtil {

    public static String getString(String key, JSONObject json) {
        return json == null ? "" : json.optString(key, "");
    }

    public static int getInt(String key, JSONObject json) {
        return getInt(key, json, 0);
    }

    public static int getInt(String key, JSONObject json, int defaultValue) {
        // optInt converts numeric values, so 3.9 under the key gives 3.
        return json == null ? defaultValue : json.optInt(key, defaultValue);
    }

    public static long getLong(String key, JSONObject json) {
        return getLong(key, json, 0L);
    }

    public static long getLong(String key, JSONObject json, long defaultValue) {
        return json == null ? defaultValue : json.optLong(key, defaultValue);
    }

    public static float getFloat(String key, JSONObject json) {
        return getFloat(key, json, 0);
    }

    public static float getFloat(String key, JSONObject json, float defaultValue) {
        // The value is read as a double and narrowed to float, so a magnitude beyond float's range
        // becomes infinity.
        return json == null ? defaultValue : (float) json.optDouble(key, defaultValue);
    }

    public static JSONObject getObject(String key, JSONObject json) {
        return json == null ? null : json.optJSONObject(key);
    }

    public static JSONArray getJSONArray(String key, JSONObject json) {
        return json == null ? null : json.optJSONArray(key);
    }

    public static List<String> getStringArray(String key, JSONObject json) {
        // A new list is always returned, empty when the key is missing or does not hold an array,
        // so callers never receive null.
        List<String> list = new ArrayList<>();
        JSONArray array = getJSONArray(key, json);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // Each element is read as text, so a number 7 becomes "7".
                list.add(array.optString(i));
            }
        }
        return list;
    }
}
