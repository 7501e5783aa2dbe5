/*
 * Handles any call that has no dedicated handler by logging it at error level, with a fixed tag
 * and a fixed prefix joined to the call name from getCall; the client argument is not used.
 */
package com.vivo.unionsdk.call.handler;

import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.utils.LOG;

import app.crypto.StringDecryptor;

public class ErrorLogHandler implements CallHandler {
    @Override
    public void handle(ISdkClient sdkClient, SdkCall sdkCall) {
        LOG.e(StringDecryptor.decrypt2(new byte[]{-100, -101, -104, -124, -119, -101, -112, -122, -110, -108, -123, -61, -86, -116, -8, 11, 3, 10, -1, -63, 62, -30, 8, 3, 3, -77}, 147), new StringBuilder().append(StringDecryptor.decrypt2(new byte[]{30, 1, 2, 3, 124, 0, 24, 12, 44, 54, 43, 115, -1, 54, 43, (byte) 128, -7, 8, 14, -61, 25, -95, 104, 113, 112, 79}, 4)).append(sdkCall.getCall()).toString());
    }
}
