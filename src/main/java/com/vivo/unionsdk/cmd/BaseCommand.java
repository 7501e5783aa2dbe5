/*
 * A command is a fixed key plus a JSON object of string parameters. Subclasses fill the parameters
 * in their constructors, and getJsonArg serializes them for sending.
 */
package com.vivo.unionsdk.cmd;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 发给服务端的命令：命令名与 JSON 参数
 */
public abstract class BaseCommand {
    private final String commandKey;
    private final JSONObject params = new JSONObject();

    protected BaseCommand(String commandKey) {
        this.commandKey = commandKey;
    }

    protected void putParam(String key, String value) {
        try {
            // A JSONException is swallowed, so a rejected entry is silently dropped. Putting the
            // same key again overwrites the earlier value.
            params.put(key, value);
        } catch (JSONException ignored) {
        }
    }

    protected void putParams(Map<String, String> values) {
        for (Map.Entry<String, String> entry : values.entrySet()) {
            putParam(entry.getKey(), entry.getValue());
        }
    }

    public String getCommandKey() {
        return commandKey;
    }

    public String getJsonArg() {
        return params.toString();
    }

    @Override
    public String toString() {
        // Joins the key and the JSON with no separator, for example jump{"type":"25"}.
        return commandKey + getJsonArg();
    }
}
