/*
 * Abstract RelativeLayout base for ad video players. Subclasses must supply reset, callback
 * registration, touch-interception control, the current position and the duration; every other
 * method here is a no-op or returns 0 or null until it is overridden. All four constructors lead
 * to the four-argument one, which calls initViews during construction, before the subclass's field
 * initializers and constructor body run. initProgressBar builds a hidden, centred spinner that
 * subclasses show or hide.
 */
package com.vivo.mobilead.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdItem;

import java.util.List;

/**
 * Description:播放器的 view
 */
public abstract class BaseVideoView extends RelativeLayout {

    /**
     * Stays null until initProgressBar runs, so subclasses that touch it must call initProgressBar
     * first, typically from initViews.
     */
    public ProgressBar progressBar;

    public abstract void reset();

    /**
     * 设置播放事件的 Callback
     */
    public abstract void setMediaCallback(VideoEventListener mediaCallback);

    /**
     * 控制 view 的点击事件是否被拦截
     */
    public abstract void setOnTouchListenerIntercept(boolean canMove);

    public BaseVideoView(Context context) {
        this(context, null);
    }

    public BaseVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The four-argument RelativeLayout constructor exists only from API level 21, so every
     * construction path needs at least that level.
     */
    public BaseVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Runs from the superclass constructor: an override may set subclass fields that have no
        // initializer, but any field with an initializer is assigned afterwards and would
        // overwrite what initViews stored.
        initViews();
    }

    public void initViews() {

    }

    public void bindAd(AdItem adItem) {

    }

    public void initProgressBar() {
        progressBar = new ProgressBar(getContext());
        // Wrap-content size centred with CENTER_IN_PARENT, so the spinner sits in the middle
        // whatever the player's size.
        LayoutParams progressBarLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        progressBarLayoutParams.addRule(CENTER_IN_PARENT);
        progressBar.setLayoutParams(progressBarLayoutParams);
        progressBar.setVisibility(GONE);
        // Added as the newest child, so it draws above views that were added before it.
        addView(progressBar);
    }

    /**
     * 暂停
     */
    public void pause() {

    }

    /**
     * 恢复
     */
    public void resume() {

    }

    public void onPrepared() {

    }

    /**
     * 释放
     */
    public void onRelease() {

    }

    /**
     * 获取当前位置
     */
    public abstract int getCurrentPosition();

    /**
     * 获取最大时长
     */
    public abstract int getDuration();

    public int getLastCurrentPosition() {
        return 0;
    }

    public long getStartPlayDuration() {
        return 0L;
    }

    public void setStartPlayDuration(long startPlayDuration) {

    }

    public void reportEvent(String url, String position, String extra) {

    }

    public void reportEventWithFlag(String url, String position, String extra, boolean click) {

    }

    public void setMute(boolean isMute) {

    }

    public void setNeedLooper(boolean needLooper) {

    }

    /**
     * 是否启用播放卡顿上报
     */
    public void setEnableStuckSwitch(boolean enableStuckSwitch) {

    }

    public void setNeedToResume(boolean isNeedToResume) {

    }

    /**
     * Returns null rather than an empty list, so callers must check for null when a subclass does
     * not override this.
     */
    public List<Long> getStuckList() {
        return null;
    }

}
