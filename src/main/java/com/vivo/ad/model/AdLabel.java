/*
 * Serializable label record parsed from JSON in its constructor: a text label, a priority, a type
 * and a video URL, each read once with JsonParserUtil and exposed by getters.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

import org.json.JSONObject;

public class AdLabel implements Serializable {

    private String label;
    private Integer priority;
    private int type;
    private String videoUrl;

    /**
     * Public, and not touched by the constructor, so it starts false and callers set it directly.
     */
    public boolean enabled;

    public AdLabel(JSONObject jo) {
        // Priority and type both pass 0 as the default; priority is stored in an Integer field.
        priority = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 43), jo, 0);
        label = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 181), jo);
        type = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 124), jo, 0);
        videoUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 140), jo);
    }

    public String getLabel() {
        return label;
    }

    public Integer getPriority() {
        return priority;
    }

    public int getType() {
        return type;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

}
