/*
 * Manages floating icon ads, keeping one ad per AdInfo id in iconAdArray from creation until it is
 * closed, fails, is cleared or torn down. loadIconAD builds an ad and starts loading, and the ad's
 * listener updates the AdInfo and the shared flags. Once an ad is ready, canLoadIconAD turns
 * false, so a later load request is parked in pendingAdInfo and replayed by closeIconAd.
 * openIconAd needs a stored ad; it reads position parameters, shows the ad and sets openADed so
 * that a later failure is reported as a show failure.
 */
package ad.banner;

import android.util.SparseArray;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;

import ad.model.AdHost;
import ad.model.AdInfo;
import app.core.bridge.AppBridge;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import app.util2.LogUtils;

public class IconAdManager {

    private static final String TAG = null;

    private boolean openADed;  // 已请求展示广告；失败时据此区分展示失败与加载失败
    /**
     * Holds only the latest AdInfo requested while loading was blocked; a second blocked request
     * overwrites the first.
     */
    private AdInfo pendingAdInfo;

    private UnifiedVivoFloatIconAd unifiedVivoFloatIconAd;
    /**
     * Keyed by AdInfo id. An entry is added just before loadAd and removed on close, failure,
     * timeout clearing or onDestroy.
     */
    private SparseArray<UnifiedVivoFloatIconAd> iconAdArray = new SparseArray<>();
    /**
     * Set false in onAdReady and set back to true only by closeIconAd, a show failure or
     * onDestroy.
     */
    private boolean canLoadIconAD = true;

    /**
     * Destroys and drops the stored ad for this id, if there is one; unlike closeIconAd it leaves
     * canLoadIconAD and the pending request untouched.
     */
    public void clearTimeOutAd(AdInfo adInfo) {
        UnifiedVivoFloatIconAd iconAd = iconAdArray.get(adInfo.getId());
        if (iconAd != null) {
            iconAd.destroy();
            iconAdArray.remove(adInfo.getId());
        }
    }

    /**
     * Reports an error when no ad is stored for the id; otherwise it notifies the AdInfo, frees
     * the ad and hands over to any parked request.
     */
    public void closeIconAd(final AdInfo adInfo) {
        UnifiedVivoFloatIconAd iconAd = iconAdArray.get(adInfo.getId());
        if (iconAd == null) {
            adInfo.reportError(StringDecoder.decode(new byte[]{}, 29), StringDecryptor.decrypt(new byte[]{}, 42), "", "");
            return;
        }
        adInfo.onIconClosed();
        iconAd.destroy();
        iconAdArray.remove(adInfo.getId());
        // Must be reset before the pending request is replayed below, or loadIconAD would only
        // park it again.
        canLoadIconAD = true;

        if (null != pendingAdInfo) {
            AdInfo nextAdInfo = pendingAdInfo;
            pendingAdInfo = null;
            loadIconAD(nextAdInfo);
        }
    }

    /**
     * While a ready ad has not been closed, the request is only remembered; otherwise a new ad is
     * built against the current activity.
     */
    public void loadIconAD(final AdInfo adInfo) {
        if (!canLoadIconAD) {
            pendingAdInfo = adInfo;
            return;
        }
        AdParams adParams = new AdParams.Builder(adInfo.getCodeId()).build();
        UnifiedVivoFloatIconAd iconAd = new UnifiedVivoFloatIconAd(AppBridge.getInstance().getCurrentActivity(),
                adParams, new UnifiedVivoFloatIconAdListener() {
            @Override
            public void onAdReady() {
                LogUtils.logD(StringDecoder.decode(new byte[]{}, 151), StringDecoder.decode(new byte[]{}, 149) + adInfo.getId());
                // Blocks further loads until this ad is closed or fails while showing.
                canLoadIconAD = false;
                adInfo.markLoaded();
                adInfo.notifyLoaded();
            }

            @Override
            public void onAdClick() {
                LogUtils.logD(StringDecoder.decode(new byte[]{}, 141), StringDecryptor.decrypt(new byte[]{}, 11));
                adInfo.reportClick();
            }

            @Override
            public void onAdClose() {
                LogUtils.logD(StringDecryptor.decrypt(new byte[]{}, 146), StringDecoder.decode(new byte[]{}, 201));
                // Cleared before closeIconAd so the manager no longer counts an ad as shown.
                openADed = false;
                closeIconAd(adInfo);
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                LogUtils.logD(StringDecoder.decode(new byte[]{}, 141), StringDecryptor.decrypt(new byte[]{}, 237) + vivoAdError.getCode() + StringDecryptor.decrypt(new byte[]{}, 229) + vivoAdError.getMsg());
                // With the entry gone, a later openIconAd or closeIconAd for this id finds no ad
                // and reports an error.
                iconAdArray.remove(adInfo.getId());
                // A failure after openIconAd also reopens loading; a load failure leaves
                // canLoadIconAD as it was.
                if (openADed) {
                    adInfo.reportShowFailure("" + vivoAdError.getCode(), vivoAdError.getMsg());
                    adInfo.onIconClosed();
                    canLoadIconAD = true;
                } else {
                    adInfo.reportLoadFailure("" + vivoAdError.getCode(), vivoAdError.getMsg());
                }
            }

            @Override
            public void onAdShow() {
                LogUtils.logD(StringDecoder.decode(new byte[]{}, 202), StringDecryptor.decrypt(new byte[]{}, 114));
                adInfo.recordShow();
                adInfo.notifyShown();
            }
        });
        // Stored before loadAd so that listener callbacks and clearTimeOutAd can find the ad by
        // id.
        iconAdArray.put(adInfo.getId(), iconAd);
        iconAd.loadAd();
    }

    /**
     * Destroys every stored ad, empties the map and reopens loading; pendingAdInfo is kept and is
     * loaded only by a later closeIconAd.
     */
    public void onDestroy() {
        for (int i = 0; i < iconAdArray.size(); i++) {
            UnifiedVivoFloatIconAd iconAd = iconAdArray.valueAt(i);
            if (null != iconAd) {
                iconAd.destroy();
            }
        }
        iconAdArray.clear();
        canLoadIconAD = true;
    }

    /**
     * Checks the host, its activity and the stored ad in that order, reporting an error and
     * returning at the first one that is missing.
     */
    public void openIconAd(AdInfo adInfo, AdHost adHost) {
        UnifiedVivoFloatIconAd iconAd = iconAdArray.get(adInfo.getId());
        if (adHost == null) {
            adInfo.reportError(StringDecoder.decode(new byte[]{}, 225), StringDecoder.decode(new byte[]{}, 237), "", "");
            return;
        }

        if (adHost.getActivity() == null) {
            adInfo.reportError(StringDecryptor.decrypt(new byte[]{}, 243), StringDecoder.decode(new byte[]{}, 149), "", "");
            return;
        }

        if (iconAd == null) {
            adInfo.reportError(StringDecoder.decode(new byte[]{}, 137), StringDecryptor.decrypt(new byte[]{}, 156), "", "");
            return;
        }

        // 尺寸与边距参数为空时使用 WRAP_CONTENT
        String sWidth = adInfo.getParam(StringDecryptor.decrypt(new byte[]{}, 148));
        int width = FrameLayout.LayoutParams.WRAP_CONTENT;
        // A value such as "120" gives a width of 120; a non-numeric value makes Integer.parseInt
        // throw NumberFormatException.
        if (sWidth.length() > 0) {
            width = Integer.parseInt(sWidth);
        }
        String sHeight = adInfo.getParam(StringDecryptor.decrypt(new byte[]{}, 189));
        int height = FrameLayout.LayoutParams.WRAP_CONTENT;
        if (sHeight.length() > 0) {
            height = Integer.parseInt(sHeight);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);

        int nMarginLeft = FrameLayout.LayoutParams.WRAP_CONTENT;
        String sMarginLeft = adInfo.getParam(StringDecoder.decode(new byte[]{}, 50));
        if (sMarginLeft.length() > 0) {
            nMarginLeft = Integer.parseInt(sMarginLeft);
        }
        int nMarginTop = FrameLayout.LayoutParams.WRAP_CONTENT;
        String sMarginTop = adInfo.getParam(StringDecoder.decode(new byte[]{}, 219));
        if (sMarginTop.length() > 0) {
            nMarginTop = Integer.parseInt(sMarginTop);
        }

        params.setMargins(nMarginLeft, nMarginTop, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        LogUtils.logD(StringDecoder.decode(new byte[]{}, 105), StringDecoder.decode(new byte[]{}, 9) + adInfo.getAdName() + StringDecoder.decode(new byte[]{}, 229) + nMarginLeft + StringDecryptor.decrypt(new byte[]{}, 252) + nMarginTop + StringDecoder.decode(new byte[]{}, 104) + width + StringDecryptor.decrypt(new byte[]{}, 139) + height);
        // Set before showAd so that a failure raised while showing takes the show-failure branch
        // in onAdFailed.
        openADed = true;
        iconAd.showAd(adHost.getActivity(), nMarginLeft, nMarginTop);
    }

}
