/*
 * A call with a fixed name plus an optional context and callback, set in chained style; call
 * dispatches it to ConfigUpdater's proxy client, whose doCall reads those three values.
 */
package com.vivo.unionsdk.open.template;

import android.content.Context;

import com.vivo.unionsdk.client.loader.ConfigUpdater;

/**
 * 按名称发起的 SDK 调用，由客户端的 doCall 交给对应的处理器
 */
public class SdkCall {
    private final String call;
    private Context context;
    private SdkCallback callback;

    /**
     * Private, so every call starts from newCall.
     */
    private SdkCall(String call) {
        this.call = call;
    }

    public static SdkCall newCall(String call) {
        return new SdkCall(call);
    }

    public SdkCall withContext(Context context) {
        this.context = context;
        return this;
    }

    public SdkCall setCallback(SdkCallback callback) {
        this.callback = callback;
        return this;
    }

    public void call() {
        // Set the context and callback before this runs; the proxy client is fetched again on each
        // call.
        ConfigUpdater.getInstance().getProxyClient().doCall(this);
    }

    public String getCall() {
        return call;
    }

    public Context getContext() {
        return context;
    }

    public SdkCallback getCallback() {
        return callback;
    }
}
