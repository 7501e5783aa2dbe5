/*
 * Pairs an index with display text, both read from JSON in the constructor; getInt is called with
 * no explicit default, and the class does not implement Serializable.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import app.crypto.StringDecryptor;

import org.json.JSONObject;

public class AdOption {

    private int index;
    private String text;

    public AdOption(JSONObject jo) {
        index = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 216), jo);
        text = JsonParserUtil.getString(StringDecryptor.decrypt(new byte[]{}, 58), jo);
    }

    public String getText() {
        return text;
    }

    public int getIndex() {
        return index;
    }

}
