package com.vivo.mobilead.model;

import android.view.View;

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
    public int rawX;
    public int rawY;
    public int localX;
    public int localY;
    public boolean buttonClick;
    public ApiEndpoints.ClickSource clickSource = ApiEndpoints.ClickSource.DEFAULT;
    public View view;
    public double angle;
    public double distance;
    public double ratio;
    public boolean handlerJump;
    public int area;
    public int flag;
    public int clickType;
    public int itemPosition;
    public String requestId = "";
    public String adTag;
    public int position;
    public boolean interactive;
    public boolean directClick;
    public int downX;
    public int downY;
    public int upX;
    public int upY;
    public boolean triggered;
    public int triggerType;
    public double offsetX;
    public double offsetY;

    /** A click at a place on the screen and in its view, on the ad's button or not, from where on the ad. */
    public static AdRequest create(int rawX, int rawY, int localX, int localY, boolean buttonClick, ApiEndpoints.ClickSource source) {
        return new AdRequest().setRawX(rawX).setRawY(rawY).setLocalX(localX).setLocalY(localY)
                .setButtonClick(buttonClick).setClickSource(source);
    }

    public AdRequest setRawX(int rawX) {
        this.rawX = rawX;
        return this;
    }

    public AdRequest setRawY(int rawY) {
        this.rawY = rawY;
        return this;
    }

    public AdRequest setLocalX(int localX) {
        this.localX = localX;
        return this;
    }

    public AdRequest setLocalY(int localY) {
        this.localY = localY;
        return this;
    }

    public AdRequest setButtonClick(boolean buttonClick) {
        this.buttonClick = buttonClick;
        return this;
    }

    public AdRequest setClickSource(ApiEndpoints.ClickSource clickSource) {
        this.clickSource = clickSource;
        return this;
    }

    public AdRequest setView(View view) {
        this.view = view;
        return this;
    }

    public AdRequest setAngle(double angle) {
        this.angle = angle;
        return this;
    }

    public AdRequest setDistance(double distance) {
        this.distance = distance;
        return this;
    }

    public AdRequest setRatio(double ratio) {
        this.ratio = ratio;
        return this;
    }

    public AdRequest setHandlerJump(boolean handlerJump) {
        this.handlerJump = handlerJump;
        return this;
    }

    public AdRequest setArea(int area) {
        this.area = area;
        return this;
    }

    public AdRequest setFlag(int flag) {
        this.flag = flag;
        return this;
    }

    public AdRequest setClickType(int clickType) {
        this.clickType = clickType;
        return this;
    }

    public AdRequest setItemPosition(int itemPosition) {
        this.itemPosition = itemPosition;
        return this;
    }

    /** A click on an ad's view as a whole (no place), with the ad's ids. */
    public static AdRequest create(String appId, String posId, String requestId, int adType, boolean buttonClick, ApiEndpoints.ClickSource source) {
        AdRequest request = new AdRequest().setButtonClick(buttonClick).setClickSource(source);
        request.appId = appId;
        request.posId = posId;
        request.requestId = requestId;
        request.adType = adType;
        return request;
    }

    public AdRequest setCodeId(String codeId) {
        this.posId = codeId;
        return this;
    }

    public AdRequest setAdTag(String adTag) {
        this.adTag = adTag;
        return this;
    }

    public AdRequest setBackUrlInfo(BackUrlInfo backUrlInfo) {
        this.backUrlInfo = backUrlInfo;
        return this;
    }

    public AdRequest setPosition(int position) {
        this.position = position;
        return this;
    }

    public AdRequest setAdType(int adType) {
        this.adType = adType;
        return this;
    }

    public AdRequest setClickScene(int clickScene) {
        this.sceneType = clickScene;
        return this;
    }

    public AdRequest setInteractive(boolean interactive) {
        this.interactive = interactive;
        return this;
    }

    public AdRequest setDirectClick(boolean directClick) {
        this.directClick = directClick;
        return this;
    }

    public AdRequest setResultCode(int resultCode) {
        this.reportCode = resultCode;
        return this;
    }

    public AdRequest setActionType(int actionType) {
        this.actionType = actionType;
        return this;
    }

    public AdRequest setRefX(int refX) {
        this.localX = refX;
        return this;
    }

    public AdRequest setRefY(int refY) {
        this.localY = refY;
        return this;
    }

    public AdRequest setDownX(double downX) {
        this.downX = (int) downX;
        return this;
    }

    public AdRequest setDownY(double downY) {
        this.downY = (int) downY;
        return this;
    }

    public AdRequest setUpX(int upX) {
        this.upX = upX;
        return this;
    }

    public AdRequest setUpY(int upY) {
        this.upY = upY;
        return this;
    }

    /** The click was made by a gesture or a view rather than a tap at a place (triggerType: 2 a view, 3 a gesture). */
    public AdRequest setTriggered(boolean triggered) {
        this.triggered = triggered;
        return this;
    }

    public AdRequest setTriggerType(int triggerType) {
        this.triggerType = triggerType;
        return this;
    }

    public AdRequest setOffsetX(double offsetX) {
        this.offsetX = offsetX;
        return this;
    }

    public AdRequest setOffsetY(double offsetY) {
        this.offsetY = offsetY;
        return this;
    }

    public AdRequest setSource(ApiEndpoints.ClickSource source) {
        this.clickSource = source;
        return this;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }
}
