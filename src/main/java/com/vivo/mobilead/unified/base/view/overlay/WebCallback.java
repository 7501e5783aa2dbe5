package com.vivo.mobilead.unified.base.view.overlay;

/** What an ad's H5 page tells its owner: the page has loaded, or it failed with a message. */
public interface WebCallback {
    /**
     * Called when the page finishes loading.
     */
    void onLoaded();

    void onError(String message);

    /** A click on the page: its type, whether it downloads at once, where it came from. */
    void onClick(int type, boolean autoDownload, com.vivo.mobilead.model.ApiEndpoints.ClickSource source);

    void onDismiss();
}
