/*
 * Receives the result of one native ad request and turns the first returned NativeResponse into a
 * NativeAdData, then reports it to the AdInfo. On load it fills in the title, description, icon,
 * button label and images, and picks a render type from the material mode and the image count. It
 * attaches close and register callbacks, and for video material it builds a NativeVideoView whose
 * player events are passed on to the data's media listener. A loaded item is stored in the
 * manager's mNativeBeans under its ad id, where CloseCallback and NativeAdManager later find and
 * remove it. Show, click and no-ad events are forwarded to the AdInfo.
 */
package ad.banner;

import static app.crypto.StringDecoder.decode;
import static app.crypto.StringDecryptor.decrypt;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.NativeVideoView;

import java.util.List;

import app.core.bridge.AppBridge;
import image.loader.cache.ImageLoader;
import com.vivo.mobilead.util.LogUtil;
import ad.model.AdInfo;
import ad.model.AdManager;
import app.sdk.ad.nativead.NativeAdData;

public class AdLoadListener implements NativeAdListener {

    /**
     * Manager shared with the callbacks this listener creates; they reach its view and data maps
     * through this field.
     */
    public final NativeAdManager nativeAdManager;
    /**
     * The request this listener reports to; loadNativeAD builds a new listener for every load, so
     * each one serves a single AdInfo.
     */
    public final AdInfo adInfo;

    public AdLoadListener(NativeAdManager nativeAdManager, AdInfo adInfo) {
        this.nativeAdManager = nativeAdManager;
        this.adInfo = adInfo;
    }

    @Override
    public void onADLoaded(List<NativeResponse> list) {
        // Reported before any checks, so the AdInfo hears that a response arrived even when the
        // list is empty and an error follows.
        adInfo.onLoadResponse();

        // Only the first response is used and any further entries are ignored; a null or empty
        // list goes to the error branch at the end.
        if (list != null && list.size() > 0) {
            final NativeResponse response = list.get(0);
            final NativeAdData nativeAdData = new NativeAdData(AdManager
                    .getInstance()
                    .getApplication(), adInfo);

            // 加载广告标识图片
            if (!TextUtils.isEmpty(response.getAdMarkUrl())) {
                // The mark image loads asynchronously, so the logo bitmap may be set after
                // onAdLoaded has already been called below; on failure it only logs and no logo is
                // set.
                ImageLoader.sharedInstance().load(AdManager.getInstance().getApplication(), response.getAdMarkUrl(), new ImageLoader.LoadCallback() {
                    @Override
                    public void onFailure(String url, String error) {
                        Log.e(decode(new byte[]{}, 212), decrypt(new byte[]{}, 193));
                    }

                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        nativeAdData.setLogoBitmap(bitmap);
                    }
                });
            }

            // The icon is set only when the response has one, so a null URL leaves whatever
            // NativeAdData already holds.
            String url = response.getIconUrl();
            if (url != null) {
                nativeAdData.setIconUrl(url);
            }
            // The raw response is kept as the data object because registerView casts it back to
            // NativeResponse to register the views.
            nativeAdData.setData(response);
            nativeAdData.setTitle(response.getTitle());
            nativeAdData.setDesc(response.getDesc());
            // The button label depends on app status: 0 and 1 each get their own string, and every
            // other value shares a third.
            int app_status = response.getAPPStatus();
            switch (app_status) {
                case 0:
                    nativeAdData.setButtonText(decrypt(new byte[]{}, 8));
                    break;
                case 1:
                    nativeAdData.setButtonText(decrypt(new byte[]{}, 108));
                    break;
                default:
                    nativeAdData.setButtonText(decode(new byte[]{}, 230));
            }

            // Both callbacks hold this listener so that, long after loading, they can reach the
            // manager and the same AdInfo.
            adInfo.setCloseListener(new CloseCallback(this));

            nativeAdData.setRegisterViewListener(new RegisterCallback(this, nativeAdData));


            // Material mode selects the path: 1 requires images, 4 builds a video view, and any
            // other mode may proceed without images for one ad type.
            int materialMode = response.getMaterialMode();
            switch (materialMode) {
                case 1:
                    // In mode 1 a missing or empty image list is a material error, and returning
                    // here also skips storing the data in mNativeBeans.
                    if (response.getImgUrl() == null || response.getImgUrl().size() <= 0) {
                        adInfo.onMaterialError(decrypt(new byte[]{}, 175), decrypt(new byte[]{}, 113));
                        return;
                    }

                    // The render type follows the image count, so three images choose the first
                    // string and a single image the second.
                    if (response.getImgUrl().size() > 1) {
                        nativeAdData.setRenderType(decrypt(new byte[]{}, 197));
                    } else if (response.getImgUrl().size() == 1) {
                        nativeAdData.setRenderType(decode(new byte[]{}, 221));
                    }
                    nativeAdData.addImages(response.getImgUrl());
                    LogUtil.debug(decrypt(new byte[]{}, 214), decode(new byte[]{}, 151) + adInfo.getAdId());
                    adInfo.onAdLoaded(nativeAdData);
                    break;

                case 4://视频
                    // For video, images are added only when the list has a non-null first entry;
                    // the video ad is still reported without them.
                    if (response.getImgUrl() != null && response.getImgUrl().size() > 0
                            && response.getImgUrl().get(0) != null) {
                        nativeAdData.addImages(response.getImgUrl());
                    }

                    nativeAdData.setRenderType(decode(new byte[]{}, 183));

                    // The player is built on the application context; registerView later hands it
                    // to the SDK when the render type matches.
                    NativeVideoView video = new NativeVideoView(AppBridge.getInstance().getApplication());
                    nativeAdData.setMediaView(video);

                    // Each player event goes to nativeAdData's media listener only if one is set
                    // at that moment; otherwise it is just logged.
                    video.setMediaListener(new MediaListener() {
                        @Override
                        public void onVideoStart() {
                            LogUtil.debug(decode(new byte[]{}, 42), decode(new byte[]{}, 20));
                            if (nativeAdData.getMediaListener() != null) {
                                // 视频素材加载完成回调
                                nativeAdData.getMediaListener().onVideoLoad();
                                // 视频开始播放时回调
                                nativeAdData.getMediaListener().onVideoAdStartPlay();
                            }
                        }

                        @Override
                        public void onVideoPlay() {
                            LogUtil.debug(decode(new byte[]{}, 84), decrypt(new byte[]{}, 32));
                            if (nativeAdData.getMediaListener() != null) {
                                nativeAdData.getMediaListener().onVideoAdContinuePlay();
                            }
                        }

                        @Override
                        public void onVideoPause() {
                            LogUtil.debug(decode(new byte[]{}, 126), decode(new byte[]{}, 154));
                            if (nativeAdData.getMediaListener() != null) {
                                nativeAdData.getMediaListener().onVideoAdPaused();
                            }
                        }

                        @Override
                        public void onVideoCompletion() {
                            LogUtil.error(decode(new byte[]{}, 19), decode(new byte[]{}, 8));
                            if (nativeAdData.getMediaListener() != null) {
                                nativeAdData.getMediaListener().onVideoAdComplete();
                            }
                        }

                        @Override
                        public void onVideoError(VivoAdError error) {
                            LogUtil.error(decrypt(new byte[]{}, 43), decrypt(new byte[]{}, 140) + error.getCode() + decode(new byte[]{}, 179) + error.getMsg());
                            if (nativeAdData.getMediaListener() != null) {
                                nativeAdData.getMediaListener().onVideoError(error.getCode(), error.getMsg());
                            }
                        }

                        @Override
                        public void onVideoCached() {
                            LogUtil.error(decrypt(new byte[]{}, 177), decode(new byte[]{}, 188));
                        }

                    });

                    LogUtil.debug(decrypt(new byte[]{}, 15), decode(new byte[]{}, 243) + adInfo.getAdId());
                    adInfo.onAdLoaded(nativeAdData);
                    break;


                default:
                    // For one ad type the render type is set first; the image-count checks below
                    // may overwrite it.
                    if (TextUtils.equals(adInfo.getAdType(), decrypt(new byte[]{}, 121))) {
                        nativeAdData.setRenderType(decode(new byte[]{}, 217));

                    }
                    if (response.getImgUrl() != null && response.getImgUrl().size() > 0
                            && response.getImgUrl().get(0) != null) {
                        if (response.getImgUrl().size() > 1) {
                            nativeAdData.setRenderType(decrypt(new byte[]{}, 41));
                        } else if (response.getImgUrl().size() == 1) {
                            nativeAdData.setRenderType(decode(new byte[]{}, 116));
                        }
                        nativeAdData.addImages(response.getImgUrl());
                    } else if (!TextUtils.equals(adInfo.getAdType(), decode(new byte[]{}, 235))) { // 该类型没有图片也可继续
                        LogUtil.debug(decrypt(new byte[]{}, 173), decrypt(new byte[]{}, 64));
                        adInfo.onLoadError(decode(new byte[]{}, 88), decrypt(new byte[]{}, 157), "", "");
                        // Returning here means the AdInfo gets only the error and nothing is
                        // stored in mNativeBeans.
                        return;
                    }
                    LogUtil.debug(decode(new byte[]{}, 249), decrypt(new byte[]{}, 28) + adInfo.getAdId());
                    adInfo.onAdLoaded(nativeAdData);
                    break;
            }

            // Reached only through the break paths, never after an error return; an earlier entry
            // with the same ad id is replaced.
            nativeAdManager.mNativeBeans.put(adInfo.getAdId(), nativeAdData);
        } else {
            // 返回数据为空
            LogUtil.debug(decode(new byte[]{}, 240), decrypt(new byte[]{}, 27));
            // An empty or null list is reported with blank code and message arguments, unlike
            // onNoAD, which passes the SDK's values.
            adInfo.onLoadError(decrypt(new byte[]{}, 132), decrypt(new byte[]{}, 45), "", "");
        }
    }

    // 展示
    @Override
    public void onAdShow(NativeResponse response) {
        LogUtil.info(decode(new byte[]{}, 241), decrypt(new byte[]{}, 228));
        adInfo.onAdShow();
    }

    // 点击
    @Override
    public void onClick(NativeResponse response) {
        LogUtil.info(decode(new byte[]{}, 200), decode(new byte[]{}, 150));
        adInfo.onAdClick();
    }

    @Override
    public void onNoAD(AdError adError) {
        LogUtil.info(decrypt(new byte[]{}, 124), decode(new byte[]{}, 71) + adError.getErrorCode() + decode(new byte[]{}, 150) + adError.getErrorMsg());
        // The numeric error code is turned into a string by concatenating it with an empty string.
        adInfo.onLoadError(decode(new byte[]{}, 193), "", "" + adError.getErrorCode(), adError.getErrorMsg());
    }

}
