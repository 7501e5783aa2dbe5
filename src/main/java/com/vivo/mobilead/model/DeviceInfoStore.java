/*
 * Holds the device values as volatile fields with plain getters and setters, so a value written on
 * one thread is visible to readers on others. There is no locking, so two threads that both find a
 * value unset may both write it, and the last write wins.
 */
package com.vivo.mobilead.model;

/** The device values DeviceInfoCache has read, each kept once read. */
public class DeviceInfoStore {
    /**
     * Each string field is null until its setter is called, and a setter may store null again.
     */
    private volatile String androidId;
    private volatile String carrier;
    private volatile String extraId;
    private volatile String imei;
    private volatile String location;
    private volatile String oaid;
    private volatile String operator;
    private volatile String uniqueId;
    private volatile String userAgent;
    /**
     * Starts at -1 rather than 0, so an unset network type can be told apart from a real type 0.
     */
    private volatile int networkType = -1;

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getExtraId() {
        return extraId;
    }

    public void setExtraId(String extraId) {
        this.extraId = extraId;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public int getNetworkType() {
        return networkType;
    }

    /**
     * Stores any int given, including -1, which makes the value look unset again.
     */
    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }
}
