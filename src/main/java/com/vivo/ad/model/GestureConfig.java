/*
 * Holds gesture thresholds: long-press and fling times plus touch, swipe, tap, move and edge
 * distances, each with a built-in default. The JSON constructor passes those same defaults to
 * JsonParserUtil, while the no-argument constructor keeps the initializers. scale is never read
 * from JSON; setScale applies it to the swipe and tap distances through the scaled getters.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

import org.json.JSONObject;

public class GestureConfig implements Serializable {
    private long longPressTime = 500;
    private long flingTime = 100;
    private float touchSlop = 15;
    private float swipeDistance = 10;
    private float tapDistance = 10;
    private float moveSlop = 5;
    private float edgeSlop = 5;
    /**
     * 0 means unscaled, because the scaled getters treat any value below 0.01 as no scale.
     */
    private float scale = 0;

    public GestureConfig() {
    }

    public GestureConfig(JSONObject json) {
        longPressTime = JsonParserUtil.getLong(StringDecryptor.decrypt(new byte[]{}, 121), json, 500);
        flingTime = JsonParserUtil.getLong(StringDecoder.decrypt(new byte[]{}, 242), json, 100);
        touchSlop = JsonParserUtil.getFloat(StringDecryptor.decrypt(new byte[]{}, 163), json, 15);
        swipeDistance = JsonParserUtil.getFloat(StringDecryptor.decrypt(new byte[]{}, 66), json, 10);
        tapDistance = JsonParserUtil.getFloat(StringDecoder.decrypt(new byte[]{}, 31), json, 10);
        moveSlop = JsonParserUtil.getFloat(StringDecryptor.decrypt(new byte[]{}, 46), json, 5);
        edgeSlop = JsonParserUtil.getFloat(StringDecoder.decrypt(new byte[]{}, 193), json, 5);
    }

    public float getTouchSlop() {
        return touchSlop;
    }

    public void setFlingTime(long flingTime) {
        this.flingTime = flingTime;
    }

    public long getLongPressTime() {
        return longPressTime;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * For example, swipeDistance 10 with scale 2.5 returns 25, while scale 0 or 0.005 returns 10;
     * a negative scale also falls back to the raw distance.
     */
    public float getScaledSwipeDistance() {
        if (scale < 0.01) {
            return swipeDistance;
        }
        return swipeDistance * scale;
    }

    public float getTapDistance() {
        return tapDistance;
    }

    public float getSwipeDistance() {
        return swipeDistance;
    }

    public float getEdgeSlop() {
        return edgeSlop;
    }

    public long getFlingTime() {
        return flingTime;
    }

    public void setLongPressTime(long longPressTime) {
        this.longPressTime = longPressTime;
    }

    public void setMoveSlop(float moveSlop) {
        this.moveSlop = moveSlop;
    }

    public void setTapDistance(float tapDistance) {
        this.tapDistance = tapDistance;
    }

    /**
     * Same rule as getScaledSwipeDistance: tapDistance 10 at scale 3 gives 30.
     */
    public float getScaledTapDistance() {
        if (scale < 0.01) {
            return tapDistance;
        }
        return tapDistance * scale;
    }

    public void setEdgeSlop(float edgeSlop) {
        this.edgeSlop = edgeSlop;
    }

    public void setTouchSlop(float touchSlop) {
        this.touchSlop = touchSlop;
    }

    public float getMoveSlop() {
        return moveSlop;
    }

    public void setSwipeDistance(float swipeDistance) {
        this.swipeDistance = swipeDistance;
    }
}
