/*
 * Turns JSON text into nested HashMaps with a depth limit, and wraps JSONObject.put so that its
 * errors are dropped. Arrays become maps keyed by index strings ("0", "1", …), objects keep their
 * keys, scalar values are stored as strings, and nested containers recurse with one less level.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * A null target is ignored, and any exception thrown by put is discarded.
     */
    public static void putSafely(JSONObject target, String name, String value) {
        if(target == null)
            return;
        try {
            target.put(name, value);
        } catch (Exception e) {

        }
    }

    /**
     * level caps the nesting depth: "{\"a\":{\"b\":1}}" gives {a={}} at level 1, because the
     * nested call gets level 0, and {a={b="1"}} at level 2.
     */
    public static Map<String, Object> parseJsonToMap(String json, int level) {
        Map<String, Object> map = new HashMap<>();
        if(level <= 0)
            return map;
        try {
            if (TextUtils.isEmpty(json)) {
                return map;
            }

            Object value;
            String indexKey;
            // A whitespace-only string passes the empty check but becomes "" here, so charAt(0)
            // throws, and the catch below returns null.
            json = json.trim();
            if (json.charAt(0) == '[') {
                JSONArray array = new JSONArray(json);

                Object element;
                for(int index = 0; index < array.length(); ++index) {
                    element = array.get(index);
                    if (!(element instanceof JSONArray) && !(element instanceof JSONObject)) {
                        indexKey = String.valueOf(index);
                        value = array.getString(index);
                        map.put(indexKey, value);
                    } else {
                        indexKey = String.valueOf(index);
                        value = parseJsonToMap(element.toString().trim(), level - 1);
                        map.put(indexKey, value);
                    }
                }
            } else if (json.charAt(0) == '{') {
                JSONObject object = new JSONObject(json);
                Iterator<String> keys = object.keys();

                Object element;
                while(keys.hasNext()) {
                    String key = keys.next();
                    element = object.get(key);
                    if (!(element instanceof JSONArray) && !(element instanceof JSONObject)) {
                        // Scalars are stored through toString, so the number 1 becomes "1" and
                        // JSON null becomes "null".
                        map.put(key, element.toString().trim());
                    } else {
                        map.put(key, parseJsonToMap(element.toString().trim(), level - 1));
                    }
                }

            } else {
                // Input starting with neither bracket is only logged, and the empty map is
                // returned.
                LogUtil.info(StringDecoder.decode(new byte[]{}, 134), StringDecryptor.decrypt2(new byte[]{}, 10));
            }
        } catch (Exception e) {
            LogUtil.infoWithThrowable(StringDecoder.decode(new byte[]{}, 27), StringDecoder.decode(new byte[]{}, 98), e);
            // A parse failure yields null rather than an empty map, so callers must handle both
            // results.
            map = null;
        }
        return map;
    }
}
