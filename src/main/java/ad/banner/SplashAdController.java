/*
 * Loads a vivo unified splash ad and shows its view either in a container looked up by tag through
 * AdContainerManager or through an AdHost. loadSplash is the entry point: it may delay the first
 * request until three seconds after SDK init, then fetchSplashAD builds the request and registers
 * a listener. Each callback checks whether the AdInfo carries a usable id; if so, events go to
 * that AdInfo, otherwise they are reported statically against the placement id. Ready views with
 * an id are cached in mAdViewArray so openSplash can show them later, and closeAd removes that
 * entry and empties the container.
 */
package ad.banner;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

import adsdk.core.ad.model.AdContainerManager;
import ad.model.AdHost;
import ad.model.AdInfo;
import adsdk.core.common.util.screen.ScreenUtil;
import app.util2.HandlerUtil;
import adsdk.core.common.util.tool.LogUtil;
import app.core.bridge.AppBridge;
import adsdk.core.common.view.splash.SplashViewFactory;
import app.ads.init.AdInitializer;
import app.crypto.StringDecoder;
import adsdk.support.security.strings.decode.TextDecoder;

public class SplashAdController {
    private static final String TAG = null;
    /**
     * Holds the ready view only on the path without a usable AdInfo id; openAd adds this field,
     * not its view argument, to the container.
     */
    private View mAdView;

    /**
     * Replaced on every fetch, so only the most recent request stays referenced here.
     */
    private UnifiedVivoSplashAd vivoSplashAd;
    /**
     * Cleared by the first loadSplash call, so only that first call can be delayed.
     */
    private boolean isFirstTime = true;

    /**
     * Runs after a failure, a skip or a time-over. The cache entry is dropped and the AdInfo
     * released only for a usable id; otherwise a NO_VIEW event is reported. The container is
     * emptied and mAdView cleared in both cases.
     */
    private void closeAd(final String posId, final AdInfo info) {
        LogUtil.d(StringDecoder.decode(new byte[]{}, 89), StringDecoder.decode(new byte[]{}, 11));
        // A null AdInfo or an id of -1 marks a request known only by its placement id; every
        // callback below uses this same test.
        if(info != null && info.getAdId() != -1){
            mAdView = mAdViewArray.get(info.getAdId());
            mAdViewArray.remove(info.getAdId());
            info.release();
        }else {
            AdInfo.reportEvent(StringDecoder.decode(new byte[]{}, 182), AdInfo.AdRequestConstants.NO_VIEW,posId);
        }

        AdContainerManager.getInstance().findViewByTag(TextDecoder.decode(new byte[]{}, 225)).removeAllViews();
        mAdView = null;
    }

    // Splash views that are loaded but not shown yet, keyed by ad id
    private SparseArray<View> mAdViewArray = new SparseArray<>();
    /**
     * Without a usable id, a factory-built splash view is first added to fill the tagged
     * container. It stays there until a later removeAllViews on a container clears it.
     */
    private void fetchSplashAD(final Activity activity, final String posId, final AdInfo info, final AdHost host) {
        if( info == null || info.getAdId() == -1){
            View splashView = SplashViewFactory.getInstance().createSplashView(activity, SplashViewFactory.getInstance().getSplashLayout());
            AdContainerManager.getInstance().findViewByTag(TextDecoder.decode(new byte[]{}, 233)).addView(splashView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        LogUtil.d(StringDecoder.decode(new byte[]{}, 165), TextDecoder.decode(new byte[]{}, 79) + (info != null ? info.getAdId() : -1));

        AdParams.Builder builder = new AdParams.Builder(posId);
        // Gives the SDK 3000 ms to fetch the ad before it is expected to fail the request.
        builder.setFetchTimeout(3000);
        // Orientation 2 is requested for landscape and 1 for portrait, based on
        // ScreenUtil.isPortrait at fetch time.
        if(!ScreenUtil.isPortrait(activity)) {
            builder.setSplashOrientation(2);
        }else {
            builder.setSplashOrientation(1);
        }

        vivoSplashAd = new UnifiedVivoSplashAd(activity, new UnifiedVivoSplashAdListener() {
            @Override
            public void onAdReady(View view) {
                LogUtil.d(StringDecoder.decode(new byte[]{}, 84), StringDecoder.decode(new byte[]{}, 187));
                if(info != null && info.getAdId() != -1) {
                    mAdViewArray.put(info.getAdId(), view);
                    info.markShown();
                    openAd(view, info, host);
                }else {
                    mAdView = view;
                    AdInfo.reportEvent(StringDecoder.decode(new byte[]{}, 191), AdInfo.AdRequestConstants.READY,posId);
                    openAd(view, info, null);
                }
            }

            @Override
            public void onAdClick() {
                LogUtil.d(StringDecoder.decode(new byte[]{}, 36), TextDecoder.decode(new byte[]{}, 56));
                if(info != null && info.getAdId() != -1) {
                    info.onClick();
                }else {
                    AdInfo.reportEvent(TextDecoder.decode(new byte[]{}, 93), AdInfo.AdRequestConstants.CLICK,posId);
                }
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                // The numeric error code is turned into a string for the report, and closeAd then
                // clears any cached view for this id.
                LogUtil.d(StringDecoder.decode(new byte[]{}, 105), StringDecoder.decode(new byte[]{}, 24) + vivoAdError.getCode() + TextDecoder.decode(new byte[]{}, 127) + vivoAdError.getMsg());
                if(info != null && info.getAdId() != -1) {
                    info.reportFail(StringDecoder.decode(new byte[]{}, 43), "", vivoAdError.getCode() + "", vivoAdError.getMsg());
                }else {
                    AdInfo.reportEvent(TextDecoder.decode(new byte[]{}, 66), AdInfo.AdRequestConstants.FAIL,posId);
                }
                closeAd(posId, info);
            }

            @Override
            public void onAdShow() {
                LogUtil.d(StringDecoder.decode(new byte[]{}, 77), StringDecoder.decode(new byte[]{}, 16));
                if(info != null && info.getAdId() != -1) {
                    info.onShow();
                }else {
                    AdInfo.reportEvent(TextDecoder.decode(new byte[]{}, 176), AdInfo.AdRequestConstants.SHOW,posId);
                }
            }

            @Override
            public void onAdSkip() {
                LogUtil.d(StringDecoder.decode(new byte[]{}, 69), StringDecoder.decode(new byte[]{}, 242));
                if(info != null && info.getAdId() != -1) {
                    info.markDone();
                }else {
                    AdInfo.reportEvent(StringDecoder.decode(new byte[]{}, 102), AdInfo.AdRequestConstants.FINISH,posId);
                    AdInfo.reportEvent(StringDecoder.decode(new byte[]{}, 30), AdInfo.AdRequestConstants.CLOSE,posId);
                }
                closeAd(posId, info);
            }

            @Override
            public void onAdTimeOver() {
                LogUtil.d(StringDecoder.decode(new byte[]{}, 240), StringDecoder.decode(new byte[]{}, 161));
                if(info != null && info.getAdId() != -1) {
                    info.markDone();
                }else {
                    AdInfo.reportEvent(StringDecoder.decode(new byte[]{}, 153), AdInfo.AdRequestConstants.FINISH,posId);
                    AdInfo.reportEvent(StringDecoder.decode(new byte[]{}, 72), AdInfo.AdRequestConstants.CLOSE,posId);
                }
                closeAd(posId, info);
            }
        }, builder.build());
        // The request starts here; results arrive only through the listener callbacks above.
        vivoSplashAd.loadAd();
    }

    /**
     * The container is emptied first in every case. With a null info or host, mAdView is added to
     * fill the container, and any exception is printed instead of thrown. Otherwise the view goes
     * to host.addADView.
     */
    private void openAd(View view, AdInfo info, AdHost host) {
        LogUtil.i(TextDecoder.decode(new byte[]{}, 118), TextDecoder.decode(new byte[]{}, 100) + (info != null ? info.getAdId() : -1));
        AdContainerManager.getInstance().findViewByTag(TextDecoder.decode(new byte[]{}, 227)).removeAllViews();
        if( info == null || host == null){
            if(mAdView != null)
                try {
                    AdContainerManager.getInstance().findViewByTag(TextDecoder.decode(new byte[]{}, 8)).addView(mAdView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            else
                LogUtil.i(StringDecoder.decode(new byte[]{}, 31), TextDecoder.decode(new byte[]{}, 174));
        }else
            host.addADView(view, StringDecoder.decode(new byte[]{}, 182));
    }

    /**
     * Example: init at t=1000 ms and a first call at t=2200 ms give a delta of 1200, so the fetch
     * is posted 1800 ms later, at t=4000. A delta of zero or less, or of 3000 or more, fetches at
     * once. The activity is read when the fetch actually runs.
     */
    public void loadSplash(final String posId, final AdInfo info, final AdHost host) {
        if(isFirstTime) {
            LogUtil.d(TextDecoder.decode(new byte[]{}, 205), TextDecoder.decode(new byte[]{}, 118));
            isFirstTime = false;

            long curTime = System.currentTimeMillis();
            long initTime = AdInitializer.getInstance().getInitTime();
            long initTimeDelta = curTime - initTime;
            // Shortly after SDK init, wait until 3 seconds have passed before fetching
            if(initTimeDelta < 3000L && initTimeDelta > 0L) {
                HandlerUtil.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.d(StringDecoder.decode(new byte[]{}, 172), StringDecoder.decode(new byte[]{}, 93));
                        fetchSplashAD(AppBridge.getInstance().getCurrentActivity(), posId, info, host);
                    }
                }, 3000L - initTimeDelta);
                return;
            }
        }
        fetchSplashAD(AppBridge.getInstance().getCurrentActivity(), posId, info, host);
    }

    /**
     * Shows a view cached by onAdReady for this ad id, or reports an error when none is cached.
     * adInfo must be non-null, since getAdId is called on it directly.
     */
    public void openSplash(AdInfo adInfo, AdHost host) {
        View view = mAdViewArray.get(adInfo.getAdId());
        if(view != null)
            openAd(view, adInfo, host);
        else
            adInfo.reportError(TextDecoder.decode(new byte[]{}, 123), StringDecoder.decode(new byte[]{}, 39), "", "");
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void clearTimeOutAd(AdInfo adInfo) {
    }
}
