package com.vivo.unionsdk.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 把响应 JSON 解析为 {@link LoadResult}
 */
public abstract class DataParser {

    public abstract LoadResult parseData(JSONObject json) throws JSONException;

    /**
     * @return 为 true 时不按结果码判断成败
     */
    public boolean ignorResultCodeCheck() {
        // By default the result code decides success; override to return true to skip that check.
        return false;
    }
}
