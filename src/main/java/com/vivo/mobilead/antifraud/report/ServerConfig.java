package com.vivo.mobilead.antifraud.report;

import org.json.JSONObject;

/** The anti-fraud server's settings for the id request. */
public final class ServerConfig {

    private final int retryLimit;
    private final boolean secondaryIdEnabled;

    ServerConfig(JSONObject json) {
        // Absent or non-numeric keys fall back to 0 retries and no secondary id, so an empty
        // object means no waiting.
        retryLimit = json.optInt("retryLimit", 0);
        secondaryIdEnabled = json.optBoolean("secondaryId", false);
    }

    /** How many times (a second apart) the id request waits for the device to be ready. */
    public int getRetryLimit() {
        return retryLimit;
    }

    public boolean isSecondaryIdEnabled() {
        return secondaryIdEnabled;
    }
}
