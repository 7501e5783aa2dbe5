/*
 * Holds a mutable map of string parameters, starting empty; setParams swaps in the caller's map
 * itself.
 */
package com.vivo.sdkplugin.request;

import java.util.HashMap;

public class RequestParams {
    private HashMap<String, String> params = new HashMap<>();

    public HashMap<String, String> getParams() {
        return params;
    }

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }
}
