package com.vivo.mobilead.unified.base.touch;

import android.view.View;

import com.vivo.ad.model.AdItem;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.view.overlay.AdWebView;
import com.vivo.mobilead.unified.base.view.overlay.WebCallback;

/**
 * The template's end page widget: the ad's H5 end page (AdWebView), which the overlay loads, shows, hides and
 * releases with the reward video; it tells its WebCallback the page's load, error and clicks.
 */
public class VideoComponent extends NativeViewBase {
    private final AdWebView webView;
    private boolean muted;
    private boolean loop;
    private boolean autoPlay;
    private int seekPosition;

    public VideoComponent(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        webView = new AdWebView(context.forViewConstruction());
        // The widget's native view is the end page, not a video player.
        __mNative = webView;
    }

    public void setListener(WebCallback listener) {
        webView.setWebCallback(listener);
    }

    /** Loads the ad's end page. */
    public void play(AdItem adItem, String sourceTag, BackUrlInfo backUrlInfo, int index, int showType) {
        // index and showType go to AdWebView unchanged.
        webView.loadAd(adItem, sourceTag, backUrlInfo, index, showType);
    }

    /**
     * start and resume both just show the page; pause hides it.
     */
    public void start() {
        webView.onShow();
    }

    public void pause() {
        webView.onHide();
    }

    public void resume() {
        webView.onShow();
    }

    public void destroy() {
        webView.destroy();
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void seek(int position) {
        this.seekPosition = position;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setVideoVisibility(int visibility) {
        // Any visibility other than VISIBLE becomes GONE, so INVISIBLE also gives up its layout
        // space.
        webView.setVisibility(visibility == View.VISIBLE ? View.VISIBLE : View.GONE);
    }
}
