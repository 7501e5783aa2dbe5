/*
 * Sends the package name and a token through DataLoader and turns the answer into an integer
 * status on a ChannelInfoManager.ResultCallback. The DataParser builds a RequestResult from the
 * response's code, message and authorized fields. The LoadCallback then maps it: 1 when successful
 * and authorized, 0 when successful but not authorized, -2 for an unsuccessful result or a load
 * error with a nonzero code, and -1 for a null error or code 0.
 */
package com.vivo.unionsdk.channel;

import com.vivo.unionsdk.request.DataLoader;
import com.vivo.unionsdk.request.DataParser;
import com.vivo.unionsdk.request.LoadCallback;
import com.vivo.unionsdk.request.LoadError;
import com.vivo.unionsdk.request.LoadResult;
import com.vivo.unionsdk.utils.JsonParser;

import java.util.HashMap;
import java.util.Map;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

import org.json.JSONObject;

public class JsonDataRequest {

    public static void request(String token, String packageName, final ChannelInfoManager.ResultCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(StringDecryptor.decrypt(new byte[]{}, 195), packageName);
        params.put(StringDecoder.decode(new byte[]{}, 18), token);

        LoadCallback loadCallback = new LoadCallback() {
            @Override
            public void onDataLoadSucceeded(LoadResult loadResult) {
                // The cast holds because the parser below always returns a RequestResult.
                RequestResult result = (RequestResult) loadResult;
                if (result.isSuccess()) {
                    int status = result.isAuthorized() ? 1 : 0;
                    callback.onResult(status, result.getMessage());
                } else {
                    callback.onResult(-2, result.getMessage());
                }
            }

            @Override
            public void onDataLoadFailed(LoadError error) {
                // A null error is treated like code 0 and gives -1; neither failure branch passes
                // a message.
                if (error == null || error.getCode() == 0) {
                    callback.onResult(-1, null);
                } else {
                    callback.onResult(-2, null);
                }
            }
        };

        DataParser dataParser = new DataParser() {
            @Override
            public LoadResult parseData(JSONObject jsonObject) {
                RequestResult result = new RequestResult();
                result.setCode(JsonParser.getInt(jsonObject, StringDecryptor.decrypt(new byte[]{}, 9)));
                result.setMessage(JsonParser.getString(jsonObject, StringDecoder.decode(new byte[]{}, 198)));
                result.setAuthorized(JsonParser.getBoolean(jsonObject, StringDecryptor.decrypt(new byte[]{}, 40)));
                return result;
            }
        };

        DataLoader.load(StringDecoder.decode(new byte[]{}, 83), params, loadCallback, dataParser);
    }
}
