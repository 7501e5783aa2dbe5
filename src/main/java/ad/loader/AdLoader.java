package ad.loader;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Reads the ad config's JSON.
 */
public class AdLoader {

    /** A JSON object's entries as texts (an object or array as its JSON text); empty when it is no object. */
    public static HashMap<String, String> parseJsonMap(String json) {
        HashMap<String, String> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Nested objects and arrays are kept as their JSON text, and a JSON null as
                // "null".
                map.put(key, object.get(key).toString());
            }
        } catch (Exception e) {
            // Any error gives an empty map, never a partly filled one.
            map.clear();
        }
        return map;
    }
}
