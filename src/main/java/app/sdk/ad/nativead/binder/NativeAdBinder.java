package app.sdk.ad.nativead.binder;

import android.view.View;

/**
 * Names the parts of the view a native ad is drawn in (title, description, button, icon, media,
 * ad mark) by their ids, for NativeAdData.registerView; getAdView is that view.
 */
public class NativeAdBinder {
    /**
     * Fixed at creation: one binder per view.
     */
    private final View adView;
    /**
     * Each id stays 0, which is no resource id, until its setter runs.
     */
    private int titleId;
    private int descId;
    private int buttonId;
    private int iconId;
    private int mediaId;
    private int logoId;
    private int logoContainerId;
    private int adChoiceId;

    public NativeAdBinder(View adView) {
        this.adView = adView;
    }

    public View getAdView() {
        return adView;
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }

    public void setDescId(int descId) {
        this.descId = descId;
    }

    public void setButtonId(int buttonId) {
        this.buttonId = buttonId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public void setMediaId(int mediaId) {
        this.mediaId = mediaId;
    }

    public void setLogoId(int logoId) {
        this.logoId = logoId;
    }

    public void setLogoContainerId(int logoContainerId) {
        this.logoContainerId = logoContainerId;
    }

    public void setAdChoiceId(int adChoiceId) {
        this.adChoiceId = adChoiceId;
    }

    /** The binder as the views hand it to registerView. */
    public NativeAdBinder build() {
        // Returns this binder, not a copy, so later setters change what was handed on.
        return this;
    }

    /** A binder the views fill in with their ids. */
    public static class NativeAdBinderBuilder extends NativeAdBinder {
        public NativeAdBinderBuilder(View adView) {
            super(adView);
        }
    }
}
