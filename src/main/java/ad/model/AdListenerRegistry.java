/*
 * Routes ad lifecycle events to listeners that other code registers in the public maps. Load
 * listeners are keyed by placement id. Native listeners are looked up by ad id first, then by
 * placement id. Once registerAd reports a native load, that ad's ad-id entry is removed, so later
 * events fall back to the placement entry.
 */
package ad.model;

import android.text.TextUtils;

import java.util.HashMap;

import ad.core.AdSlot;
import app.common.base.SingletonBase;
import app.util2.LogUtils;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

/**
 * 广告监听管理器
 */
public class AdListenerRegistry extends SingletonBase {

    /**
     * 单例化
     * @return 单例对象
     */
    public static AdListenerRegistry getShared() {
        // Shared instance obtained from SingletonBase, keyed by this class.
        return (AdListenerRegistry)SingletonBase.getInstance(AdListenerRegistry.class);
    }
    /**
     * 广告加载回调
     */
    public interface AdLoadListener {
        //开始展示广告
        void onShow(AdInfo adInfo,AdPayload adPayload);
        //广告加载失败
        void onLoadFailed(AdInfo adInfo);
        //广告展示结束
        void onLoadEnd();
    }

    /**
     * 原生广告监听回调
     */
    public interface NativeAdListener2 {
        //广告加载
        void onAdLoad(AdInfo adInfo);
        //广告展示
        void onAdShow(AdInfo adInfo,AdPayload adPayload);
        //广告加载失败
        void onAdError(AdInfo adInfo);
        //广告点击通知
        void onClicked(AdInfo adInfo);
        //广告关闭通知
        void onAdClose(AdInfo adInfo);
    }

    //广告第一步加载回调
    public final HashMap<String,AdLoadListener> loadListeners = new HashMap<>();
    //原生广告根据广告位ID建立的索引
    public final HashMap<String,NativeAdListener2> adByPlacement = new HashMap<>();
    //原生广告根据广告ID建立的索引
    public final HashMap<Integer,NativeAdListener2> adById = new HashMap<>();

    /**
     * 广告加载
     * @param adInfo 广告信息
     */
    public void loadAd(AdInfo adInfo){
        //获取广告对象
        NativeAdListener2 adListener = findNativeListener(adInfo);
        //打印测试信息
        LogUtils.logD(StringDecoder.decode(new byte[]{},206), StringDecoder.decode(new byte[]{},195));
        //通知SDK调用方
        if(adListener!=null){
            //打印测试信息
            LogUtils.logD(StringDecoder.decode(new byte[]{},128), StringDecoder.decode(new byte[]{},59));
            //通知开发方SDK
            adListener.onAdError(adInfo);
        }
    }

    /**
     * 通知加载结束
     * @param oid
     */
    public void notifyLoadEnd(String oid) {
        // Looks up the oid argument in the same map that findLoadListener keys by placement id;
        // nothing happens when no listener matches.
        AdLoadListener adLoadListener = loadListeners.get(oid);
        if (adLoadListener != null) {
            adLoadListener.onLoadEnd();
        }
    }

    /**
     *  操作加载信息
     * @param adInfo 广告信息
     * @return 广告对象
     */
    public final AdLoadListener findLoadListener(AdInfo adInfo) {
        // A null adInfo or an empty placement id yields null, so notifyLoad and notifyShow then do
        // nothing.
        if ((adInfo != null) && !TextUtils.isEmpty(adInfo.getPlacementId())) {
           return loadListeners.get(adInfo.getPlacementId());
        }
        return null;
    }

    /**
     * 通知显示
     * @param adInfo 广告信息
     * @param videoAdPayload 广告
     */
    public void showAd(AdInfo adInfo, AdPayload videoAdPayload) {
        //获取广告监听对象
        NativeAdListener2 adListener = findNativeListener(adInfo);
        // The listener is resolved by ad id or placement id; the event is dropped if neither
        // matches.
        if (adListener != null) {
            adListener.onAdShow(adInfo,videoAdPayload);
        }
    }

    /**
     * 通知点击事件
     * @param adInfo 广告信息
     */
    public void onAdClick(AdInfo adInfo) {
        // Uses the same lookup as showAd; a click with no registered listener is ignored.
        NativeAdListener2 adListener = findNativeListener(adInfo);
        if (adListener != null) {
            adListener.onClicked(adInfo);
        }
    }

    /**
     * 获取adSlot
     * @param k 查询键
     */
    public AdSlot getAdSlot(String k) {
        // Delegates to the shared AdManager; this class keeps no slots itself.
        return AdManager.getInstance().getAdSlot(k);
    }

    /**
     * 根据广告id获取广告监听对象
     * @param adInfo 广告信息
     */
    public final NativeAdListener2 findNativeListener(AdInfo adInfo) {
        NativeAdListener2 adListener2 = null;
        if(adInfo!=null){
            //索引
            if(adById.size()>0&&adById.containsKey(adInfo.getAdId())){
                // An ad-id entry takes precedence over a placement entry. For example, an ad with
                // id 7 on placement "p" registered in both maps reaches the listener stored under
                // 7.
                adListener2 = adById.get(adInfo.getAdId());
            }else if(adByPlacement.size()>0 && !TextUtils.isEmpty(adInfo.getPlacementId())){
                // This fallback is used when no ad-id entry exists, including after removeNativeAd
                // dropped it.
                adListener2 = adByPlacement.get(adInfo.getPlacementId());
            }
        }
        return adListener2;
    }

    /**
     * 根据广告解析的数据，找到广告监听类，控制广告
     * @param adInfo 广告信息
     */
    public void registerAd(AdInfo adInfo) {
        // The log line carries the current placement-map size. After onAdLoad fires, the ad-id
        // entry is removed, so later show, click and close events route by placement.
        String size = StringDecryptor.decode(new byte[]{},87)+adByPlacement.size();
        //打印测试
        LogUtils.logD(StringDecryptor.decode(new byte[]{},172),size);
        //查找广告监听对象
        NativeAdListener2 adListener2 = findNativeListener(adInfo);
        //操作
        if(adListener2!=null){
            //打印测试
            LogUtils.logD(StringDecryptor.decode(new byte[]{},180), StringDecoder.decode(new byte[]{},203));
            //调用广告监听回调处
            adListener2.onAdLoad(adInfo);
            //移除已经使用的adInfo
            removeNativeAd(adInfo);
        }
    }


    /**
     * 关闭广告
     * @param adInfo 广告信息
     */
    public void closeAd(AdInfo adInfo) {
        // Close goes to the listener that findNativeListener resolves, and no entry is removed
        // here.
        NativeAdListener2 adListener2 = findNativeListener(adInfo);
        if(adListener2!=null){
            adListener2.onAdClose(adInfo);
        }
    }

    /**
     *  通知广告加载失败
     * @param adInfo 广告信息
     */
    public void notifyLoad(AdInfo adInfo) {
        // Reports a load failure through onLoadFailed on the placement's load listener.
        AdLoadListener loadListener = findLoadListener(adInfo);
        if(loadListener!=null){
            loadListener.onLoadFailed(adInfo);
        }
    }

    /**
     * 通知展示
     * @param adInfo 广告信息
     * @param videoAdPayload 广告展示要素
     */
    public void notifyShow(AdInfo adInfo, AdPayload videoAdPayload) {
        // Reports the show to the placement's load listener, while showAd reports it to the native
        // listener.
        AdLoadListener loadListener = findLoadListener(adInfo);
        if(loadListener!=null){
            loadListener.onShow(adInfo,videoAdPayload);
        }
    }

    /**
     * 移除当前已经使用的广告
     * @param adInfo 广告信息
     */
    public final void removeNativeAd(AdInfo adInfo) {
        // Only the ad-id index is pruned, and the placement entry stays registered.
        if(adInfo!=null && adById.size()>0 ){
            adById.remove(adInfo.getAdId());
        }
    }
}
