/*
 * Loads vivo native ads for each AdInfo, wraps the app's ad views in a VivoNativeAdContainer for
 * registration, and controls a single tracked video player. loadAD holds back only the first
 * request until three seconds after SDK init; loadNativeAD then sends a request whose
 * AdLoadListener stores results in mNativeBeans. RegisterCallback calls registerView, which
 * records the video view in tVideoView; onPause, onResume, closeMsg and onDestroy then act on that
 * one player. An activity lifecycle hook resumes the player when the activity recorded at
 * registration comes back.
 */
package ad.banner;

import static app.crypto.StringDecoder.decode;
import static app.crypto.StringDecryptor.decrypt;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ex.xmtg.bfxtg.vivo.R;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.ArrayList;
import java.util.List;

import app.ads.init.AdInitializer;
import app.core.bridge.AppBridge;
import com.vivo.mobilead.util.LogUtil;
import app.util2.HandlerUtil;
import app.common.toast.ViewUtils;
import ad.model.AdInfo;
import ad.model.AdManager;
import app.sdk.ad.nativead.NativeAdData;

public class NativeAdManager {

    private static final String TAG = null;
    /**
     * Maps keyed by ad id; they are package-private so AdLoadListener and CloseCallback in the
     * same package can add and remove entries.
     */
    SparseArray<NativeAdData> mNativeBeans = new SparseArray<>();
    SparseArray<View> mNativeViews = new SparseArray<>();
    /**
     * Holds the AdInfo only for video registrations; clearTimeOutAd removes it.
     */
    private SparseArray<AdInfo> msgParams = new SparseArray<>();
    /**
     * Activity current at the last registerView call; the resume hook compares against it by
     * identity.
     */
    private Activity currentActivity;
    /**
     * Video view from the most recent video registration; a later one replaces it, and closeMsg
     * sets it back to null.
     */
    private NativeVideoView tVideoView;
    /**
     * Set by the layout listener in registerView; onResume reads it to decide whether to pause
     * before starting.
     */
    public boolean isQQVideo;
    /**
     * True until the first loadAD call, the only call that applies the start-up delay.
     */
    private boolean isFirstTime = true;
    private int plaqueWidth = -1;

    public NativeAdManager() {


        // Registered on the application once for each manager instance; only the resumed callback
        // does anything.
        AppBridge.getInstance().getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                // Before any registration currentActivity is null, so nothing resumes, and resumes
                // of other activities are ignored.
                if (currentActivity != null && currentActivity == activity) {
                    onResume();
                }
            }

            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {


            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }


            @Override
            public void onActivityPaused(@NonNull Activity activity) {


            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }

        });
    }

    /**
     * 将广告视图包裹进 VivoNativeAdContainer 并注册到 vivo 广告
     *
     * @param group
     * @param clickViews
     * @param adInfo
     * @param layoutParams
     * @param nativeAdData
     */
    final void registerView(ViewGroup group,
                            List<View> clickViews,
                            AdInfo adInfo,
                            ViewGroup.LayoutParams layoutParams,
                            NativeAdData nativeAdData) {
        // The data must be the NativeResponse set in onADLoaded; when it is null a render error is
        // reported and no views are moved.
        NativeResponse nativeResponse = (NativeResponse) nativeAdData.getData();
        if (nativeResponse == null) {
            adInfo.onRenderError(decrypt(new byte[]{}, 200), decode(new byte[]{}, 233), "", "");
            return;
        }
        currentActivity = AdManager.getInstance().getCurrentActivity();
        VivoNativeAdContainer container = new VivoNativeAdContainer(AppBridge.getInstance().getApplication());

        ViewGroup parent = ((ViewGroup) group.getParent());

        if (parent != null) {
            // Without given params, the group's own params are reused so the container takes over
            // the group's slot and size.
            if (layoutParams == null) {
                layoutParams = group.getLayoutParams();
            }

            // 用容器替换原视图在父布局中的位置，再把原视图放进容器
            parent.removeView(group);
            parent.addView(container, layoutParams);
            container.addView(group, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            // 没有父布局时，把子视图移入容器，再把容器加回原视图
            List<View> childViews = new ArrayList<>();
            List<ViewGroup.LayoutParams> layoutParamsList = new ArrayList<>();
            for (int i = 0; i < group.getChildCount(); i++) {
                childViews.add(group.getChildAt(i));
                layoutParamsList.add(group.getChildAt(i).getLayoutParams());
            }
            for (int i = 0; i < childViews.size(); i++) {
                // A child that fails to move is logged and skipped, and the remaining children are
                // still moved.
                try {
                    View childView = childViews.get(i);
                    group.removeView(childView);
                    container.addView(childView, layoutParamsList.get(i));
                } catch (Exception e) {
                    LogUtil.error(decode(new byte[]{}, 184), decode(new byte[]{}, 29) + e.getMessage());
                }
            }
            // The container then fills the group's width, centred, and is the group's only child.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            group.addView(container, params);
        }
        // Only for this render type is the media view passed to the SDK together with the
        // container.
        if (nativeAdData.getRenderType() == decrypt(new byte[]{}, 48)) { // vivo 提供的视频视图需一起注册
            NativeVideoView videoView = (NativeVideoView) nativeAdData.getMediaView();
            if (videoView != null) {
                this.tVideoView = videoView;
                // One-shot listener: it removes itself on the first layout, then sets isQQVideo
                // from the class name of the container's first child. If the container is empty or
                // lacks R.id.rf_, the flag keeps its previous value.
                videoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        videoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        View convertView = container.findViewById(R.id.rf_);
                        // 有些样式的布局里没有该组件，需判空
                        if (container.getChildCount() > 0 && convertView != null) {
                            if (((ViewGroup) container.getChildAt(0)).getClass().getName().contains(decode(new byte[]{}, 25))) {
                                isQQVideo = true;
                            } else {
                                isQQVideo = false;
                            }
                        }
                    }
                });
                msgParams.put(adInfo.getAdId(), adInfo);
                // The container is passed as both of the first two arguments, followed by the
                // video view.
                nativeResponse.registerView(container, container, videoView);
            } else {
                nativeResponse.registerView(container, container);
            }
        } else {
            nativeResponse.registerView(container, container);
        }
    }

    /**
     * Removes every trace of the ad id from the three maps and detaches its view; a key that is
     * not present leaves the maps unchanged.
     */
    public void clearTimeOutAd(AdInfo adInfo) {
        int key = adInfo.getAdId();
        mNativeBeans.remove(key);
        msgParams.remove(key);
        ViewUtils.removeFromParent(mNativeViews.get(key));
        mNativeViews.remove(adInfo.getAdId());
    }

    public void closeMsg(AdInfo adInfo) {
        // Works on the single tracked player whatever AdInfo is passed; clearing the field makes
        // later pause, resume and close calls do nothing until the next video registration.
        if (tVideoView != null) {
            tVideoView.pause();
            tVideoView.release();
            tVideoView = null;
            LogUtil.debug(decrypt(new byte[]{}, 232), decrypt(new byte[]{}, 61));
        }
        isQQVideo = false;
    }

    public void loadAD(AdInfo adInfo) {
        LogUtil.debug(decrypt(new byte[]{}, 225), decode(new byte[]{}, 101) + adInfo.getAdId() + decrypt(new byte[]{}, 135) + adInfo.getAdType());

        // Example: init at 1000 ms and first call at 2200 ms give passTime 1200, so the load runs
        // 1800 ms later, three seconds after init. A passTime of zero or less, or 3000 or more,
        // loads at once, and later calls are never delayed.
        if (isFirstTime) {
            LogUtil.info(decrypt(new byte[]{}, 97), decrypt(new byte[]{}, 145));
            isFirstTime = false;
            long passTime = System.currentTimeMillis() - AdInitializer.getInstance().getInitTime();
            if (passTime < 3000 && passTime > 0) {
                HandlerUtil.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.info(decrypt(new byte[]{}, 16), decode(new byte[]{}, 187));
                        loadNativeAD(adInfo);
                    }
                }, 3000 - passTime);
            } else {
                loadNativeAD(adInfo);
            }
        } else {
            loadNativeAD(adInfo);
        }
    }

    public void loadNativeAD(AdInfo adInfo) {
        // When this extra matches, the request is dropped silently: no listener is made and the
        // AdInfo gets no callback.
        if (TextUtils.equals(adInfo.getExtra(decode(new byte[]{}, 39)), decrypt(new byte[]{}, 77))) {
            return;
        }

        LogUtil.debug(decode(new byte[]{}, 77), decode(new byte[]{}, 20) + adInfo.getAdId() + decode(new byte[]{}, 224) + adInfo.getAdType());

        // Each call builds a new params builder, listener and VivoNativeAd keyed by the position
        // id; the activity comes from AppBridge, not from currentActivity.
        NativeAdParams.Builder builder = new NativeAdParams.Builder(adInfo.getPositionId());
        NativeAdListener listener = new AdLoadListener(this, adInfo);
        VivoNativeAd vivoNativeAd = new VivoNativeAd(AppBridge.getInstance().getCurrentActivity(), builder.build(), listener);
        vivoNativeAd.loadAd();
    }


    /**
     * 释放视频播放器
     */
    public void onDestroy() {
        // Releases the player but keeps the reference, unlike closeMsg, which also sets it to
        // null.
        if (tVideoView != null) {
            tVideoView.release();
            isQQVideo = false;
        }
    }

    /**
     * 暂停视频播放
     */
    public void onPause() {
        if (tVideoView != null) {
            LogUtil.debug(decrypt(new byte[]{}, 202), decrypt(new byte[]{}, 116));
            tVideoView.pause();
        }
    }

    /**
     * 恢复视频播放
     */
    public void onResume() {
        if (tVideoView != null) {
            LogUtil.debug(decrypt(new byte[]{}, 219), decode(new byte[]{}, 51) + isQQVideo);
            try {
                // When isQQVideo is false the player is paused and then started; when it is true
                // only start is called. Any Throwable is printed rather than thrown.
                if (!isQQVideo) { // 非 QQ 样式先暂停再播放
                    tVideoView.pause();
                }
                tVideoView.start();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }


}
