/*
 * Static helpers for ad views: view ids, rounded backgrounds, visibility and on-screen bounds, a
 * landing web view, removal of a tagged child, and URL reporting. The reporting helpers pass their
 * work to ThreadUtils2's pool, which submits a UrlCheckTask and waits for it with a time limit, so
 * the calling thread does not wait. Listener callbacks from reportWithCallback and TimeoutTask are
 * posted through HandlerHolder and are not invoked on the pool thread. reportUrl skips the check
 * entirely and gives the URL to ImageLoader when the item has caching enabled.
 */
package com.vivo.mobilead.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdText;
import com.vivo.ad.model.LandingInfo;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.request.LoadListener;
import com.vivo.mobilead.request.UrlCheckTask;
import com.vivo.mobilead.unified.base.callback.LightComponentsListener;
import com.vivo.mobilead.unified.base.view.overlay.LandingWebView;
import com.vivo.mobilead.util.imageload.ImageLoader;
import com.vivo.mobilead.util.threading.SafeRunnable;
import com.vivo.mobilead.util.threading.ThreadUtils2;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class ViewUtils {

    /**
     * Fallback id counter for API 17 and lower; it starts at 1 and stays within 1..0x00FFFFFF.
     */
    private static final AtomicInteger nextId = new AtomicInteger(1);

    public static int generateId() {
        // Above API 17 the framework's own generator is used and nextId stays unused.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return View.generateViewId();
        } else {
            int result, newValue;
            // The compare-and-set loop retries if another thread advanced the counter first, so
            // two callers never receive the same value. For example, with nextId at 0x00FFFFFF,
            // the call returns 0x00FFFFFF and stores 1, because ids above 0x00FFFFFF are reserved
            // for aapt-generated resources.
            do {
                result = nextId.get();
                newValue = result + 1;
                if (newValue > 0x00FFFFFF) {
                    newValue = 1;
                }
            } while (!nextId.compareAndSet(result, newValue));
            return result;
        }
    }

    public static Drawable createRoundedBackground(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(DisplayUtils.dpToPx(context, 12.0F));
        // Color.parseColor throws IllegalArgumentException if the decoded string is not a color it
        // can parse.
        drawable.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 104)));
        return drawable;
    }

    /**
     * 上报所有链接
     */
    public static void reportTrackingUrls(AdItem adItem) {
        // adItem must be non-null. Up to five links are reported in this order: description,
        // end-card link, app-info link, shake-info version text, deeplink. Empty or absent values
        // are skipped, and each URL goes through reportUrl separately.
        if (!TextUtils.isEmpty(adItem.getDescription())) {
            reportUrl(adItem.getDescription(), adItem);
        }
        AdText endCard = adItem.getEndCard();
        if (null != endCard && !TextUtils.isEmpty(endCard.getLink())) {
            reportUrl(endCard.getLink(), adItem);
        }
        AdText appInfo = adItem.getAppInfo();
        if (null != appInfo && !TextUtils.isEmpty(appInfo.getLink())) {
            reportUrl(appInfo.getLink(), adItem);
        }
        LandingInfo shakeInfo = adItem.getShakeInfo();
        if (null != shakeInfo && !TextUtils.isEmpty(shakeInfo.getVersionDesc())) {
            reportUrl(shakeInfo.getVersionDesc(), adItem);
        }
        if (!TextUtils.isEmpty(adItem.getDeeplink())) {
            reportUrl(adItem.getDeeplink(), adItem);
        }
    }

    public static boolean checkVisibility(View view, int minVisibleRatio) {
        if (view == null) {
            return true; // 默认可见
        }

        // A detached or hidden view counts as not visible, while a null view counts as visible.
        if (!view.isAttachedToWindow() || !view.isShown()) {
            return false;
        }

        Rect viewRect = new Rect();
        // getLocalVisibleRect returns false when no part of the view is visible on screen.
        if (!view.getLocalVisibleRect(viewRect)) {
            return false;
        }
        int visibleWidth = viewRect.width();
        int visibleHeight = viewRect.height();
        int totalWidth = view.getMeasuredWidth();
        int totalHeight = view.getMeasuredHeight();

        // Both axes must reach the threshold and are compared against the measured size. Example:
        // a 300x200 view showing 300x100 gives 100 and 50, so minVisibleRatio 50 passes and 60
        // fails.
        int percentWidth = Math.round(visibleWidth / (float) totalWidth * 100);
        int percentHeight = Math.round(visibleHeight / (float) totalHeight * 100);

        return percentWidth >= minVisibleRatio && percentHeight >= minVisibleRatio;
    }

    public static int getVisiblePercent(View view) {
        // Unlike checkVisibility, a null view gives 0 here.
        if (view == null || !view.isAttachedToWindow() || !view.isShown()) return 0;

        Rect rect = new Rect();
        if (!view.getLocalVisibleRect(rect)) return 0;

        int visibleWidth = rect.width();
        int visibleHeight = rect.height();
        float viewWidth = view.getWidth();
        float viewHeight = view.getHeight();

        // The zero-size guard keeps the divisions below from producing infinity or NaN.
        if (viewWidth == 0 || viewHeight == 0) return 0;

        int percentW = Math.round((visibleWidth / viewWidth) * 100);
        int percentH = Math.round((visibleHeight / viewHeight) * 100);

        // Example: 200x100 visible out of a 400x100 view gives 50 and 100, so the result is 50.
        return Math.min(percentW, percentH); // 取较小的值衡量
    }

    /**
     * [left, top, right, bottom]
     * 对应关系如下
     * ---------------
     * |(l,t)---(r,t)|
     * |  |      |   |
     * |  |      |   |
     * |(l,b)---(r,b)|
     * ---------------
     */
    public static int[] getGlobalBounds(View view) {
        int[] bounds = new int[4];
        Rect rect = new Rect();
        if (view == null) {
            // -999 in all four slots marks a null view, so callers can tell it apart from real
            // window coordinates.
            bounds[0] = -999;
            bounds[1] = -999;
            bounds[2] = -999;
            bounds[3] = -999;
            return bounds;
        }
        // The boolean result is ignored, and the rect is copied as it stands in window-relative
        // coordinates.
        view.getGlobalVisibleRect(rect);
        bounds[0] = rect.left;
        bounds[1] = rect.top;
        bounds[2] = rect.right;
        bounds[3] = rect.bottom;
        return bounds;
    }

    public static Drawable createWhiteBackground(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(DisplayUtils.dpToPx(context, 16.0F));
        drawable.setColor(Color.WHITE);
        return drawable;
    }

    /**
     * 上报主要链接
     */
    public static void reportPrimaryUrl(AdItem adItem) {
        // Reports only the end-card link, the second of the links that reportTrackingUrls covers.
        AdText endCard = adItem.getEndCard();
        if (null != endCard && !TextUtils.isEmpty(endCard.getLink())) {
            reportUrl(endCard.getLink(), adItem);
        }
    }

    private static void reportUrl(final String url, final AdItem adItem) {
        // With caching enabled the URL goes to ImageLoader and no check is run; otherwise a pool
        // thread submits the check and waits up to 800 ms for it.
        if (adItem.isCacheEnabled()) {
            // 预加载上报
            ImageLoader.getInstance().load(url);
        } else {
            ThreadUtils2.executeInPool(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    final Future<Integer> task = ThreadUtils2.submitTask(new UrlCheckTask(
                            StringDecryptor.decrypt(new byte[]{}, 235),
                            url, null));
                    try {
                        Integer integer = task.get(800L, TimeUnit.MILLISECONDS);
                        LogUtil.debug(StringDecoder.decode(new byte[]{}, 77), StringDecoder.decode(new byte[]{}, 130) + integer);
                        // Unboxing a null result throws inside the try and ends up in the catch
                        // logging. A timeout, interruption or failure is logged the same way and
                        // not reported further.
                        if (integer == 0) {
                            LogUtil.debug(StringDecryptor.decrypt(new byte[]{}, 168), StringDecoder.decode(new byte[]{}, 29));
                        } else {
                            LogUtil.debug(StringDecryptor.decrypt(new byte[]{}, 56), StringDecoder.decode(new byte[]{}, 174));
                        }
                    } catch (Exception e) {
                        LogUtil.debug(StringDecoder.decode(new byte[]{}, 185), StringDecryptor.decrypt(new byte[]{}, 29));
                    }
                }
            });
        }
    }

    public static void reportWithTimeout(AdItem adItem, String url, long timeout, LoadListener listener) {
        // An empty url or a null listener returns silently with no callback; this guard is the
        // only null check TimeoutTask's listener gets.
        if (TextUtils.isEmpty(url) || listener == null) {
            return;
        } else {
            ThreadUtils2.executeInPool(new TimeoutTask(adItem, url, listener, timeout));
        }
    }

    public static void reportWithCallback(final AdItem item, final LoadListener listener) {
        // Failure is posted only when a listener exists; a null listener makes the whole call a
        // no-op.
        if (item == null || TextUtils.isEmpty(item.getDeeplink())) {
            // 没有广告，没有目标链接
            if (listener != null) {
                HandlerHolder.getInstance().post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        listener.onLoadFailed(new AdError(402122,
                                StringDecryptor.decrypt(new byte[]{}, 86),
                                null, null));
                    }
                });
            }
        } else {
            ThreadUtils2.executeInPool(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    final Future<Integer> task = ThreadUtils2.submitTask(new UrlCheckTask(
                            item.getUrl(), item.getDeeplink(), null));
                    try {
                        Integer resultCode = task.get(800L, TimeUnit.MILLISECONDS);
                        LogUtil.debug(StringDecryptor.decrypt(new byte[]{}, 0), StringDecryptor.decrypt(new byte[]{}, 198) + resultCode);
                        if (listener != null) {
                            // A result code of 0 is treated as success; any other code posts
                            // failure 402122 carrying the ad logo, the sequence and the item url
                            // as ADID.
                            if (resultCode == 0) {
                                HandlerHolder.getInstance().post(new SafeRunnable() {
                                    @Override
                                    public void safelyRun() {
                                        listener.onLoadSuccess();
                                    }
                                });
                            } else {
                                HandlerHolder.getInstance().post(new SafeRunnable() {
                                    @Override
                                    public void safelyRun() {
                                        AdError adError = new AdError(402122,
                                                StringDecoder.decode(new byte[]{}, 235),
                                                item.getAdLogo(), null, item.getSequence());
                                        adError.setADID(item.getUrl());
                                        listener.onLoadFailed(adError);
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        if (listener != null) {
                            // A timeout or any other exception, including unboxing a null result,
                            // leads here. The error is built on the pool thread before posting, so
                            // the posted runnable needs only the final adError.
                            final AdError adError = new AdError(402122,
                                    StringDecoder.decode(new byte[]{}, 72),
                                    item.getAdLogo(), null, item.getSequence());
                            adError.setADID(item.getUrl());
                            HandlerHolder.getInstance().post(new SafeRunnable() {
                                @Override
                                public void safelyRun() {
                                    listener.onLoadFailed(adError);
                                }
                            });
                        } else {
                            // Without a listener the failure is only logged.
                            LogUtil.error(StringDecryptor.decrypt(new byte[]{}, 120), StringDecoder.decode(new byte[]{}, 150) + e.getMessage());
                        }
                    }
                }
            });
        }
    }

    /**
     * 创建Webview
     */
    @SuppressLint("JavascriptInterface")
    public static CommonWebView createWebView(Context context, AdItem item, String url, String posId, LightComponentsListener listener) {
        LandingWebView webView = new LandingWebView(context);
        // The ad and position id are passed to the view before the URL starts loading.
        webView.loadAd(item, posId);
        webView.loadUrl(url);
        webView.setLightComponentsListener(listener);
        return webView;
    }

    /**
     * 根据tag删除view
     */
    public static void removeTaggedView(ViewGroup root) {
        if (root != null) {
            // Only the first view that findViewWithTag returns is removed; a null root or no match
            // leaves the tree untouched.
            View view = root.findViewWithTag(StringDecryptor.decrypt(new byte[]{}, 1));
            if (view != null) {
                root.removeView(view);
            }
        }
    }
}
