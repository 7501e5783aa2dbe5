/*
 * Holds a link's text and URL, read from a JSONObject into public fields that callers can read or
 * overwrite directly.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

import org.json.JSONObject;

public class LinkInfo implements Serializable {

    public String text;
    public String url;

    public LinkInfo(JSONObject json) {
        this.text = JsonParserUtil.getString(StringDecoder.decrypt(new byte[]{}, 165), json);
        this.url = JsonParserUtil.getString(StringDecryptor.decrypt(new byte[]{}, 241), json);
    }
}
