package app.util2;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Reads values from a JSON object, falling back to a default where the key is missing or null, or
 * all its entries.
 */
public class JsonUtils {

    public static String optString(JSONObject json, String key, String fallback) {
        // isNull also catches an explicit JSON null, so {"k":null} gives the fallback rather than
        // the text "null".
        return json == null || json.isNull(key) ? fallback : json.optString(key, fallback);
    }

    public static int optInt(JSONObject json, String key, int fallback) {
        // A value that is no number, or a JSON null, also gives the fallback.
        return json == null ? fallback : json.optInt(key, fallback);
    }

    /** The entries of a JSON object; a malformed one is printed and gives none. */
    public static HashMap<String, Object> toMap(String json) {
        HashMap<String, Object> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Nested objects and arrays stay JSONObject and JSONArray, and a JSON null stays
                // JSONObject.NULL.
                map.put(key, object.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }
}
