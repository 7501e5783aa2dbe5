/*
 * A LoadCallback that can also be handed the raw response stream.
 */
package com.vivo.unionsdk.request;

import java.io.InputStream;

/**
 * 直接读取响应流的回调
 */
public interface StreamCallback extends LoadCallback {
    void onStreamLoaded(InputStream inputStream);
}
