package ad.model;

import java.util.HashMap;

/**
 * An ad as an ad adapter (BaseAdAdapter) is asked to load, open or close it: its AdInfo, and the
 * failure the adapter finds before any agent takes it (an ad type it has no agent for).
 */
public class AdParam extends AdInfo {

    public AdParam(HashMap<String, String> params) {
        super(params);
    }

    public AdParam() {
    }

    public void onError(String code, String message) {
        // The message fills both text arguments of reportError, and the first argument is left
        // empty.
        reportError("", message, code, message);
    }
}
