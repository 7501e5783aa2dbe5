package app.ad.view;

import ad.model.AdHost;

/**
 * A native ad's view as the native ad manager (app.nativead.NativeAdManager) drives it: shown in a
 * host, closed, told of a click, and telling its close.
 */
public interface AdViewCallback {
    void show(AdHost adHost);

    void setCloseListener(CloseListener closeListener);

    /**
     * The views here tell their close listener from this call.
     */
    void destroy();

    void onClick();
}
