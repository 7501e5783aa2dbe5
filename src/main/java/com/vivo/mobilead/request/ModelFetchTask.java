/*
 * Fetches one ad model for a position. The constructor builds a request carrying the position id
 * and the current screen orientation, and call() sends it. call() then reports either the parsed
 * result or the error code and message to an optional listener.
 */
package com.vivo.mobilead.request;

import com.vivo.mobilead.model.AdDetail;
import com.vivo.mobilead.model.ApiEndpoints;
import com.vivo.mobilead.parser.SingleAdParser;
import com.vivo.mobilead.util.DeviceUtils;
import com.vivo.mobilead.util.DeviceUtils2;

import java.util.HashMap;
import java.util.concurrent.Callable;

import app.crypto.StringDecryptor;

public class ModelFetchTask implements Callable<AdDetail> {

    private ResultListener listener;
    private EncryptedJsonRequest request;

    // Constructor to initialize the task with listener and fetch request
    public ModelFetchTask(String positionId, ResultListener callback) {
        this.listener = callback;
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecryptor.decrypt2(new byte[]{}, 8), positionId);
        String orientation = String.valueOf(DeviceUtils.getScreenOrientation());
        params.put(StringDecryptor.decrypt2(new byte[]{}, 249), orientation);
        // The request is built once here, so it carries the orientation at construction time, not
        // the orientation when call() later runs.
        request = new EncryptedJsonRequest(2, ApiEndpoints.MODEL_URL, params, null, new SingleAdParser());
    }

    @Override
    public AdDetail call() throws Exception {
        HttpRequester httpRequester = new HttpRequester(request, true, "", DeviceUtils2.getPackageName(), "", "");
        try {
            // Only RequestException is caught below, so any other exception escapes call() without
            // notifying the listener.
            AdDetail dataModel = (AdDetail) httpRequester.execute();
            if (listener != null) {
                listener.notifyResult(dataModel);
            }
            return dataModel;
        } catch (RequestException e) {
            if (listener != null) {
                listener.notifyResult(e.getErrorCode(), e.getErrorMsg());
            }
        }
        // After a request failure the listener, if set, receives the error code and message, and
        // the caller receives null.
        return null;
    }
}
