/*
 * Extends AdItem2 with video fields (orientation, duration, show type and a second AdLayout), read
 * from the same JSON object the superclass constructor parses. The size layout is built only when
 * the inherited getPrimaryInfo() is non-null. isLayoutFitting then compares that layout's offsets
 * with the primary layout's.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

import org.json.JSONObject;

public class AdVideoInfo extends AdItem2 {

    private AdLayout sizeInfo;
    private int orientation;
    private int duration;
    private int showType;
    public AdVideoInfo(JSONObject jo) {
        super(jo);
        // Returning here leaves orientation, duration and showType at 0 and sizeInfo null.
        if (jo == null) {
            return;
        }
        // read but not kept
        JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 116), jo);
        orientation = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 171), jo);
        duration = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 200), jo);
        showType = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 5), jo);
        JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 23), jo);
        // sizeInfo stays null whenever getPrimaryInfo() is null, even if the JSON carries this
        // object.
        JSONObject sizeObject = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 11), jo);
        if (getPrimaryInfo() != null) {
            sizeInfo = new AdLayout(sizeObject);
        }
    }

    @Override
    public boolean isFeed() {
        // Only ad types 1, 2 and 9 count as feed.
        return getAdType() == 1 || getAdType() == 2 || getAdType() == 9;
    }

    public int getDuration() {
        return duration;
    }

    public AdLayout getSizeInfo() {
        return sizeInfo;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getShowType() {
        return showType;
    }

    /**
     * Needs both layouts present with non-negative offsets, and the primary offset no greater than
     * the size offset on both axes; each getter applies its layout's scale1. Example: primary (10,
     * 20) against size (10, 30) is true, while (12, 20) against (10, 30) is false.
     */
    public boolean isLayoutFitting() {
        AdLayout primaryInfo = getPrimaryInfo();
        AdLayout sizeInfo = getSizeInfo();
        return primaryInfo != null && primaryInfo.hasOffsets()
                && sizeInfo != null && sizeInfo.hasOffsets()
                && primaryInfo.getOffsetX() <= sizeInfo.getOffsetX()
                && primaryInfo.getOffsetY() <= sizeInfo.getOffsetY();
    }
}
