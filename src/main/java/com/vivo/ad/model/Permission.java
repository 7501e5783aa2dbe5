package com.vivo.ad.model;

import org.json.JSONObject;

import java.io.Serializable;

/** One permission the ad's app asks for, as the answer lists it. */
public class Permission implements Serializable {
    private final String title;
    private final String describe;

    public Permission(JSONObject json) {
        // optString gives "" for a missing key instead of throwing.
        title = json.optString("title");
        describe = json.optString("describe");
    }

    public String getTitle() {
        return title;
    }
}
