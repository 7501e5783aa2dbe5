/*
 * WebView subclass for the S5View role that adds nothing beyond its constructor and three private
 * strings.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;

import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.nnative.viewcallback.S5View;

import app.crypto.StringDecoder;

public class WebAdView extends CommonWebView implements S5View {
    private String label = StringDecoder.decode(new byte[]{119}, 69);
    private String hint = StringDecoder.decode(new byte[]{-59}, 241);
    private String code = StringDecoder.decode(new byte[]{-61}, 246);

    /**
     * The setting flag is passed unchanged to CommonWebView's constructor, which defines its
     * effect.
     */
    public WebAdView(Context context, boolean setting) {
        super(context, setting);
    }
}
