/*
 * Applies one SdkCall to a given ISdkClient, and each implementation decides how the call is
 * carried out.
 */
package com.vivo.unionsdk.call.handler;

import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;

public interface CallHandler {
    void handle(ISdkClient sdkClient, SdkCall sdkCall);
}
