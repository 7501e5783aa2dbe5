package com.vivo.mobilead.antifraud.network;

/** Who sends an anti-fraud request: the app's id, key and secret (none of which the SDK sets but the id). */
public final class RequestConfig {
    final String appId;
    final String appKey;
    final String appSecret;

    private RequestConfig(String appId, String appKey, String appSecret) {
        this.appId = appId;
        this.appKey = appKey;
        this.appSecret = appSecret;
    }

    /**
     * The values are taken as given, with no check, and any of them may be null.
     */
    public static RequestConfig create(String appId, String appKey, String appSecret) {
        return new RequestConfig(appId, appKey, appSecret);
    }
}
