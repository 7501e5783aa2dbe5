package com.vivo.ic.webview;

import android.content.Context;
import android.webkit.WebView;

/**
 * Stand-in for the web view of vivo's ic web library, which no registry serves: a plain Android
 * WebView; with {@code setting} it turns on JavaScript and DOM storage for the pages it shows.
 * {@code isCookieAccess} is kept for its subclasses.
 */
public class CommonWebView extends WebView {
    protected boolean isCookieAccess;

    public CommonWebView(Context context, boolean setting) {
        super(context);
        if (setting) {
            getSettings().setJavaScriptEnabled(true);
            getSettings().setDomStorageEnabled(true);
        }
    }
}
