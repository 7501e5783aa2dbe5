/*
 * Turns a native ad's material into a displayed view and attaches it to a host or to the shared
 * AdManager. The constructor calls bindAd when the ad is ready, and bindAd picks one of three
 * sources in turn: the media view, a bitmap already held by adConfig, or an image fetched from
 * getImageUrl. A successful fetch stores the bitmap, sets loaded, draws it, registers the binder
 * through onAdStateChanged, and calls showAd. The media-view and stored-bitmap paths only set
 * loaded, so onAdLoaded, which returns until loaded is true, is what later registers and shows
 * them. The fields adConfig, adData, adBinder, loaded and views are shared with AdBaseView.
 */
package app.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ex.xmtg.bfxtg.vivo.R;

import java.util.List;

import ad.model.AdHost;
import ad.model.AdManager;
import ad.model.AdInfo;
import ad.core.AdSlot;
import app.sdk.ad.nativead.binder.NativeAdBinder;
import app.sdk.ad.nativead.NativeAdData;
import app.core.common.util.display.DensityUtil;
import image.loader.cache.ImageLoader;
import app.util2.LogUtils;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

/**
 * 原生广告的基类
 */
public abstract class NativeAdView extends AdBaseView {

    /**
     * Passes null attributes, so the view is built only from code and never from XML.
     */
    public NativeAdView(@NonNull Context context, NativeAdData lmsADResultData) {
        this(context, null, lmsADResultData);
    }

    public NativeAdView(@NonNull Context context, @Nullable AttributeSet attrs, NativeAdData nativeAdData) {
        this(context, attrs, 0, nativeAdData);
    }

    /**
     * super runs first so that adConfig and adData exist before isReady and bindAd read them.
     * bindAd gets a null host, so a successful image load ends in showAd attaching the view
     * through AdManager.
     */
    public NativeAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, NativeAdData nativeAdData) {
        super(context, attrs, defStyleAttr, nativeAdData);
        if (isReady()) {
            bindAd(null);
        }
    }

    /**
     * @return 获取可用的图片URL
     */
    public String getImageUrl() {
        // Returns the first non-empty entry of the image list and falls back to the icon URL. For
        // example, a list of "" and "b" gives "b", and a list of "" and "" gives the icon URL. The
        // result is null only when adConfig is null.
        if (adConfig != null) {
            // 获取所有的大图URL列表
            List<String> image_urls = adConfig.getImageList();
            // 获取到合适URL直接返回
            if (image_urls != null && image_urls.size() > 0) {
                for (String url : image_urls) {
                    // 大图URL即可
                    if (!TextUtils.isEmpty(url)) {
                        return url;
                    }
                }
            }
            return adConfig.getIconUrl();
        }
        return null;
    }

    /**
     * Without a bitmap the image view gets a solid background color instead, so it still takes up
     * its space.
     */
    public ImageView createImageView(Context context, Bitmap bitmap) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setTag(StringDecoder.decode(new byte[]{}, 142));
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 71)));
        }
        return imageView;
    }

    /**
     * Uses the view's own context, and the result arrives only through loadCallback.
     */
    public void loadImage(String imageUrl, ImageLoader.LoadCallback loadCallback) {
        ImageLoader.sharedInstance().loadImage(getContext(), imageUrl, loadCallback);
    }

    /**
     * 广告素材加载回调方法
     *
     * @param adHost 广告容器
     */
    @Override
    public void onAdLoaded(final AdHost adHost) {
        // loaded is set only by bindAd, so calls made before any material exists do nothing.
        if (!loaded) {
            return;
        }
        // 素材加载完成后，才开始触发展示
        if (adBinder != null) {
            onAdStateChanged(adBinder.build());
        }
        showAd(adHost, getAdId());
    }

    /**
     * 绑定点击下载类的广告
     *
     * @param downloadBtn 下载按钮
     */
    public void bindDownloadButton(final TextView downloadBtn) {
        // Replaces any earlier download listener on adConfig, which must not be null here. Each
        // callback checks downloadBtn for null before writing text, and downloadActive places the
        // percentage between two fixed strings.
        adConfig.setDownloadListener(new AdSlot.AdDownloadListener() {
            @Override
            public void downloadActive(int percent) {
                if (null != downloadBtn) {
                    downloadBtn.setText(StringDecryptor.decode(new byte[]{}, 125) + percent + StringDecryptor.decode(new byte[]{}, 81));
                }
            }

            @Override
            public void downloadFailed(int percent, String status) {
                // If the configured button text is empty, the button keeps the last progress text.
                if (null != downloadBtn && !TextUtils.isEmpty(adConfig.getButtonText())) {
                    downloadBtn.setText(adConfig.getButtonText());
                }
            }

            @Override
            public void downloadFinished() {
                if (null != downloadBtn) {
                    downloadBtn.setText(StringDecryptor.decode(new byte[]{}, 167));
                }
            }

            @Override
            public void appInstalled() {
                if (null != downloadBtn) {
                    downloadBtn.setText(StringDecryptor.decode(new byte[]{}, 120));
                }
            }
        });
    }


    /**
     * The order sets the priority: a media view wins over a stored bitmap, which wins over
     * fetching the image URL.
     */
    @Override
    public void bindAd(final AdHost adHost) {
        // 广告资源是一个视频
        View videoView = adConfig.getMediaView();
        if (videoView != null) {
            // An Android view can have only one parent, so the media view is detached before
            // addChildView adds it here.
            if (videoView.getParent() != null) {
                // 移除父控件
                ((ViewGroup) videoView.getParent()).removeView(videoView);
            }
            loaded = true;
            addChildView(videoView);
            return;
        }
        String image_url = getImageUrl();
        // 广告返回了Bitmap
        if (this.adConfig.getBigBitmap() != null) {
            // This path draws the bitmap but does not register or show the ad; onAdLoaded does
            // that once loaded is true.
            loaded = true;
            onBitmapLoaded(this.adConfig.getBigBitmap());
            return;
        }
        // With no URL, a status of -1 is sent as a REQUEST_FAILED event, and any other status is
        // reported as an error on adData.
        if (TextUtils.isEmpty(image_url)) {
            int status = adData.getStatus();
            if (status != -1) {
                adData.reportError(StringDecryptor.decode(new byte[]{}, 250), StringDecryptor.decode(new byte[]{}, 238), "", "");
            } else {
                AdInfo.reportEvent(adData.getString(StringDecoder.decode(new byte[]{}, 72)), AdInfo.AdRequestConstants.REQUEST_FAILED, adData.getDebugInfo());
            }
            return;
        }
        // 加载出图片，然后展示图片
        loadImage(image_url, new ImageLoader.LoadCallback() {
            @Override
            public void onSuccess(String url, Bitmap bitmap) {
                // A missing adData is only logged, while a null or recycled bitmap is reported as
                // an error. In each of these cases nothing is shown.
                AdInfo adInfo = adData;
                if (adInfo == null) {
                    LogUtils.logDebug(StringDecryptor.decode(new byte[]{}, 40), StringDecryptor.decode(new byte[]{}, 196));
                    return;
                }
                if (bitmap == null) {
                    adInfo.reportError(StringDecoder.decode(new byte[]{}, 109), StringDecryptor.decode(new byte[]{}, 254), "", "");
                    return;
                }
                if (bitmap.isRecycled()) {
                    adData.reportError(StringDecoder.decode(new byte[]{}, 203), StringDecryptor.decode(new byte[]{}, 243), "", "");
                    return;
                }
                //写入主图
                adConfig.setBigBitmap(bitmap);
                // The bitmap is stored before loaded is set, so a later bindAd takes the
                // stored-bitmap path instead of loading the image again.
                loaded = true;
                //显示图片
                onBitmapLoaded(bitmap);
                // 触发绑定事件
                if (adBinder != null) {
                    // Registration runs after onBitmapLoaded and before showAd, so the binder sees
                    // the drawn view before it is attached.
                    onAdStateChanged(adBinder.build());
                }
                // 开始展示广告
                showAd(adHost, getAdId());
            }

            @Override
            public void onFailure(String imageUrl, String errorInfo) {
                AdInfo adInfo = adData;
                if (adInfo == null) {
                    LogUtils.logDebug(StringDecryptor.decode(new byte[]{}, 161), StringDecoder.decode(new byte[]{}, 18));
                    return;
                }
                // Uses the same status split as the no-URL branch in bindAd.
                int reportStatus = adInfo.getStatus();
                if (reportStatus != -1) {
                    adData.reportError(StringDecryptor.decode(new byte[]{}, 159), errorInfo, "", "");
                } else {
                    AdInfo.reportEvent(adData.getString(StringDecoder.decode(new byte[]{}, 215)), AdInfo.AdRequestConstants.REQUEST_FAILED, adData.getDebugInfo());
                }
            }
        });
    }

    /**
     * Adds an optional source label and then a logo, 15dp high, to the given layout.
     */
    public void addAdLogo(LinearLayout layout) {
        //==显示广告来源==//
        if (adConfig == null) {
            return;
        }
        if (!TextUtils.isEmpty(adConfig.getAdSource())) {
            TextView source = new TextView(getContext());
            source.setId(R.id.tv_source);
            source.setBackgroundColor(Color.parseColor(StringDecryptor.decode(new byte[]{}, 254)));
            source.setText(adConfig.getAdSource());
            source.setPadding(DensityUtil.dp2px(getContext(), 5), 0, DensityUtil.dp2px(getContext(), 5), 0);
            source.setGravity(Gravity.CENTER);
            source.setTextColor(Color.WHITE);
            source.setTextSize(10);
            source.setText(adConfig.getAdSource());
            layout.addView(source, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        //==显示广告logo==//
        // Logo高度
        int AD_LOG_HEIGHT = DensityUtil.dp2px(getContext(), 15);
        ImageView adLOG = new ImageView(getContext());
        // logo宽度
        int AD_LOG_WIDTH;
        // 广告logo不为空，使用广告logo
        if (adConfig.getAdLogo() != null) {
            // 按logo宽高比计算宽度
            AD_LOG_WIDTH = adConfig.getAdLogo().getWidth() * AD_LOG_HEIGHT / adConfig.getAdLogo().getHeight();
            // 设置logo图片
            adLOG.setImageBitmap(adConfig.getAdLogo());
        } else {
            // 使用默认logo
            AD_LOG_WIDTH = DensityUtil.dp2px(getContext(), 30);
            // The default logo has a fixed width of 30dp and is not scaled. A supplied logo
            // instead keeps its aspect ratio. For example, a 120x40 bitmap with a 45px height
            // (15dp at density 3) gets a width of 120*45/40 = 135px, using integer division.
            adLOG.setImageResource(R.drawable.r3w);
        }
        // logo初始化
        adLOG.setId(R.id.rf_);
        // logo大小
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AD_LOG_WIDTH, DensityUtil.dp2px(getContext(), 15));
        // The 10dp left margin keeps the logo apart from the source label or from the layout's
        // edge.
        params.leftMargin = DensityUtil.dp2px(getContext(), 10);
        layout.addView(adLOG, params);
    }

    /**
     * Only a negative stored value falls back to 1000, so zero and positive values are returned
     * unchanged.
     */
    public int getTimeout(AdInfo adInfo) {
        int timeout = adInfo.getInt(StringDecoder.decode(new byte[]{}, 48));
        if (timeout < 0) {
            return 1000;
        } else {
            return timeout;
        }
    }

    /**
     * 广告的展示入口
     *
     * @param adHost 父容器
     * @param adId   占位ID
     */
    @Override
    public void showAd(AdHost adHost, String adId) {
        // 触发广告请求
        boolean needLoad = false;
        // adData is cleared and its state reset before its status is read. A status of -1 reports
        // SHOW_FAILED and starts no request. Any other status starts a request only when none of
        // the four stored fields equals its fixed value, ignoring case.
        if (adData != null) {
            adData.clear();
            //初始化
            adData.resetState();
            int status = adData.getStatus();
            if (status != -1) {
                if (!StringDecoder.decode(new byte[]{}, 31).equalsIgnoreCase(adData.getString(StringDecoder.decode(new byte[]{}, 152)))
                        && !StringDecoder.decode(new byte[]{}, 9).equalsIgnoreCase(adData.getString(StringDecoder.decode(new byte[]{}, 73)))
                        && !StringDecryptor.decode(new byte[]{}, 179).equalsIgnoreCase(adData.getString(StringDecoder.decode(new byte[]{}, 13)))
                        && !StringDecryptor.decode(new byte[]{}, 36).equalsIgnoreCase(adData.getString(StringDecryptor.decode(new byte[]{}, 100)))) {
                    // 只有满足条件才会发起广告请求
                    needLoad = true;
                }
            } else {
                AdInfo.reportEvent(adData.getString(StringDecoder.decode(new byte[]{}, 62)), AdInfo.AdRequestConstants.SHOW_FAILED, adData.getDebugInfo());
            }
            if (needLoad) {
                adData.startRequest();
            }
        }
        // The view is attached even when adData is null. An exception while attaching is logged
        // and not rethrown, so showAd does not fail because of this step.
        try {
            if (adHost != null) {
                adHost.addADView(this, adId);
            } else {
                AdManager adManager = AdManager.getInstance();
                adManager.addAdView(this, adId);
            }
        } catch (Exception e) {
            LogUtils.logDebugWithThrowable(StringDecoder.decode(new byte[]{}, 200), StringDecryptor.decode(new byte[]{}, 248), e);
        }
    }

    /**
     * @param bind 绑定对象
     */
    @Override
    public void onAdStateChanged(NativeAdBinder bind) {
        // Registration is tried twice, first with the binder and its layout params cast to
        // FrameLayout.LayoutParams, then with the ad view itself as the parent ViewGroup. Each
        // attempt has its own try block, so an exception in the first, such as from the cast,
        // still lets the second run.
        try {
            adConfig.registerView(bind, views, (FrameLayout.LayoutParams) bind.getAdView().getLayoutParams());
        } catch (Exception e) {
            LogUtils.logDebugWithThrowable(StringDecryptor.decode(new byte[]{}, 214), StringDecryptor.decode(new byte[]{}, 159), e);
        }
        // 再以广告视图作为父布局注册
        try {
            adConfig.registerView((ViewGroup) bind.getAdView(), views, bind.getAdView().getLayoutParams());
        } catch (Exception e) {
            LogUtils.logDebugWithThrowable(StringDecryptor.decode(new byte[]{}, 143), StringDecoder.decode(new byte[]{}, 211), e);
        }
    }
}
