/*
 * Parses an id, a type and a name from JSON. Only when type is 2 does it also read a list of color
 * strings and convert each with ColorUtils.parseColor into the codes array. For any other type, or
 * when that list is null or empty, codes stays null until setCodes assigns one.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.util.ColorUtils;

import java.io.Serializable;
import java.util.List;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

import org.json.JSONObject;

public class AdTargetConfig implements Serializable {
    private int id;
    private int type;
    private String name;
    private int[] codes;

    public AdTargetConfig(JSONObject jo) {
        id = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 245), jo);
        type = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 90), jo);
        name = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 158), jo);
        if (type == 2) {
            List<String> colors = JsonParserUtil.getStringArray(StringDecryptor.decrypt(new byte[]{}, 44), jo);
            if (colors != null && !colors.isEmpty()) {
                // The array is sized to the list and filled in iteration order, so two strings
                // give a two-element array, each string's parsed color at its own position.
                codes = new int[colors.size()];
                int i = 0;
                for (String colorStr : colors) {
                    codes[i] = ColorUtils.parseColor(colorStr);
                    i++;
                }
            }
        }
    }

    public int[] getCodes() {
        return codes;
    }

    public void setCodes(int[] codes) {
        this.codes = codes;
    }

    public int getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
