/*
 * Adds an integer weight, defaulting to 0, to AdTag; the label and count come from the superclass
 * constructor reading the same JSON object.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import app.crypto.StringDecoder;

import org.json.JSONObject;

public class AdWeightedTag extends AdTag {

    private int weight;

    public AdWeightedTag(JSONObject jo) {
        super(jo);
        weight = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 234), jo, 0);
    }

    public int getWeight() {
        return weight;
    }
}
