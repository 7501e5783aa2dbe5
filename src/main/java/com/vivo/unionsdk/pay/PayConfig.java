/*
 * Immutable holder of an app id, key and secret, set once in the constructor and read only through
 * getters.
 */
package com.vivo.unionsdk.pay;

/**
 * 支付页需要的应用配置
 */
public class PayConfig {
    private final String appId;
    private final String appKey;
    private final String appSecret;

    public PayConfig(String appId, String appKey, String appSecret) {
        this.appId = appId;
        this.appKey = appKey;
        this.appSecret = appSecret;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }
}
