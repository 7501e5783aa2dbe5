/*
 * Chooses the CallHandler for an SdkCall by switching on the hash of its call name: one name gets
 * RealNameHandler, and every other name gets ErrorLogHandler.
 */
package com.vivo.unionsdk.call.handler;

import com.vivo.unionsdk.open.template.SdkCall;

import app.crypto.StringDecryptor;

public class HandlerFactory {
    public static CallHandler createHandler(SdkCall sdkCall) {
        String call = sdkCall.getCall();
        int hashCode = (call.hashCode());
        switch (hashCode) {
            case 444983309:
                // The hash match alone is not enough, so a different name with the same hash code
                // falls through to the error handler.
                if (call.equals(StringDecryptor.decrypt2(new byte[]{}, 196))) {
                    return new RealNameHandler();
                }
                return new ErrorLogHandler();
            default:
                return new ErrorLogHandler();
        }
    }
}
