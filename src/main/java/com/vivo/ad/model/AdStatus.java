/*
 * Serializable status parsed from JSON: an integer code and a message.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import app.crypto.StringDecoder;

import org.json.JSONObject;

public class AdStatus implements Serializable {

    private int code;
    private String message;

    public AdStatus(JSONObject jo) {
        // The default of -1 separates a missing code from a real 0.
        code = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 172), jo, -1);
        message = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 138), jo);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

}
