package com.vivo.ad.model;

import java.io.Serializable;

/** Where a click on an ad went down, on a material of a type: reported with the click. */
public class ClickArea implements Serializable {
    private final int materialType;
    /**
     * Both coordinates read -999 until they are set.
     */
    private int downX = -999;
    private int downY = -999;

    public ClickArea(int materialType) {
        this.materialType = materialType;
    }

    public int getMaterialType() {
        return materialType;
    }

    public int getDownX() {
        return downX;
    }

    public int getDownY() {
        return downY;
    }

    public void setDownX(int downX) {
        this.downX = downX;
    }

    public void setDownY(int downY) {
        this.downY = downY;
    }
}
