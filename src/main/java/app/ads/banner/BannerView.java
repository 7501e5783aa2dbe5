/*
 * Hosts a banner ad as a full-width, wrap-content FrameLayout that owns a BannerController. Each
 * constructor builds the controller with this view and then sets the layout params. The public
 * methods for loading, refresh interval, destroy and window focus all forward to that controller.
 */
package app.ads.banner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.widget.FrameLayout;

import java.util.Map;

import adsdk.mobile.core.internal.util.AdLog;

@SuppressLint("ViewConstructor")
public class BannerView extends FrameLayout {

    public final BannerController presenter;

    public BannerView(Activity activity, String posId, BannerListener listener) {
        this(activity, posId, listener, null);

    }

    public BannerView(Activity activity, String posId, BannerListener listener, Map map) {
        super(activity);
        presenter = new BannerController(activity, this, posId, listener);
        applyLayoutParams();
    }

    /**
     * An empty or null positionKey only logs an error; the controller is still built along the
     * token path.
     */
    public BannerView(Activity activity, String posId, BannerListener listener, Map map, String positionKey) {
        super(activity);
        if (TextUtils.isEmpty(positionKey)) {
            AdLog.error(BannerView.class.getSimpleName() + "构造函数中 token 参数不可为空");
        }
        presenter = new BannerController(activity, this, posId, positionKey, listener);
        applyLayoutParams();
    }

    /**
     * The width fills the parent and the height wraps the rendered banner.
     */
    public final void applyLayoutParams() {
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @SuppressWarnings("unused")
    public void setRefreshInterval(int refreshInterval) {
        presenter.applyRefreshInterval(refreshInterval);
    }

    public void destroyAd() {
        presenter.destroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // The FrameLayout handles focus first, and only then is the ad instance told about the
        // change.
        super.onWindowFocusChanged(hasWindowFocus);
        presenter.onWindowFocusChanged(hasWindowFocus);
    }

    public void loadAd() {
        presenter.loadAd();
    }
}
