/*
 * Carries a numeric failure code; only code 0 gets a message, and every other code leaves the
 * message null.
 */
package com.vivo.unionsdk.request;

import app.crypto.StringDecoder;

public class LoadError {

    private int code = -1;
    private String message;

    public LoadError(int code) {
        this.code = code;
        if (code == 0) {
            message = StringDecoder.decode(new byte[]{}, 150);
        }
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
