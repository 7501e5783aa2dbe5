/*
 * Answers a real-name query by asking the SDK client for real-name info, using the call's context,
 * which the cast requires to be an Activity. The client's success or failure is passed back as a
 * fresh string map to the call's own callback, where a reader such as RealNameHelper parses the
 * values back from text.
 */
package com.vivo.unionsdk.call.handler;

import android.app.Activity;

import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;

import java.util.HashMap;
import java.util.Map;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class RealNameHandler implements CallHandler {
    @Override
    public void handle(ISdkClient sdkClient, SdkCall sdkCall) {
        sdkClient.getRealNameInfo((Activity) sdkCall.getContext(), new VivoRealNameInfoCallback() {
                        @Override
                        public void onGetRealNameInfoSucc(boolean required, int certification) {
                            Map<String, String> result = new HashMap<>();
                            // Success sends three entries: a flag set to "true", and required and
                            // certification written as text, so certification 2 becomes "2".
                            result.put(StringDecryptor.decrypt2(new byte[]{21, 0, 1, 6, 97, 14}, 115), String.valueOf(true));
                            result.put(StringDecoder.decode(new byte[]{-8, -16, -12, 9, 14, 17, 21, 15, 11, 8}, 158), String.valueOf(required));
                            result.put(StringDecryptor.decrypt2(new byte[]{-6, -1, -9, -30, 16, 7, 2, -10, -5, -19}, 72), String.valueOf(certification));
                            sdkCall.getCallback().onSdkResult(result);
                        }

                        @Override
                        public void onGetRealNameInfoFailed() {
                            Map<String, String> result = new HashMap<>();
                            // Failure sends only one entry, whose value is "true". Required and
                            // certification are not set.
                            result.put(StringDecryptor.decrypt2(new byte[]{46, 49, 35, 32, 36, 59, 60, 37, 55, 38}, 31), String.valueOf(true));
                            sdkCall.getCallback().onSdkResult(result);
                        }
                    });
    }
}
