/*
 * Serializable tag holding a text label and an integer count, each read once from JSON;
 * AdWeightedTag extends it with a weight parsed from the same object.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

import org.json.JSONObject;

public class AdTag implements Serializable {

    private String label;
    private int count;

    public AdTag(JSONObject jo) {
        label = JsonParserUtil.getString(StringDecryptor.decrypt(new byte[]{}, 0), jo);
        // No explicit default is passed, so a missing key yields whatever the two-argument getInt
        // returns.
        count = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 161), jo);
    }

    public int getCount() {
        return count;
    }

    public String getLabel() {
        return label;
    }

}
