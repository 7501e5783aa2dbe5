package com.vivo.mobilead.model;

/** A failure the SDK reports to a listener: its message and error code. */
public class VivoAdError {
    private final String msg;
    private final int code;

    /**
     * Both values are fixed at construction and never change.
     */
    public VivoAdError(String msg, int code) {
        this.msg = msg;
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMsg() {
        return msg;
    }
}
