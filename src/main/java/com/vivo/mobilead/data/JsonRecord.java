/*
 * Collects four string fields through setters and turns them into a JSONObject under decoded key
 * names. detail and timestamp start as empty strings, while source and action start as null.
 */
package com.vivo.mobilead.data;

import com.vivo.mobilead.util.LogUtil;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

import org.json.JSONObject;

public class JsonRecord {
    private String source;
    private String action;
    private String detail = "";
    private String timestamp = "";

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public JSONObject toJson() {
        try {
            JSONObject object = new JSONObject();
            // If source or action is still null, its key is left out of the result, because
            // org.json's put with a null value removes the mapping. detail and timestamp appear
            // unless set to null.
            object.put(StringDecoder.decode(new byte[]{}, 47), source);
            object.put(StringDecryptor.decrypt2(new byte[]{}, 59), action);
            object.put(StringDecryptor.decrypt2(new byte[]{}, 106), detail);
            object.put(StringDecoder.decode(new byte[]{}, 241), timestamp);
            return object;
        } catch (Exception e) {
            LogUtil.info(StringDecryptor.decrypt2(new byte[]{}, 115), StringDecoder.decode(new byte[]{}, 152) + e);
        }
        return null;
    }
}
