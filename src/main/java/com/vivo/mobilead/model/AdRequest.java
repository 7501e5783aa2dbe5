package com.vivo.mobilead.model;

/** A click on an ad: where it was made, what it asks for, and how a jump reports back. */
public class AdRequest {
    public String posId = "";
    public String appId = "";
    public String unitId = "";
    public String extraId = "";
    public int adType;
    public int actionType;
    public int targetType;
    public int sceneType;
    public int sourceType;
    public int reportCode;
    public int jumpFlag;
    public int defaultResult;
    public int stage;
    public boolean redirect;
    public boolean muted;
    public BackUrlInfo backUrlInfo;

    public void setStage(int stage) {
        this.stage = stage;
    }
}
