/*
 * Eager singleton whose getPayApi returns whatever PayCenter.getInstance provides on each call.
 */
package com.vivo.unionsdk.manager.sdk;

import com.vivo.unionsdk.account.PayCenter;

public class SdkManager {
    private static final SdkManager INSTANCE = new SdkManager();

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    public PayCenter getPayApi() {
        return PayCenter.getInstance();
    }
}
