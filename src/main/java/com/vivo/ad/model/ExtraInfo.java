/*
 * Holds four display strings (a title, a subtitle, an icon URL and a button text) read once from a
 * JSONObject; none has a setter, so the values stay as parsed.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

import org.json.JSONObject;

public class ExtraInfo implements Serializable {
    private String title;
    private String subtitle;
    private String iconUrl;
    private String buttonText;

    /**
     * Each field is read with JsonParserUtil.getString and no default argument.
     */
    public ExtraInfo(JSONObject json) {
        this.title = JsonParserUtil.getString(StringDecryptor.decrypt(new byte[]{}, 31), json);

        this.subtitle = JsonParserUtil.getString(StringDecoder.decrypt(new byte[]{}, 240), json);

        this.iconUrl = JsonParserUtil.getString(StringDecoder.decrypt(new byte[]{}, 15), json);

        this.buttonText = JsonParserUtil.getString(StringDecoder.decrypt(new byte[]{}, 170), json);
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
