/*
 * Picks a view object for a loaded native ad from its render type, ad type and style id, shows it
 * on a host and tracks it until it closes. Two SparseArrays keyed by ad id hold the ad data and
 * the live view. Every path that displays a view goes through show, which registers the view and
 * installs a close listener that clears both entries. The close methods find views through the
 * same view map and destroy them. A splash view from showNatSplash is also kept in its own field,
 * and that field is what close clears when the ad id is -1.
 */
package app.nativead;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import com.host.AdActivity;

import java.util.List;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import ad.model.AdHost;
import ad.model.AdInfo;
import ad.model.AdManager;
import ad.core.AdSlot;
import app.sdk.ad.nativead.NativeAdData;
import app.ad.view.AdViewCallback;
import app.ad.view.CloseListener;
import app.ads.nativeview.AdBannerView;
import app.ads.nativeview.AdPopupView;
import app.ads.nativeview.AdSlideView;
import app.ads.nativeview.BannerAdView;
import app.ads.nativeview.BannerOverlay;
import app.ads.nativeview.NativeAdBanner;
import app.ads.nativeview.NativeAdCard;
import adsdk.core.ads.nativead.view.NativeAdView;
import app.ads.nativeview.NativeAdView2;
import app.ads.nativeview.NativeMsgView;
import app.ads.nativeview.SplashAdView;
import app.core.bridge.AppBridge;
import app.util2.HandlerUtil;
import app.util2.LogUtils;

public class NativeAdManager {
    public String TAG = StringDecryptor.decrypt2(new byte[]{},197);
    /**
     * Ad data keyed by ad id; putNativeData never overwrites an existing entry, and
     * removeNativeData deletes entries.
     */
    private SparseArray<AdSlot> nativeDataArray = new SparseArray<>();
    /**
     * Live views keyed by ad id, written only through putBaseNativeView, so negative ids are never
     * stored.
     */
    private SparseArray<AdViewCallback> nativeViewArray = new SparseArray<>();
    /**
     * The single splash view from showNatSplash; it is cleared on close when the ad id is -1.
     */
    private SplashAdView nativeSplashView;

    public boolean dispatchNativeAd(final AdInfo adInfo, final AdHost adHost) {
        LogUtils.logD(TAG, StringDecoder.decode(new byte[]{},113) + adInfo.getAdId());
        String renderType = adInfo.getRenderType();
        AdSlot adSlot = AdManager.getInstance().getAdSlot(adInfo);
        Application application = AppBridge.getInstance().getApplication();
        // Casting a null slot yields null without throwing, so the null check below still runs
        // before nativeData is used.
        final NativeAdData nativeData = (NativeAdData) adSlot;
        final AdViewCallback view;
        String sceneId = adInfo.getSceneId();

        //没有成功返回数据
        if (adSlot == null) {
            LogUtils.logD(TAG, StringDecoder.decode(new byte[]{},215));
            return false;
        }

        // Exactly one of three render types is accepted; any other records an error, drops the
        // ad's stored data and returns false.
        if (renderType.equals(StringDecryptor.decrypt2(new byte[]{},175))) {
            view = getMsgViewByOpentype(application, adInfo, nativeData);
            // getMsgViewByOpentype can return null, for example after it starts AdActivity. For
            // this one ad type a null view counts as success, so the method returns true without
            // showing anything.
            if (view == null&& StringDecoder.decode(new byte[]{},228).equals(adInfo.getAdType())) {
                return true;
            }
        } else if (renderType.equals(StringDecryptor.decrypt2(new byte[]{},116))) {
            if(!adInfo.getAdType().equals(StringDecoder.decode(new byte[]{},40))){
                // Copies one extra value to another key before the overlay is built, then sets a
                // fixed extra after it; the two writes run only on this branch.
                adInfo.putExtraValue(StringDecryptor.decrypt2(new byte[]{},136),adInfo.getExtraValue(StringDecoder.decode(new byte[]{},122)));
                view = new BannerOverlay(application, nativeData);
                adInfo.putExtraValue(StringDecryptor.decrypt2(new byte[]{},170),StringDecoder.decode(new byte[]{},242));
            }else{
                view = getMsgViewByOpentype(application, adInfo, nativeData);
            }
        } else if (renderType.equals(StringDecoder.decode(new byte[]{},63))) {
            view = new SplashAdView(application, nativeData);
        } else {
            adInfo.recordError(StringDecryptor.decrypt2(new byte[]{},206),StringDecoder.decode(new byte[]{},93) + sceneId);
            LogUtils.logD(TAG, StringDecoder.decode(new byte[]{},6) + sceneId);
            removeNativeData(adInfo.getAdId());
            return false;
        }

        // A null view from any branch ends here: the error is recorded and the stored data is
        // removed, so no orphan entry stays in nativeDataArray.
        if (view == null) {
            adInfo.recordError(StringDecryptor.decrypt2(new byte[]{},69),StringDecryptor.decrypt2(new byte[]{},96));
            LogUtils.logD(TAG, StringDecryptor.decrypt2(new byte[]{},60));
            removeNativeData(adInfo.getAdId());
            return false;
        }

        // One scene id is shown at once; every other scene is posted with a 200 ms delay. In both
        // cases true is returned before the view is actually shown.
        if (TextUtils.equals(adInfo.getSceneId(), StringDecoder.decode(new byte[]{},209))) {
            show(adInfo, adHost, view);

        } else {
            HandlerUtil.postDelayed(new Runnable() {
                @Override
                public void run() {
                    show(adInfo, adHost, view);
                }
            }, 200);
        }

        return true;
    }

    /**
     * 展示广告
     *
     * @param adInfo
     * @param nativeView
     */
    private void show(final AdInfo adInfo, final AdHost adHost, AdViewCallback nativeView) {
        // An ad id of -1 marks the splash path. Closing it only clears nativeSplashView, because
        // the map helpers ignore negative ids anyway.
        nativeView.setCloseListener(new CloseListener() {
            @Override
            public void onClose() {
                //删除变量
                if (adInfo.getAdId() != -1) {
                    removeBaseNativeView(adInfo.getAdId());
                    removeNativeData(adInfo.getAdId());
                } else {
                    nativeSplashView = null;
                }

            }
        });
        // Registered before show is called, so close and click lookups by ad id can find the view
        // as soon as it is visible.
        putBaseNativeView(adInfo.getAdId(), nativeView);
        // A caller-supplied host wins; otherwise AdManager resolves the host from the ad info.
        if (adHost != null) {
            nativeView.show(adHost);
        } else {
            nativeView.show(AdManager.getInstance().getAdHost(adInfo));
        }
    }

    /**
     * 关闭嵌入广告
     *
     * @param adInfo
     */
    public boolean closeEmbeddedAd(AdInfo adInfo) {
        // Copies the caller's state into the AdInfo that AdManager stores, then destroys the
        // matching live view if one exists. The method returns false on every path.
        AdInfo adInfo1 = AdManager.getInstance().getAdInfoById(adInfo.getAdId());
        if (adInfo1 != null) {
            adInfo1.copyFrom(adInfo);
            
            AdViewCallback baseNativeView = nativeViewArray.get(adInfo.getAdId());
            if (baseNativeView != null) {
                
                baseNativeView.destroy();
            }
        }
        return false;
    }

    /**
     * 打开嵌入式广告
     *
     * @param nativeData
     */
    public boolean openEmbeddedAd(AdSlot nativeData, AdHost adHost) {
        // Any Throwable is caught and turns into false, including a ClassCastException when
        // nativeData is not a NativeAdData.
        try {
            AdInfo adInfo = nativeData.getADParam();
            AdViewCallback nativeView = new NativeAdBanner(AppBridge.getInstance().getApplication(), (NativeAdData) nativeData);
             show(adInfo,adHost,nativeView);
            return true;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return false;
    }

    public void putBaseNativeView(int orginId, AdViewCallback baseNativeView) {
        // Negative ids are ignored, which keeps the -1 splash id out of the map.
        if (orginId >= 0)
            nativeViewArray.put(orginId, baseNativeView);
    }

    public AdViewCallback getBaseNativeViewById(int orginId) {
        if (orginId >= 0)
            return nativeViewArray.get(orginId);
        return null;
    }

    public void removeBaseNativeView(int orginId) {
        if (orginId >= 0)
            nativeViewArray.remove(orginId);
    }

    /**
     * 记录广告子类
     *
     * @param orginId
     * @param nativeData
     */
    public void putNativeData(int orginId, Object nativeData) {
        // The first registration for an id wins; a later put with the same id leaves the stored
        // slot unchanged.
        if (orginId >= 0 && nativeDataArray.get(orginId) == null) {
            nativeDataArray.put(orginId, (AdSlot) nativeData);
        }
    }

    /**
     * 移除广告子类
     *
     * @param orginId
     */
    public void removeNativeData(int orginId) {
        // Unlike the other helpers there is no id range check; a missing id only logs and changes
        // nothing.
        LogUtils.logDebugTraced(TAG, StringDecryptor.decrypt2(new byte[]{},25));
        if (nativeDataArray.get(orginId) != null) {
            // Logs the map size before and after the removal, for example 3 then 2.
            LogUtils.logDebugTraced(TAG, StringDecoder.decode(new byte[]{},88) + orginId + StringDecoder.decode(new byte[]{},1) + nativeDataArray.size());
            nativeDataArray.remove(orginId);
            LogUtils.logDebugTraced(TAG, StringDecoder.decode(new byte[]{},167) + nativeDataArray.size());
        } else {
            LogUtils.logDebugTraced(TAG, StringDecoder.decode(new byte[]{},241) + orginId);
        }
    }

    /**
     * 获取广告子类
     *
     * @param orginId
     */
    public Object getNativeDataById(int orginId) {
        // Negative ids return null without touching the map.
        if (orginId >= 0) {
            Object nativeData = nativeDataArray.get(orginId);
            return nativeData;
        }
        return null;
    }

    public void eventCallBack(int orginId, int what, Object object) {
        AdViewCallback baseNativeView = nativeViewArray.get(orginId);
        // Only event code 1 is handled, and it forwards a click to the view registered for
        // orginId; other codes are ignored.
        switch (what) {
            case 1:
                baseNativeView.onClick();
                break;
        }
    }

    /**
     * 关闭与广告位匹配的第一个原生广告
     *
     * @param sceneId
     */
    public void closeNativeAD(String sceneId) {
        // The sceneId argument is compared with each ad's slot id. The scan stops after the first
        // match that has a live view, so at most one ad is closed; any exception is logged and
        // swallowed.
        try {
            int size = nativeDataArray.size();
            for (int i = 0; i < size; i++) {
                AdSlot nativeData = nativeDataArray.valueAt(i);
                AdInfo adParam = nativeData.getADParam();
                LogUtils.logDebugTraced(StringDecoder.decode(new byte[]{},25), StringDecoder.decode(new byte[]{},130) + adParam.getSlotId());
                // A matching slot whose view is not registered is skipped, and the scan continues
                // to later entries.
                if (TextUtils.equals(adParam.getSlotId(), sceneId)) {
                    AdViewCallback baseNativeView = nativeViewArray.get(adParam.getAdId());
                    if (baseNativeView != null) {
                        LogUtils.logDebug(StringDecoder.decode(new byte[]{},197), StringDecryptor.decrypt2(new byte[]{},141) + adParam.getAdId());
                        closeNativeAdById(adParam.getAdId());
                        break;
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.logDebugWithThrowable(StringDecryptor.decrypt2(new byte[]{},180), StringDecoder.decode(new byte[]{},127), e);
        }
    }

    public void closeNativeAdById(int orginId) {
        // Lookup goes through getBaseNativeViewById, so a negative id destroys nothing.
        AdViewCallback baseNativeView = getBaseNativeViewById(orginId);
        if (baseNativeView != null) {
            baseNativeView.destroy();
        }
    }

    /**
     * The loop can only return null and the fall-through is null too, so this overload yields null
     * for every input.
     */
    private AdViewCallback getMsgViewByOpentype(Context context, List<AdInfo> adInfoList, List<NativeAdData> nativeDataList) {
        //多条广告
        for (int i = 0; i < adInfoList.size(); i++) {
            if (!adInfoList.get(i).getAdType().equals(StringDecryptor.decrypt2(new byte[]{},118))) {
                return null;
            }
        }
        return null;
    }

    private AdViewCallback getMsgViewByOpentype(Context context, AdInfo adInfo, NativeAdData nativeData) {
        String adType = adInfo.getAdType();
        AdViewCallback retView = null;
        // The style id matters only for two ad types. With the first, 5 gives BannerAdView, 6 to 8
        // give NativeAdCard (for example 7) and any other value, such as 9 or 4, gives
        // NativeAdView.
        int styleId = adInfo.getStyleId();
        if (adType.equals(StringDecoder.decode(new byte[]{},198))) {
            switch (styleId) {
                case 5:
                    retView = new BannerAdView(context, nativeData);
                    break;
                default:
                    if (styleId > 5 && styleId < 9) {
                        retView = new NativeAdCard(context, nativeData);
                    } else {
                        retView = new NativeAdView(context, nativeData);
                    }
                    break;
            }
        } else if (adType.equals(StringDecryptor.decrypt2(new byte[]{},20))) {
            retView = new NativeMsgView(context, nativeData);
        } else if (adType.equals(StringDecoder.decode(new byte[]{},165))) {
            // For the third ad type, styles 16 to 18 share AdBannerView, 27 is the slide group
            // case, and every other style uses NativeAdView2.
            switch (styleId) {
                case 16:
                case 17:
                case 18:
                    retView = new AdBannerView(context, nativeData);
                    break;
                case 27:
                    String slideGroupId = adInfo.getExtraValue(StringDecryptor.decrypt2(new byte[]{},244));
                    List<AdInfo> adInfoList = AdManager.getInstance().getAdInfoList(slideGroupId);

                    // A slide view needs a non-empty group id and exactly two ads in the group. A
                    // group of 0 or 1 ads falls back to NativeAdView2, while 3 or more leaves
                    // retView null, which the caller reports as an error.
                    if (!TextUtils.isEmpty(slideGroupId) && adInfoList.size() == 2) {
                        retView = new AdSlideView(context, slideGroupId);
                    } else if (adInfoList != null && adInfoList.size() < 2) {
                        retView = new NativeAdView2(context, nativeData);
                    }
                    break;
                default:
                    retView = new NativeAdView2(context, nativeData);
                    break;
            }

        } else if (adType.equals(StringDecryptor.decrypt2(new byte[]{},219))) {
            retView = new AdPopupView(context, nativeData);
        } else if (adType.equals(StringDecryptor.decrypt2(new byte[]{},65))) {
            retView = new SplashAdView(context, nativeData);

        } else if (adType.equals(StringDecoder.decode(new byte[]{},9))) {
            // This ad type opens AdActivity with the ad id as an extra and returns null.
            // FLAG_ACTIVITY_NEW_TASK is required because the context passed in is the Application,
            // not an Activity.
            Intent intent = new Intent(context, AdActivity.class);
            intent.putExtra(StringDecoder.decode(new byte[]{},154), adInfo.getAdId());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        return retView;
    }

    /**
     * 开屏
     * @param nativeData
     */
    public void showNatSplash(AdSlot nativeData){
        // The previous splash view is destroyed first, so only one splash view exists at a time.
        if(nativeSplashView != null){
            nativeSplashView.destroy();
        }

        AdInfo adInfo = nativeData.getADParam();

        nativeSplashView = new SplashAdView(AppBridge.getInstance().getApplication(), (NativeAdData) nativeData);
        // The host always comes from AdManager here, because this path has no host argument.
        show(adInfo, AdManager.getInstance().getAdHost(adInfo), nativeSplashView);
    }
}
