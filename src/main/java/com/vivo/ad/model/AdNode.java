package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;
import java.util.ArrayList;

import app.crypto.StringDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

/** A node of an ad's reason list (its title and the nodes under it), read from the answer. */
public class AdNode implements Serializable {
    private final String title;
    private final ArrayList<AdNode> children = new ArrayList<>();

    public AdNode(JSONObject json) {
        title = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 122), json);
        JSONArray array = JsonParserUtil.getJSONArray(StringDecoder.decode(new byte[]{}, 115), json);
        for (int i = 0; array != null && i < array.length(); i++) {
            if (array.optJSONObject(i) != null) {
                children.add(new AdNode(array.optJSONObject(i)));
            }
        }
    }
}
