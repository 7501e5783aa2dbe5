/*
 * Holds a failed ad load's code and message, with the token, request id, show priority and ad id
 * for context. The constructors set the first four fields, and optionally the priority. The
 * setters can replace any field afterwards, but only the code and message can be read back.
 */
package com.vivo.ad.model;

/** An ad load's failure: its error code and message, with the request's token and id where known. */
public class AdError {
    private int errorCode;
    private String errorMsg;
    private String token;
    private String requestId;
    /**
     * Stays null when the four-argument constructor is used, until setShowPriority is called.
     */
    private int[] showPriority;
    /**
     * Set only through setADID, so it is null until then.
     */
    private String adId;

    public AdError(int errorCode, String errorMsg, String token, String requestId) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.token = token;
        this.requestId = requestId;
    }

    public AdError(int errorCode, String errorMsg, String token, String requestId, int[] showPriority) {
        // Delegates, so both constructors set the four shared fields the same way.
        this(errorCode, errorMsg, token, requestId);
        this.showPriority = showPriority;
    }

    public void setADID(String adId) {
        this.adId = adId;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setShowPriority(int[] showPriority) {
        this.showPriority = showPriority;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
