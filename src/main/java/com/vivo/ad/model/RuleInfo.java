package com.vivo.ad.model;

import java.io.Serializable;

import org.json.JSONObject;

/** An ad's interaction rule: the gestures that count as a click. */
public class RuleInfo implements Serializable {
    private final GestureConfig gestureConfig;

    public RuleInfo(JSONObject json) {
        gestureConfig = new GestureConfig(json);
    }
}
