package com.vivo.ad.model;

import java.io.Serializable;

import org.json.JSONObject;

/** An ad's interaction rule: the gestures that count as a click. An ad that has one takes a shake as a click too. */
public class RuleInfo implements Serializable {
    private final GestureConfig gestureConfig;

    public RuleInfo(JSONObject json) {
        // The gesture config is built from the same JSON as the rule.
        gestureConfig = new GestureConfig(json);
    }

    public GestureConfig getGestureConfig() {
        return gestureConfig;
    }

    /**
     * Always true, whatever the JSON held.
     */
    public boolean isShakeEnabled() {
        return true;
    }
}
