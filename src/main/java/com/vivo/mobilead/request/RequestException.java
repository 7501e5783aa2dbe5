/*
 * A request failure with a numeric code; the message also becomes the exception's own message, so
 * getMessage matches getErrorMsg.
 */
package com.vivo.mobilead.request;

public class RequestException extends Exception {
    private final int errorCode;
    private final String errorMsg;

    public RequestException(int errorCode, String errorMsg) {
        super(errorMsg);
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
