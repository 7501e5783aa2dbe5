/*
 * Describes a rectangle of width, height and an X/Y offset, read from JSON or set through setters,
 * with -1 meaning the value was never supplied. Callers set three independent scale factors that
 * the getters apply at call time. scale1 drives getWidth, getHeight, getOffsetX and getOffsetY;
 * scale2 drives getAltWidth and getAltOffsetX; scale3 drives getAltHeight and getAltOffsetY. The
 * Html offset getters ignore all scales.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

import org.json.JSONObject;

public class AdLayout implements Serializable {

    private float width = -1;
    private float height = -1;
    private float offsetX = -1;
    private float offsetY = -1;

    // scale factors; a value near zero leaves the size unscaled
    private float scale1 = 0;
    private float scale2 = 0;
    private float scale3 = 0;

    public AdLayout() {}

    public AdLayout(JSONObject jo) {
        width = JsonParserUtil.getFloat(StringDecoder.decode(new byte[]{}, 222), jo, -1);
        height = JsonParserUtil.getFloat(StringDecoder.decode(new byte[]{}, 118), jo, -1);
        offsetX = JsonParserUtil.getFloat(StringDecryptor.decrypt(new byte[]{}, 72), jo, -1);
        offsetY = JsonParserUtil.getFloat(StringDecryptor.decrypt(new byte[]{}, 32), jo, -1);
    }

    public float getHeight() {
        // Example: height 100 with scale1 2.5 gives 250; with scale1 left at 0 the raw 100 comes
        // back; an unset -1 scaled by 2.5 becomes -2.5.
        return scale1 <= 0.01 ? height : scale1 * height;
    }

    public float getWidth() {
        return scale1 <= 0.01 ? width : scale1 * width;
    }

    public float getAltWidth() {
        return scale2 <= 0.01 ? width : scale2 * width;
    }

    public float getAltHeight() {
        return scale3 <= 0.01 ? height : scale3 * height;
    }

    public float getOffsetX() {
        return scale1 <= 0.01 ? offsetX : scale1 * offsetX;
    }

    public float getAltOffsetX() {
        // Uses a strict < 0.01, so a scale of exactly 0.01 multiplies the offset here while
        // getAltWidth returns the raw width.
        return scale2 < 0.01 ? offsetX : scale2 * offsetX;
    }

    public float getOffsetY() {
        return scale1 < 0.01 ? offsetY : scale1 * offsetY;
    }

    public float getAltOffsetY() {
        return scale3 < 0.01 ? offsetY : scale3 * offsetY;
    }

    /**
     * Returns the raw offset whatever scale factors are set.
     */
    public float getHtmlOffsetX() {
        return offsetX;
    }

    public float getHtmlOffsetY() {
        return offsetY;
    }

    public void setScale1(float scale1) {
        this.scale1 = scale1;
    }

    public void setScale2(float scale2) {
        this.scale2 = scale2;
    }

    public void setScale3(float scale3) {
        this.scale3 = scale3;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    /**
     * True only when all four values are non-negative; any one still at the -1 default makes it
     * false, while 0 counts as valid.
     */
    public boolean isValid() {
        return !(width < 0 || height < 0 || offsetX < 0 || offsetY < 0);
    }

    /**
     * Checks only the offsets, so a layout with offsets but no size still passes.
     */
    public boolean hasOffsets() {
        return !(offsetX < 0 || offsetY < 0);
    }

}
