/*
 * Gives internal modules the same proxy client that SdkCall.call dispatches to, fetched from
 * ConfigUpdater on each call.
 */
package com.vivo.unionsdk.dynamic.client.internal;

import com.vivo.unionsdk.client.loader.ConfigUpdater;
import com.vivo.unionsdk.open.shared.ISdkClient;

/**
 * SDK 内部模块使用的客户端
 */
public class InternalClientHolder {

    public static ISdkClient get() {
        return ConfigUpdater.getInstance().getProxyClient();
    }
}
