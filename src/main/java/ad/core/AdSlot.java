package ad.core;

import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

import ad.model.AdInfo;
import app.sdk.ad.nativead.binder.NativeAdBinder;

/**
 * A native ad loaded for one ad of the config: the ad it was loaded for (getADParam). The ad
 * managers that load native ads keep it in AdManager under the ad's name.
 */
public class AdSlot {
    /**
     * Set once. The AdInfo object itself is held, so later changes to its status and extras show
     * through it.
     */
    private final AdInfo adParam;

    public AdSlot(AdInfo adParam) {
        this.adParam = adParam;
    }

    public AdInfo getADParam() {
        return adParam;
    }

    /** Told how an app ad's download goes, for the ad's button text. */
    public interface AdDownloadListener {
        void downloadActive(int percent);

        void downloadFailed(int percent, String status);

        void downloadFinished();

        void appInstalled();
    }

    /** The loader's side of registerView: hands the ad's view and its click views to the SDK that loaded it. */
    public interface RegisterViewListener {
        /**
         * The layout params are the ones the native ad's view is placed with.
         */
        void registerAd(NativeAdBinder binder, List<View> clickViews, FrameLayout.LayoutParams layoutParams);
    }

    /** A click on one of the app's info links (NativeAdData.onViewClick). */
    public static class ClickAction {
        public enum Target {
            /**
             * The info link that was clicked.
             */
            PRIVACY, PERMISSION, INTRODUCE
        }
    }
}
