/*
 * Makes a span of text clickable and draws it underlined in the given color. On a click it opens
 * the stored URL in the current activity through SplashConfig.openUrl. When there is no current
 * activity, it schedules a RetryRunnable to try again half a second later.
 */
package app.remoteconfig;

import android.app.Activity;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import app.core.bridge.AppBridge;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import app.util2.HandlerUtil;
import app.util2.LogUtils;

public class LinkSpan extends ClickableSpan {
    public final String url;
    public final int color;

    public LinkSpan(SplashConfig configInstance, String url, int color) {
        this.url = url;
        this.color = color;
    }

    @Override
    public void onClick(@NonNull View widget) {
        Activity activity = AppBridge.getInstance().getCurrentActivity();
        // Builds a debug message from the URL and the current activity, which may still be null at
        // this point.
        String message = StringDecryptor.decode(new byte[]{}, 170) + url
                + StringDecoder.decode(new byte[]{}, 33) + activity;
        LogUtils.logDebugTraced(StringDecryptor.decode(new byte[]{}, 243), message);
        if (activity != null) {
            SplashConfig.openUrl(activity, url);
        } else {
            // 当前没有 Activity 时稍后重试
            HandlerUtil.postDelayed(new RetryRunnable(this), 500L);
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // Calls super first, so the color and underline set after it replace the defaults
        // ClickableSpan applies.
        super.updateDrawState(ds);
        // 设置文本颜色
        ds.setColor(color);
        // 设置下划线
        ds.setUnderlineText(true);
    }

}
