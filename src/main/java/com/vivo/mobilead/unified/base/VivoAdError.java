package com.vivo.mobilead.unified.base;

/** The public ad error a listener is told: the SDK's VivoAdError under the package the public classes name. */
public class VivoAdError extends com.vivo.mobilead.model.VivoAdError {
    public VivoAdError(String msg, int code) {
        super(msg, code);
    }

    /**
     * This takes the arguments the other way round; both constructors pass (msg, code) to the
     * parent.
     */
    public VivoAdError(int code, String msg) {
        super(msg, code);
    }

    public String getMsg() {
        return getErrorMsg();
    }
}
