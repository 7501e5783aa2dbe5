/*
 * Runs a real-name query through the SdkCall pipeline and turns the string map it receives into a
 * VivoRealNameInfoCallback result. The call carries the activity as its context and a callback
 * that parses maps of the shape RealNameHandler builds, reading a success flag first and the other
 * values only on success.
 */
package com.vivo.unionsdk.client.loader;

import android.app.Activity;

import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.open.template.SdkCallback;
import com.vivo.unionsdk.utils.Helpers;

import java.util.Map;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class RealNameHelper {
    public static void queryRealName(final Activity activity, final VivoRealNameInfoCallback callback) {
        SdkCallback sCallback = new SdkCallback() {
            @Override
            public void onSdkResult(Map<String, String> data) {
                String isSucceed = data.get(StringDecryptor.decrypt2(new byte[]{127, 37, 43, 52, 112, 41, 58, 56, 33, 44, 58, 34, 39, 40, 46, 43, 32}, 48));
                // Only a success flag that parses as true reports success. Required and
                // certification are then parsed with false and 0 passed as fallbacks, so a map
                // lacking certification would be read with 0 as its fallback.
                if (Helpers.stringToBoolean(isSucceed, false)) {
                    String isRequired = data.get(StringDecoder.decode(new byte[]{-93, -81, -92, -67, -91, -82, -98, -89}, 135));
                    String cert = data.get(StringDecryptor.decrypt2(new byte[]{15, -5, -16, -32, -12, -21, -8}, 235));
                    boolean required = Helpers.stringToBoolean(isRequired, false);
                    int certification = Helpers.stringToInt(cert, 0);
                    callback.onGetRealNameInfoSucc(required, certification);
                } else {
                    callback.onGetRealNameInfoFailed();
                }
            }
        };
        SdkCall.newCall(StringDecryptor.decrypt2(new byte[]{44, 52, 59, 58, 54, 43, 59, 34, -15, 43, 32, 43}, 221)).withContext(activity).setCallback(sCallback).call();
    }
}
