/*
 * Converts an order response into an OrderParams by reading one nested JSON object. It copies the
 * code, message, status, transaction number, product name, amount and count through JsonParser
 * getters. When the nested object is absent, an OrderParams with no fields set is returned instead
 * of null.
 */
package com.vivo.sdkplugin.parser;

import com.vivo.sdkplugin.model.OrderParams;
import com.vivo.unionsdk.request.DataParser;
import com.vivo.unionsdk.request.LoadResult;
import com.vivo.unionsdk.utils.JsonParser;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

import org.json.JSONObject;

public class OrderParser extends DataParser {
    @Override
    public LoadResult parseData(JSONObject json) {
        OrderParams orderParams = new OrderParams();
        // Every field read depends on this nested object. Its absence skips all setters.
        JSONObject resultOrder = JsonParser.getJSONObject(json, StringDecryptor.decrypt(new byte[]{}, 147));
        if (resultOrder != null) {
            orderParams.setCode(JsonParser.getInt(resultOrder, StringDecryptor.decrypt(new byte[]{}, 125)));
            orderParams.setMessage(JsonParser.getString(resultOrder, StringDecoder.decode(new byte[]{}, 93)));
            orderParams.setStatus(JsonParser.getInt(resultOrder, StringDecoder.decode(new byte[]{}, 176)));
            orderParams.setTransNo(JsonParser.getString(resultOrder, StringDecryptor.decrypt(new byte[]{}, 92)));
            orderParams.setProductName(JsonParser.getString(resultOrder, StringDecoder.decode(new byte[]{}, 204)));
            orderParams.setAmount(JsonParser.getInt(resultOrder, StringDecoder.decode(new byte[]{}, 144)));
            orderParams.setCount(JsonParser.getInt(resultOrder, StringDecoder.decode(new byte[]{}, 75)));
        }
        return orderParams;
    }
}
