package com.vivo.mobilead.unified.base.callback;

import android.content.Context;

import com.vivo.ic.webview.CommonWebView;

/** The object a landing page's scripts reach, over its page and the light components' listener. */
public class JsBridge {
    private final Context context;
    private final CommonWebView webView;
    private final LightComponentsListener listener;

    /**
     * The constructor only stores its three arguments.
     */
    public JsBridge(Context context, CommonWebView webView, LightComponentsListener listener) {
        this.context = context;
        this.webView = webView;
        this.listener = listener;
    }
}
