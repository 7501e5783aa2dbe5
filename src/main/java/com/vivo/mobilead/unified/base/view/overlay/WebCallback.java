package com.vivo.mobilead.unified.base.view.overlay;

/** What an ad's H5 page tells its owner: the page has loaded, or it failed with a message. */
public interface WebCallback {
    void onLoaded();

    void onError(String message);
}
