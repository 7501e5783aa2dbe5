package com.vivo.ad.model;

import java.io.Serializable;

/** One text material of an ad's config: its type, its text and its position. */
public class AdMaterial2 implements Serializable {
    private int type;
    private String text;
    /**
     * Fixed at construction. Only type and text have setters.
     */
    private int position;

    public AdMaterial2(int type, String text, int position) {
        this.type = type;
        this.text = text;
        this.position = position;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(int type) {
        this.type = type;
    }
}
