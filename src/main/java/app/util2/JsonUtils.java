package app.util2;

import org.json.JSONObject;

/**
 * Reads values from a JSON object, falling back to a default where the key is missing or null.
 */
public class JsonUtils {

    public static String optString(JSONObject json, String key, String fallback) {
        return json == null || json.isNull(key) ? fallback : json.optString(key, fallback);
    }

    public static int optInt(JSONObject json, String key, int fallback) {
        return json == null ? fallback : json.optInt(key, fallback);
    }
}
