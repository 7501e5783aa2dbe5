package com.vivo.mobilead.model;

/**
 * The app's say in which device data the SDK may read. Each answer here is the SDK's own default;
 * an app overrides those it decides.
 */
public abstract class VCustomController {

    /**
     * Every isCan method answers true unless overridden, so an app that overrides nothing lets all
     * of these be read.
     */
    public boolean isCanUseLocation() {
        return true;
    }

    /**
     * This returns null unless overridden, so callers must handle null; getImei does the same.
     */
    public VLocation getLocation() {
        return null;
    }

    public boolean isCanUsePhoneState() {
        return true;
    }

    public String getImei() {
        return null;
    }

    public boolean isCanUseImsi() {
        return true;
    }

    public boolean isCanUseIp() {
        return true;
    }

    public boolean isCanUseMac() {
        return true;
    }

    public boolean isCanUseAndroidId() {
        return true;
    }

    public boolean isCanUseApplist() {
        return true;
    }

    public boolean isCanUseWriteExternal() {
        return true;
    }

    public boolean isCanPersonalRecommend() {
        return true;
    }
}
