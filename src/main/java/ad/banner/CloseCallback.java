/*
 * When the ad served by the wrapped listener is closed, removes that ad's view and data from the
 * manager's maps by ad id, then lets the manager stop and release its video player.
 */
package ad.banner;

import ad.model.AdInfo;

public class CloseCallback implements AdInfo.AdCloseListener {
    public final AdLoadListener adLoadListener;
    public CloseCallback(AdLoadListener nativeAdListener) {
        this.adLoadListener = nativeAdListener;
    }

    @Override
    public void onClose() {

        // Any Throwable from the removals or from closeMsg is caught and dropped, so the close
        // notification never throws to its caller.
        try {
            adLoadListener.nativeAdManager.mNativeViews.remove(adLoadListener.adInfo.getAdId());
            adLoadListener.nativeAdManager.mNativeBeans.remove(adLoadListener.adInfo.getAdId());
            adLoadListener.nativeAdManager.closeMsg(adLoadListener.adInfo);
        } catch (Throwable e) {
        }
    }
}
