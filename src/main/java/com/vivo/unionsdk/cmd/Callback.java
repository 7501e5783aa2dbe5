/*
 * An incoming command identified by number. setParams replaces its parameters with parsed JSON,
 * and subclasses act on them in doExec.
 */
package com.vivo.unionsdk.cmd;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务端发回的命令，按编号创建，参数为 JSON
 */
public abstract class Callback {
    private final int commandId;
    private JSONObject params = new JSONObject();

    public Callback(int commandId) {
        this.commandId = commandId;
    }

    public void setParams(String json) throws JSONException {
        // Invalid JSON throws before the assignment, so the previous parameters stay in place.
        params = new JSONObject(json);
    }

    public String getParam(String key) {
        // A missing key returns null rather than an empty string.
        return params.optString(key, null);
    }

    public abstract void doExec(Context context, boolean result);

    @Override
    public String toString() {
        return commandId + params.toString();
    }
}
