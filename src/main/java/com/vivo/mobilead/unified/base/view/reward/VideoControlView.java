/*
 * One overlay acts as the countdown, the tip line, the mute and close buttons, and the end card.
 * Button presses and the back key go to the VideoControlCallback set in bindAdData; the exit
 * dialog's OK goes to the retain listener instead. init and initControls must run before the
 * setters and hiders that reach their views without null checks. showEndCard builds the card
 * lazily, only once, and after it runs updateCountdown changes nothing.
 */
package com.vivo.mobilead.unified.base.view.reward;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.cache2.ImageCache;
import com.vivo.mobilead.model.AdRequest;
import com.vivo.mobilead.model.ApiEndpoints;
import com.vivo.mobilead.unified.base.callback.InteractiveRetainClickListener;
import com.vivo.mobilead.unified.base.callback.VideoControlCallback;
import com.vivo.mobilead.util.DisplayUtils;

/**
 * 激励视频控制层：倒计时、提示、静音、关闭按钮（奖励达成或请求关闭后出现；返回键即请求关闭），
 * 以及奖励达成后的终版卡片（图标、标题、描述，点击即广告点击）。
 */
public class VideoControlView extends RelativeLayout {
    private TextView countdownView;
    private TextView tipView;
    private ImageView muteView;
    private ImageView closeView;
    private LinearLayout endCardView;
    private AdItem adItem;
    private VideoControlCallback callback;
    private InteractiveRetainClickListener retainClickListener;
    private DialogInterface.OnShowListener retainShowListener;
    private String codeId;
    private String reportCode;
    private long dspLongKey;
    /**
     * 1 when the ad's icon bitmap was in the image cache at bind time, else 0.
     */
    private int iconStatus;
    private boolean muted;
    /**
     * Set by showEndCard; after that, updateCountdown does nothing.
     */
    private boolean countdownFinished;

    public VideoControlView(Context context) {
        super(context);
    }

    /** 倒计时与提示 */
    public void init(Context context) {
        int margin = DisplayUtils.dpToPxTyped(context, 16);
        countdownView = new TextView(context);
        countdownView.setVisibility(View.GONE);
        // Focusable in touch mode lets requestFocus in onAttachedToWindow succeed, so back key
        // events reach this view.
        setFocusableInTouchMode(true);
        RelativeLayout.LayoutParams countdownParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        countdownParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        countdownParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        countdownParams.setMargins(margin, margin, margin, margin);
        addView(countdownView, countdownParams);
        tipView = new TextView(context);
        RelativeLayout.LayoutParams tipParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tipParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tipParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tipParams.bottomMargin = margin;
        addView(tipView, tipParams);
    }

    /** 静音与关闭按钮 */
    public void initControls(Context context, int style) {
        int size = DisplayUtils.dpToPxTyped(context, 32);
        int margin = DisplayUtils.dpToPxTyped(context, 16);
        closeView = new ImageView(context);
        closeView.setId(View.generateViewId());
        closeView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        closeView.setVisibility(View.GONE);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCloseClick();
                }
            }
        });
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(size, size);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeParams.setMargins(margin, margin, margin, margin);
        addView(closeView, closeParams);
        muteView = new ImageView(context);
        muteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is flipped here before the callback, so the callback must not flip the
                // UI a second time.
                setMuteUi(!muted);
                if (callback != null) {
                    callback.onMuteClick();
                }
            }
        });
        RelativeLayout.LayoutParams muteParams = new RelativeLayout.LayoutParams(size, size);
        muteParams.addRule(RelativeLayout.LEFT_OF, closeView.getId());
        muteParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        muteParams.topMargin = margin;
        addView(muteView, muteParams);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        requestFocus();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    /** 返回键：请求关闭 */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyUp(keyCode, event);
        }
        if (callback != null) {
            callback.onCloseRequest();
        }
        return true;
    }

    /**
     * Before initControls, only the flag is stored; the icon picks up the state when it exists.
     */
    public void setMuteUi(boolean muted) {
        this.muted = muted;
        if (muteView != null) {
            muteView.setImageResource(muted ? android.R.drawable.ic_lock_silent_mode
                    : android.R.drawable.ic_lock_silent_mode_off);
        }
    }

    /**
     * iconStatus is decided here from the cache, and onReady is called at once.
     */
    public void bindAdData(AdItem adItem, VideoControlCallback callback) {
        this.adItem = adItem;
        this.callback = callback;
        Bitmap icon = adItem == null ? null : ImageCache.getInstance().getBitmap(adItem.getIconUrl());
        iconStatus = icon == null ? 0 : 1;
        if (callback != null) {
            callback.onReady();
        }
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public void setReportCode(String reportCode) {
        this.reportCode = reportCode;
    }

    public void setDSPLongKey(long dspLongKey) {
        this.dspLongKey = dspLongKey;
    }

    public void setTip(String tip) {
        if (tipView != null) {
            tipView.setText(tip);
        }
    }

    /** 1：广告图标已缓存并显示在终版卡片上 */
    public int getIconStatus() {
        return iconStatus;
    }

    /** 倒计时：剩余秒数 */
    public void updateCountdown(int requiredSeconds, int elapsedSeconds) {
        if (countdownView != null && !countdownFinished) {
            countdownView.setText(String.valueOf(Math.max(requiredSeconds - elapsedSeconds, 0)));
            countdownView.setVisibility(View.VISIBLE);
        }
    }

    public boolean isCountdownFinished() {
        return countdownFinished;
    }

    public void hideControls() {
        if (countdownView != null) {
            countdownView.setVisibility(View.GONE);
        }
        if (tipView != null) {
            tipView.setVisibility(View.GONE);
        }
        if (muteView != null) {
            muteView.setVisibility(View.GONE);
        }
    }

    public void showCloseButton() {
        if (closeView != null) {
            closeView.setVisibility(View.VISIBLE);
        }
    }

    /** 奖励达成：倒计时结束，显示终版卡片与关闭按钮 */
    public void showEndCard() {
        countdownFinished = true;
        if (countdownView != null) {
            countdownView.setVisibility(View.GONE);
        }
        showCloseButton();
        if (endCardView != null || adItem == null) {
            return;
        }
        Context context = getContext();
        endCardView = new LinearLayout(context);
        endCardView.setOrientation(LinearLayout.VERTICAL);
        endCardView.setGravity(Gravity.CENTER_HORIZONTAL);
        Bitmap icon = ImageCache.getInstance().getBitmap(adItem.getIconUrl());
        if (icon != null) {
            ImageView iconView = new ImageView(context);
            iconView.setImageBitmap(icon);
            int size = DisplayUtils.dpToPxTyped(context, 64);
            endCardView.addView(iconView, new LinearLayout.LayoutParams(size, size));
        }
        TextView title = new TextView(context);
        title.setText(adItem.getTitle());
        endCardView.addView(title);
        TextView desc = new TextView(context);
        desc.setText(adItem.getDescription());
        endCardView.addView(desc);
        endCardView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onAdClick(new AdRequest().setCodeId(codeId).setButtonClick(true)
                            .setClickSource(ApiEndpoints.ClickSource.VIEW));
                }
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(endCardView, params);
    }

    /** 隐藏倒计时 */
    public void hideProgress() {
        countdownView.setVisibility(View.GONE);
    }

    /** 隐藏引导提示 */
    public void hide() {
        tipView.setVisibility(View.GONE);
    }

    /** 未得奖励时请求退出：挽留弹窗，确定即直接关闭（504，不发奖励），取消则继续播放 */
    public void showExitDialog() {
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (retainClickListener != null) {
                            retainClickListener.onRetainClick(new AdRequest().setCodeId(codeId), 504);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onResumePlay();
                        }
                    }
                }).create();
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (callback != null) {
                    callback.onResumePlay();
                }
            }
        });
        dialog.setOnShowListener(retainShowListener);
        dialog.show();
    }

    /**
     * The setters from here down need initControls to have run first.
     */
    public void setCloseClickable(boolean clickable) {
        closeView.setClickable(clickable);
    }

    public void setMuteClickable(boolean clickable) {
        muteView.setClickable(clickable);
    }

    /** 静音按钮的可见性 */
    public void setMute(int visibility) {
        muteView.setVisibility(visibility);
    }

    /** 广告来源标记，显示在提示处 */
    public void showSourceTag(String tag) {
        tipView.setText(tag);
        tipView.setVisibility(View.VISIBLE);
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse.
     */
    public void setCloseTextColor(String color) {
        closeView.setColorFilter(Color.parseColor(color));
    }

    /** 关闭按钮距顶部的距离 */
    public void updateOffset(Context context, int offset) {
        ((RelativeLayout.LayoutParams) closeView.getLayoutParams()).topMargin = offset;
        closeView.requestLayout();
    }

    public void setRewardCloseBg(Drawable background) {
        closeView.setBackground(background);
    }

    public void setInteractiveRetainClickListener(InteractiveRetainClickListener listener) {
        this.retainClickListener = listener;
    }

    public void setRetainReportShowListener(DialogInterface.OnShowListener listener) {
        this.retainShowListener = listener;
    }
}
