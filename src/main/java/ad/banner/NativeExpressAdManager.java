/*
 * Loads one native express view per ad id and places it in the host at the width, height and
 * margins held in the AdInfo's values. Unlike the banner, interstitial and video managers, the
 * array gets its entry only in onAdReady, from the view the SDK hands over, so a failed load
 * stores nothing. A second listener on the loader passes each unsuccessful load item to the
 * loader's failure callback. clearTimeOutAd detaches the view from its parent, destroys it and
 * drops it, and a close runs it before markDone.
 */
package ad.banner;

import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.mobilead.click.ItemLoadListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.nativead.NativeExpressAdLoader;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.util.AdLoadItem;

import ad.model.AdHost;
import ad.model.AdInfo;
import app.core.bridge.AppBridge;
import app.util2.LogUtils;

/**
 * The native express (message) ads, by ad id: loads one, puts its view in the host at the place and
 * size the ad was opened with (AdController.showAd), and tells the ad its close.
 */
public class NativeExpressAdManager {

    private static final String TAG = "NativeExpressAdManager";

    /**
     * Keyed by AdInfo.getId(); entries exist only for loads that reached onAdReady.
     */
    private SparseArray<VivoNativeExpressView> expressViewArray = new SparseArray<>();

    public void loadMsg(final AdInfo adInfo) {
        AdParams adParams = new AdParams.Builder(adInfo.getPositionId()).build();
        // The loader is final because the item listener below captures it.
        final NativeExpressAdLoader loader = new NativeExpressAdLoader(AppBridge.getInstance().getCurrentActivity(),
                adParams, new UnifiedVivoNativeExpressAdListener() {
            @Override
            public void onAdReady(VivoNativeExpressView view) {
                LogUtils.logD(TAG, "ready " + adInfo.getId());
                // The view is stored before the loaded event is posted, so a subscriber that opens
                // the ad at once finds it.
                expressViewArray.put(adInfo.getId(), view);
                adInfo.markLoaded();
                adInfo.notifyLoaded();
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                LogUtils.logD(TAG, "failed " + vivoAdError.getCode() + " " + vivoAdError.getMsg());
                // A failed load stored no view, so there is nothing to remove here.
                adInfo.reportLoadFailure("" + vivoAdError.getCode(), vivoAdError.getMsg());
            }

            @Override
            public void onAdShow(VivoNativeExpressView view) {
                adInfo.onShow();
            }

            @Override
            public void onAdClose(VivoNativeExpressView view) {
                // The view is taken off the screen and destroyed before markDone, so the end event
                // and the close listener come after it is gone.
                clearTimeOutAd(adInfo);
                adInfo.markDone();
            }

            @Override
            public void onAdClick(VivoNativeExpressView view) {
                adInfo.onClick();
            }
        });
        // 加载失败时由加载器转告监听器
        loader.setLoadListener(new ItemLoadListener() {
            @Override
            public void onItemLoaded(AdLoadItem adLoadItem) {
                // Successful items are left to the ad listener's onAdReady.
                if (!adLoadItem.isSuccess()) {
                    loader.onAdFailedCallback(adLoadItem.getErrorMessage());
                }
            }
        });
        loader.loadAd();
    }

    public void openSplash(AdInfo adInfo, AdHost adHost) {
        VivoNativeExpressView view = expressViewArray.get(adInfo.getId());
        if (adHost == null || view == null) {
            // Both are checked together; the message names the host when the host is missing, and
            // otherwise the view.
            adInfo.reportError("show", adHost == null ? "no host" : "not loaded", "", "");
            return;
        }
        // The values come from AdController.showAd's extras, or else from the config entry of the
        // same name. An absent entry reads as an empty string, which toSize turns into
        // WRAP_CONTENT. Example: width "600" with no height gives a view 600 px wide whose height
        // wraps its content.
        int width = toSize(adInfo.getExtraValue("width"));
        int height = toSize(adInfo.getExtraValue("height"));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        // Margins are clamped at 0, so an x of -20 becomes 0. An absent x gives WRAP_CONTENT (-2),
        // which is also clamped to 0.
        params.leftMargin = Math.max(0, toSize(adInfo.getExtraValue("x")));
        params.topMargin = Math.max(0, toSize(adInfo.getExtraValue("y")));
        view.setLayoutParams(params);
        adHost.addADView(view, adInfo.getAdName());
    }

    public void clearTimeOutAd(AdInfo adInfo) {
        VivoNativeExpressView view = expressViewArray.get(adInfo.getId());
        if (view != null) {
            // The view is detached before destroy, so it does not stay in the host's layout.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            view.destroy();
            expressViewArray.remove(adInfo.getId());
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /** A size or place the ad was opened with; WRAP_CONTENT when it was given none. */
    private static int toSize(String value) {
        // Integer.parseInt does not trim, so " 600" or "600.5" also falls back to WRAP_CONTENT. A
        // given -1 passes through and acts as MATCH_PARENT.
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return FrameLayout.LayoutParams.WRAP_CONTENT;
        }
    }
}
