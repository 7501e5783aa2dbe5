package com.vivo.mobilead.web;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.vivo.ad.model.AdItem;

import app.crypto.StringDecoder;

/** The SDK's landing page: shows the landing URL of the ad it is started with. */
public class VivoADSDKWebView extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        // The extra's key comes from StringDecoder; a missing AdItem leaves the page blank.
        AdItem item = (AdItem) getIntent().getSerializableExtra(StringDecoder.decode(new byte[]{}, 85));
        if (item != null) {
            webView.loadUrl(item.getLandingUrl());
        }
    }
}
