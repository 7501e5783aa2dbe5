package com.vivo.ad.model;

/** An ad load's failure: its error code and message, with the request's token and id where known. */
public class AdError {
    private final int errorCode;
    private final String errorMsg;
    private final String token;
    private final String requestId;
    private int[] sequence;

    public AdError(int errorCode, String errorMsg, String token, String requestId) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.token = token;
        this.requestId = requestId;
    }

    public AdError(int errorCode, String errorMsg, String token, String requestId, int[] sequence) {
        this(errorCode, errorMsg, token, requestId);
        this.sequence = sequence;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
