/*
 * Mutable flags for one ad, tied to a request id: whether its show and click were reported and
 * whether a dislike was submitted. getKey and getId both return that request id.
 */
package com.vivo.ad.model;

import java.io.Serializable;

/** An ad's report state: which of its events were already reported, and for which request. */
public class ConfigInfo implements Serializable {
    /**
     * Starts as an empty string, so getKey and getId return a non-null value until setRequestId
     * sets something else.
     */
    private String requestId = "";
    /**
     * Each flag starts false and changes only through its setter.
     */
    private boolean clickReported;
    private boolean showReported;
    private boolean dislikeSubmitted;
    private int code;

    public String getKey() {
        return requestId;
    }

    public String getId() {
        return requestId;
    }

    public int getCode() {
        return code;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public boolean isShowReported() {
        return showReported;
    }

    public void setShowReported(boolean showReported) {
        this.showReported = showReported;
    }

    public boolean isClickReported() {
        return clickReported;
    }

    public void setClickReported(boolean clickReported) {
        this.clickReported = clickReported;
    }

    public boolean isDislikeSubmitted() {
        return dislikeSubmitted;
    }

    public void setDislikeSubmitted(boolean dislikeSubmitted) {
        this.dislikeSubmitted = dislikeSubmitted;
    }
}
