package app.ad.view;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import ad.model.AdHost;
import ad.model.AdInfo;
import app.sdk.ad.nativead.NativeAdData;
import app.sdk.ad.nativead.binder.NativeAdBinder;

/**
 * The base of the native ad views: the ad's data (adConfig), the ad of the config it was loaded for
 * (adData, also read as adInfo), the binder and the click views (views, also read as mViews and
 * adItems) it is registered with, and whether its picture is loaded. The view is built (initView)
 * when it is made; destroy takes it away and tells its close.
 */
public abstract class AdBaseView extends FrameLayout implements AdViewCallback {

    public final NativeAdData adConfig;
    public final AdInfo adData;
    public final AdInfo adInfo;
    public NativeAdBinder adBinder;
    public boolean loaded;
    public final List<View> views = new ArrayList<>();
    /**
     * mViews and adItems are the same list as views, not copies: a view added under any of the
     * three names is in all.
     */
    public final List<View> mViews = views;
    public final List<View> adItems = views;
    public Bitmap iconBitmap;
    public Animator animator;
    private CloseListener closeListener;

    public AdBaseView(Context context, AttributeSet attrs, int defStyleAttr, NativeAdData nativeAdData) {
        super(context, attrs, defStyleAttr);
        adConfig = nativeAdData;
        // nativeAdData must not be null. adData and adInfo are the same AdInfo.
        adData = nativeAdData.getADParam();
        adInfo = adData;
        // initView runs last in this constructor, after the fields above are set but before any
        // subclass field initializers, so it must not rely on those.
        initView();
    }

    /** Sizes the view for its ad; false when it cannot show it. */
    public abstract boolean isReady();

    public abstract void initView();

    /** The place the view is added under in its host. */
    public abstract String getAdId();

    public abstract void onBitmapLoaded(Bitmap bitmap);

    /** Puts the ad's own media view in place of its picture. */
    public abstract void addChildView(View view);

    public abstract void bindAd(AdHost adHost);

    public abstract void onAdLoaded(AdHost adHost);

    public abstract void showAd(AdHost adHost, String adId);

    public abstract void onAdStateChanged(NativeAdBinder binder);

    /** Shows the ad in the host once its picture is loaded (its loading, begun when the view was made, shows it then). */
    @Override
    public void show(AdHost adHost) {
        onAdLoaded(adHost);
    }

    @Override
    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    /** A click the game reports on the ad (NativeAdManager.eventCallBack); the views that react to it override this. */
    @Override
    public void onClick() {
    }

    /** Closes the ad: its animation stops, the view leaves its host, the ad has ended and the close is told. */
    @Override
    public void destroy() {
        if (animator != null) {
            animator.cancel();
            // Cleared after cancel, so a second destroy does not cancel it again.
            animator = null;
        }
        // Only a ViewGroup parent can remove it. A view that was never added is left as it is.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // The ad is marked done on every destroy, whether it was shown or not.
        adData.markDone();
        // The listener is kept, so a second destroy tells the close again.
        if (closeListener != null) {
            closeListener.onClose();
        }
    }
}
