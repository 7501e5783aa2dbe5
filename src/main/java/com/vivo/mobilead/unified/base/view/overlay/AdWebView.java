/*
 * Shows an ad's H5 page in the overlay. The web client forwards page-finished and load errors to
 * the WebCallback. loadAd only records the ad; the page is fetched by loadPreloadPage, and onShow
 * and onHide map to the WebView's resume and pause.
 */
package com.vivo.mobilead.unified.base.view.overlay;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vivo.ad.model.AdItem;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.model.BackUrlInfo;

/** The ad's H5 page in the overlay: loads the ad's page and tells its WebCallback the load or the error. */
public class AdWebView extends CommonWebView {
    private AdItem adItem;
    private boolean smartH5;
    private int from;
    private int preloadFlag;
    private WebCallback webCallback;

    public AdWebView(Context context) {
        super(context, true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The callback may be unset, so page events before setWebCallback are dropped.
                if (webCallback != null) {
                    webCallback.onLoaded();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (webCallback != null) {
                    webCallback.onError(description);
                }
            }
        });
    }

    public void setSmartH5(boolean smartH5) {
        this.smartH5 = smartH5;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setPreloadFlag(int preloadFlag) {
        this.preloadFlag = preloadFlag;
    }

    public void setWebCallback(WebCallback webCallback) {
        this.webCallback = webCallback;
    }

    public void loadAd(AdItem adItem, String sourceName, BackUrlInfo backUrlInfo, int extendData0, int extendData1) {
        // Only the ad is stored; nothing loads until loadPreloadPage.
        this.adItem = adItem;
    }

    public void loadPreloadPage() {
        // Loads only with an ad set and a preload flag of 0; for example, a flag of 1 leaves the
        // page unloaded.
        if (adItem != null && preloadFlag == 0) {
            loadUrl(adItem.getUrl());
        }
    }

    public void onShow() {
        // Resumes the WebView's timers and media when the overlay shows; onHide pauses them.
        onResume();
    }

    public void onHide() {
        onPause();
    }
}
