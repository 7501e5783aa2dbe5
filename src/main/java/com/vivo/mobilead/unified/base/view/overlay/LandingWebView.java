/*
 * A transparent web view that is brought to the front and shows an ad's landing content. The
 * constructor sets it up, setLightComponentsListener exposes a JavaScript bridge, and loadAd
 * installs a web view client built from the ad. When the page fails to load, the client reports an
 * ad event for the ad.
 */
package com.vivo.mobilead.unified.base.view.overlay;

import android.content.Context;
import android.graphics.Color;
import android.webkit.WebView;

import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.callback.JsBridge;
import com.vivo.mobilead.unified.base.callback.LightComponentsListener;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.web.SchemeRegistry;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdItem;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class LandingWebView extends CommonWebView implements S9View {
    private AdItem adModel;

    private String sceneTag = StringDecryptor.decrypt2(new byte[]{}, 53);

    private String bridgeName = StringDecryptor.decrypt2(new byte[]{}, 112);

    private LightComponentsListener listener;

    private String configKey = StringDecoder.decode(new byte[]{}, 177);

    public LandingWebView(Context context) {
        super(context, false);
        setup();
    }

    public void setLightComponentsListener(LightComponentsListener listener) {
        this.listener = listener;
        if (listener != null) {
            // The bridge is registered only for a non-null listener, and it receives this view and
            // the listener.
            addJavascriptInterface(new JsBridge(getContext(), this, this.listener), StringDecoder.decode(new byte[]{}, 115));
        }
    }

    private void setup() {
        setBackgroundColor(Color.TRANSPARENT);
        bringToFront();
    }

    public void loadAd(AdItem adModel, final String traceId) {
        this.adModel = adModel;
        // The model is stored before the null check, so a null call clears the previous ad and
        // installs no client.
        if (this.adModel == null) {
            return;
        }

        AdConfig adConfig = adModel.getAdParams();
        if (adConfig != null) {
            // The inherited cookie flag follows the ad config's report setting and keeps its
            // previous value when the ad has no config.
            isCookieAccess = adConfig.isReportEnabled();
        }

        SchemeRegistry schemeRegistry = new SchemeRegistry(getContext(), this,
                this, adModel.isRewardTemplate(), false, adModel) {
            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                // The error is reported after the superclass handling, using the ad current at
                // that time and the trace id captured when loadAd was called.
                AdReporter.reportAdEvent(LandingWebView.this.adModel, traceId, 1);
            }
        };

        setWebViewClient(schemeRegistry);
    }
}
