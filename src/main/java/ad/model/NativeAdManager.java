/*
 * Forwards ad calls to app.nativead.NativeAdManager when that bridge could be built. If
 * construction failed, nativeBridge is null and each method falls back to false, null or no
 * action. Throwables from the bridge are caught and never rethrown; some methods print or log them
 * and others drop them silently. getInstance offers one lazily created instance, though the
 * constructor is also public.
 */
package ad.model;

import ad.core.AdSlot;
import app.util2.LogUtils;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

/**
 * so调用代理
 */
public class NativeAdManager {
    /**
     * Log tag used by dispatchNativeAd and removeNativeData.
     */
    public static String TAG = "NativeDispachProxy";
    //本地拓展库接口
    public app.nativead.NativeAdManager nativeBridge = null;
    //单例
    public static NativeAdManager instance;
    public static NativeAdManager getInstance(){
        // Created on the first call and reused after that.
        if(instance == null){
            instance = new NativeAdManager();
        }
        return instance;
    }

    public NativeAdManager() {
        try {
            // Only Exception is caught, so an Error thrown while building the bridge reaches the
            // caller, while an Exception leaves nativeBridge null.
            nativeBridge = new app.nativead.NativeAdManager();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
    * Native广告自渲染方式打开
    * @param adSlot 广告槽
    * @param adHost 广告宿主对象
    * @return 是否成功，true--成功，false--失败
    */
    public boolean openEmbeddedAd(AdSlot adSlot, AdHost adHost){
        try {
            if (nativeBridge != null) {
                // Returns the bridge's result; false covers both a missing bridge and a thrown
                // failure.
                return nativeBridge.openEmbeddedAd(adSlot, adHost);
            }
        } catch (Throwable t) {
            return false;
        }
        return false;
    }

    /**
    * 关闭广告
    * @param adInfo 广告数据
    * @return 是否成功
    */
    public boolean closeEmbeddedAd(AdInfo adInfo) {
        try {
            if (nativeBridge != null) {
                // False for a missing bridge and for a failure alike, but a failure also prints
                // its stack trace.
                return nativeBridge.closeEmbeddedAd(adInfo);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            return false;
        }
        return false;
    }

    /**
    * 自渲染广告调用
    * @param adInfo 广告数据
    * @param adHost 广告宿主对象
    */
    public boolean dispatchNativeAd(AdInfo adInfo, AdHost adHost) {
        try {
            if (nativeBridge != null) {
                // The bridge call's outcome is not used, and this method returns false on every
                // path.
                nativeBridge.dispatchNativeAd(adInfo, adHost);
            }
        } catch (Throwable t) {
            // The failure message is logged with a trace and also printed, not rethrown.
            LogUtils.logDebugTraced(TAG, StringDecryptor.decode(new byte[]{}, 219) + t.getMessage());
            t.printStackTrace();
        }
        return false;
    }

    /**
    * 广告事件回调
    * @param eventType 事件类型
    */
    public void triggerEventCallback(int eventType) {
        try {
            if (nativeBridge != null) {
                // Passes the event type with the fixed arguments 1 and null; failures are
                // swallowed.
                nativeBridge.eventCallBack(eventType, 1,null);
            }
        } catch (Throwable t) {
        }
    }

    /**
    * 关闭Native广告
    * @param adId 广告ID
    */
    public void closeNativeAd(String adId) {
        try {
            if (nativeBridge != null) {
                // Takes a String id, whereas closeNativeAdById takes an int; errors are ignored.
                nativeBridge.closeNativeAD(adId);
            }
        } catch (Throwable t) {
        }
    }

    /**
    * 移除Native广告数据
    * @param adId 广告ID
    */
    public void removeNativeData(int adId) {
        // Logs before the null check, so the entry appears even when no bridge exists.
        LogUtils.logDebugTraced(TAG, StringDecoder.decode(new byte[]{}, 244));
        try {
            if (nativeBridge != null) {
                nativeBridge.removeNativeData(adId);
            }
        } catch (Throwable t) {
        }
    }

    /**
    * 获取Native广告数据
    * @param adId 广告ID
    * @return Object Native广告数据
    */
    public Object getNativeDataById(int adId) {
        try {
            if (nativeBridge != null) {
                // A null result can mean no bridge, no stored data or a bridge failure, and
                // callers cannot tell these apart.
                return nativeBridge.getNativeDataById(adId);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
        return null;
    }

    /**
    * 把请求到的广告对象存进管理器
    * @param adId 广告ID
    * @param object 广告对象
    */
    public void putNativeData(int adId, Object object) {
        try {
            if (nativeBridge != null) {
                // The bridge does the storing and this class keeps no copy; a failed store is
                // invisible to the caller.
                nativeBridge.putNativeData(adId, object);
            }
        } catch (Throwable t) {
        }
    }

    /**
    * 关闭Native广告
    * @param adId 广告ID
    */
    public void closeNativeAdById(int adId) {
        try {
            if (nativeBridge != null) {
                // Unlike closeNativeAd, failures here print a stack trace.
                nativeBridge.closeNativeAdById(adId);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
