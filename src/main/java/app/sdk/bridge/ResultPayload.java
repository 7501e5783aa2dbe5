package app.sdk.bridge;

import java.util.HashMap;
import java.util.Map;

import app.util2.JsonUtils;

/**
 * A social platform's answer: its code (0: done) and its data, a JSON object of the fields it gave.
 */
public class ResultPayload {
    private final int code;
    private final String data;

    public ResultPayload(int code, String data) {
        this.code = code;
        this.data = data == null ? "" : data;
    }

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    /** Puts the fields of the data into extras (none when the data is no JSON object). */
    public void copyExtrasTo(HashMap<String, String> extras) {
        if (data.startsWith("{")) {
            for (Map.Entry<String, Object> field : JsonUtils.toMap(data).entrySet()) {
                extras.put(field.getKey(), String.valueOf(field.getValue()));
            }
        }
    }
}
