/*
 * Turns a config response into a LoadResult that carries a flat String-to-String map. It reads a
 * nested object and pulls a string field from it. That string is parsed as a second JSON object,
 * and each of its keys is copied together with its value.
 */
package com.vivo.unionsdk.config;

import android.content.Context;

import com.vivo.unionsdk.request.DataParser;
import com.vivo.unionsdk.request.LoadResult;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

public class MapDataParser extends DataParser {
    public MapDataParser(Context context) {

    }

    @Override
    public LoadResult parseData(JSONObject paramJSONObject) throws JSONException {
        // getJSONObject and getString throw JSONException when the field is missing, and that
        // exception propagates out of parseData.
        JSONObject dataObj = paramJSONObject.getJSONObject(StringDecoder.decode(new byte[]{}, 47));
        String configStr = dataObj.getString(StringDecryptor.decrypt(new byte[]{}, 33));
        JSONObject config = new JSONObject(configStr);

        Map<String, String> map = new HashMap<String, String>();
        Iterator<String> it = config.keys();
        while (it.hasNext()) {
            String key = it.next();
            // org.json's getString turns non-string values into text, so a number 60 is stored as
            // "60".
            String value = config.getString(key);
            map.put(key, value);
        }

        LoadResult result = new LoadResult();
        result.setData(map);

        return result;
    }
}
