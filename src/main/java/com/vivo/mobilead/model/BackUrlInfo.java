package com.vivo.mobilead.model;

import java.io.Serializable;

/** The way back to the app from a deep link: the back URL and the back button's name. */
public class BackUrlInfo implements Serializable {
    /**
     * Both fields are Strings, so the whole object serializes.
     */
    private final String backUrl;
    private final String btnName;

    public BackUrlInfo(String backUrl, String btnName) {
        this.backUrl = backUrl;
        this.btnName = btnName;
    }

    public String getBackUrl() {
        return backUrl;
    }

    public String getBtnName() {
        return btnName;
    }
}
