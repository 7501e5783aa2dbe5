/*
 * Plays a reward video and then shows an end card. bindData reads the ad's config, builds the
 * player and one VideoControlView overlay, and starts preloading. After the player reports start,
 * a main-thread handler ticks once a second. Each tick feeds the playback position to the
 * countdown and, when a reward time is set, to the reward check. The reward is granted once,
 * through reaching that time, an ad click in that mode, or video completion. Clicks go through
 * clickCallback into onAdClick, which opens the ad, reports it and notifies the listener.
 * pauseLocked keeps resume calls from restarting a pause held by the user or the detail dialog.
 */
package com.vivo.mobilead.unified.base.view.reward;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.view.AdDetailDialog.DetailDialogListener;
import com.vivo.mobilead.model.AdRequest;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.parser.AdErrorCodes.SdkVersion;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.callback.InteractiveRetainClickListener;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.callback.VideoControlCallback;
import com.vivo.mobilead.unified.base.view.clickable.AdClickRelativeView;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.util.AdCheckUtil;
import com.vivo.mobilead.util.AdClickHandler;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.util.TimerUtil;
import com.vivo.mobilead.util.threading.SafeRunnable;

import app.video.player.core.view.AdListener;
import app.video.player.core.view.VideoPlayerView;
import app.video.player.model.error.AdErrorInfo;

/**
 * 激励视频（终版页）基类：播放广告视频（AdItem.getVideoConfig），每秒更新播放时长；
 * 奖励方式 rewardMode：1 播放到配置的奖励时长（AdConfig.getLifeTime，秒）即发奖励，0（无时长）播放完成才发；
 * 播放结束显示终版页（onShow）。控制层 VideoControlView 兼作关闭按钮（closeView）与引导提示（guideView）。
 */
public abstract class AbstractEndCardView extends RewardBaseView {
    /**
     * Generated once, when the class loads, and shared by every instance.
     */
    public static final int CARD_VIEW_ID = View.generateViewId();

    /** 终版页点击：按钮或卡片背景 */
    public interface ClickCallback {
        void onButtonClick(AdRequest adRequest, int type);

        void onBackgroundClick(AdRequest adRequest, int type);
    }

    /**
     * bindData sets adItem and adModel to the same object.
     */
    protected AdItem adItem;
    protected AdItem adModel;
    protected BackUrlInfo backUrlInfo;
    /**
     * sourceTag and sourceAppend both get the trace id given to bindData; sourceTag is the code id
     * used in reports and click requests.
     */
    protected String sourceTag;
    protected String sourceAppend;
    /**
     * Receives bindData's fourth argument, which bindAdData fills with skipType.
     */
    protected int adScene;
    protected int clickScene = 1;
    /**
     * Result of the last AdClickHandler.handleAdClick; handleClick puts it into the click report
     * as the result code.
     */
    protected int clickResult;
    /**
     * 1 when the config gives a positive life time, so the reward comes at that time; 0 when the
     * reward waits for completion.
     */
    protected int rewardMode;
    /**
     * Seconds of play needed for the reward in mode 1.
     */
    protected int rewardTime;
    protected boolean isMute;
    /**
     * Set by onVideoReady; decides whether onStart preloads or resumes.
     */
    protected boolean videoPrepared;
    protected boolean isPlaying;
    protected boolean playCompleted;
    protected boolean rewarded;
    /**
     * True while the user's pause button or the detail dialog holds the pause; onResume does
     * nothing while it is set.
     */
    protected boolean pauseLocked;
    /**
     * True when the ad has no guide info, or the guide's video url is empty.
     */
    protected boolean endCardDisabled;
    protected boolean bgClickEnabled;
    /**
     * Key of a TimerUtil task: cancelled on release and close, resumed on each click.
     */
    protected long adControl;

    protected RelativeLayout contentLayout;
    protected VideoPlayerView videoPlayer;
    protected VideoControlView controlBar;
    /**
     * After initLayout, closeView and guideView both refer to controlBar.
     */
    protected VideoControlView closeView;
    protected VideoControlView guideView;
    protected AdCardView adCardView;
    protected View actionView;
    // 其他终版样式的视图，此处不创建
    protected View overlayView;
    protected View bottomView;
    protected View detailView;
    protected View cardView;
    protected View extraView;

    protected MediaListener mediaListener;
    protected UnifiedVivoRewardVideoAdListener rewardVideoAdListener;
    /**
     * Keeps the show callback and show report to the first start, so later resumes and replays do
     * not repeat them.
     */
    private boolean shown;
    /**
     * Non-null only while the one-second tick chain is scheduled.
     */
    private Handler timer;

    public AbstractEndCardView(Context context) {
        this(context, null, 0);
    }

    public AbstractEndCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initViews() {
        contentLayout = new RelativeLayout(getContext());
        // The video goes into contentLayout; the control bar is added to this view afterwards, so
        // it is drawn above it.
        addView(contentLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void bindAdData(AdItem adModel, BackUrlInfo info, String sourceAppend, int skipType, int skipTime) {
        AdConfig config = adModel.getAdParams();
        bindData(adModel, info, sourceAppend, skipType, config != null && config.isMuted() ? 1 : 0);
    }

    /**
     * Fields must be set before initLayout, which reads adItem, isMute and sourceTag. onStart then
     * preloads, because videoPrepared is still false. When the config is null, rewardTime keeps
     * its earlier value, which is 0 on a first bind.
     */
    public void bindData(AdItem adModel, BackUrlInfo backUrlInfo, String traceId, int source, int mute) {
        this.adItem = adModel;
        this.adModel = adModel;
        this.backUrlInfo = backUrlInfo;
        this.sourceTag = traceId;
        this.sourceAppend = traceId;
        this.adScene = source;
        this.isMute = mute == 1;
        AdConfig config = adModel.getAdParams();
        if (config != null) {
            rewardTime = config.getLifeTime();
            bgClickEnabled = config.isClickEnabled();
        }
        // For example, life time 15 gives mode 1 with a reward at 15 s; life time 0 gives mode 0,
        // and the reward comes only at completion.
        rewardMode = rewardTime > 0 ? 1 : 0;
        endCardDisabled = adModel.getGuideInfo() == null || TextUtils.isEmpty(adModel.getGuideInfo().getVideoUrl());
        // initLayout creates videoPlayer, so it has to run before onStart.
        initLayout();
        onStart();
    }

    /** 视频与控制层，再按屏幕方向放终版卡片：横屏在右侧，竖屏在底部（应用广告用高卡片） */
    public void initLayout() {
        // A missing video config passes a null url to the player.
        String url = adItem.getVideoConfig() == null ? null : adItem.getVideoConfig().getText();
        videoPlayer = new VideoPlayerView(context, url);
        videoPlayer.setVideoListener(videoListener);
        contentLayout.addView(videoPlayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controlBar = new VideoControlView(context);
        controlBar.init(context);
        controlBar.initControls(context, 0);
        controlBar.setMuteUi(isMute);
        controlBar.bindAdData(adItem, controlCallback);
        controlBar.setCodeId(sourceTag);
        // Only action 504, the OK of the exit dialog, closes the ad; other actions are ignored.
        controlBar.setInteractiveRetainClickListener(new InteractiveRetainClickListener() {
            @Override
            public void onRetainClick(AdRequest adRequest, int action) {
                if (action == 504) {
                    closeAd();
                }
            }
        });
        closeView = controlBar;
        guideView = controlBar;
        addView(controlBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Landscape puts the card on the right side. Portrait uses the tall layout when
        // AdCheckUtil.isAdValid passes, else the short one. The three hooks are empty here and are
        // filled by subclasses.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutRightSide();
        } else if (AdCheckUtil.isAdValid(adItem)) {
            layoutBottomTall();
        } else {
            layoutBottomShort();
        }
    }

    public void layoutRightSide() {
    }

    public void layoutBottomTall() {
    }

    public void layoutBottomShort() {
    }

    /**
     * Only preloads; playback state then arrives through videoListener's ready and start
     * callbacks.
     */
    public void startVideo() {
        videoPlayer.preload();
    }

    public void stopVideo() {
        videoPlayer.pause();
        isPlaying = false;
    }

    /** 开始播放，或继续已暂停的视频 */
    public void onStart() {
        if (!videoPrepared) {
            startVideo();
        } else if (videoPlayer.resume()) {
            isPlaying = true;
            startTimer();
        }
    }

    /**
     * Stops the tick as well, so the countdown and reward progress freeze during the pause.
     */
    public void onPause() {
        stopVideo();
        cancelTimer();
    }

    public void onResume() {
        if (!pauseLocked) {
            onStart();
        }
    }

    public void release() {
        cancelTimer();
        TimerUtil.getInstance().cancel(adControl);
        videoPlayer.destroy();
    }

    public void toggleMute() {
        isMute = !isMute;
        videoPlayer.setMuted(isMute);
    }

    /**
     * Cancels first, so that only one chain runs. The first tick comes after one second, and each
     * tick reposts itself on the main looper.
     */
    private void startTimer() {
        cancelTimer();
        timer = new Handler(Looper.getMainLooper());
        timer.postDelayed(new SafeRunnable() {
            @Override
            public void safelyRun() {
                updatePlayTime(videoPlayer.getCurrentPosition());
                // cancelTimer nulls timer, so a chain cleared during this run does not post again.
                if (timer != null) {
                    timer.postDelayed(this, 1000L);
                }
            }
        }, 1000L);
    }

    public void cancelTimer() {
        if (timer != null) {
            timer.removeCallbacksAndMessages(null);
            timer = null;
        }
    }

    /** 每秒：已播放的毫秒数 */
    public void updatePlayTime(long position) {
        if (rewardMode == 1) {
            updateRewardProgress((int) position);
        }
        onTimeUpdate(position);
    }

    /** 倒计时：到奖励（或视频结束）的剩余秒数 */
    public void onTimeUpdate(long ms) {
        int total = rewardMode == 1 ? rewardTime : videoPlayer.getDuration() / 1000;
        if (!rewarded) {
            controlBar.updateCountdown(total, (int) (ms / 1000));
        }
    }

    /** 播放到奖励时长即发奖励 */
    public void updateRewardProgress(int position) {
        if (!rewarded && position >= rewardTime * 1000L) {
            reward();
        }
    }

    /** 奖励时长模式下，点击广告即视为完成 */
    public void onRewardClick() {
        if (!rewarded) {
            reward();
        }
    }

    /**
     * The flag is set first, so that later ticks, clicks or completion do not grant the reward
     * again; a replay keeps it set.
     */
    private void reward() {
        rewarded = true;
        if (rewardVideoAdListener != null) {
            rewardVideoAdListener.onRewardVerify();
        }
        controlBar.hideProgress();
        controlBar.showCloseButton();
    }

    public void hideVideoViews() {
        videoPlayer.setVisibility(GONE);
    }

    /**
     * Order: completion callback, then the reward if it is still owed, then the end card. The tick
     * is cancelled first so that no countdown update follows.
     */
    public void onVideoCompleted() {
        playCompleted = true;
        isPlaying = false;
        cancelTimer();
        if (mediaListener != null) {
            mediaListener.onVideoCompletion();
        }
        if (!rewarded) {
            reward();
        }
        onShow();
    }

    /** 显示终版页 */
    public void onShow() {
        controlBar.showEndCard();
    }

    /** 收起终版卡片（子类各自的卡片） */
    public void hideEndCard() {
    }

    /** 重播：收起终版页，视频从头播放 */
    public void onReplay() {
        hideEndCard();
        playCompleted = false;
        videoPlayer.destroy();
        videoPlayer.setVisibility(VISIBLE);
        startVideo();
    }

    /**
     * Used by the close button and by close requests after the reward; the exit dialog is
     * bypassed.
     */
    public void onClose() {
        closeAd();
    }

    /** 关闭：通知监听、上报，结束所在的 Activity */
    private void closeAd() {
        if (rewardVideoAdListener != null) {
            rewardVideoAdListener.onAdClose();
        }
        AdReporter.reportCloseAction(adItem, sourceTag, adItem.getAdTag(), 5, videoPlayer.getCurrentPosition(), 6);
        TimerUtil.getInstance().cancel(adControl);
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    /** 点击上报；曝光未满时长的上报随点击立即发出 */
    public void handleClick(AdRequest adRequest, boolean button, String extra) {
        adRequest.setCodeId(sourceTag).setAdTag(adItem.getAdTag()).setResultCode(clickResult);
        AdReporter.reportAdEvent(adItem, controlBar.getIconStatus(), adRequest, String.valueOf(SdkVersion.VERSION_CODE));
        TimerUtil.getInstance().resume(adControl);
    }

    /** 终版页下方的按钮（下载/打开） */
    public void prepareActionView() {
        if (actionView != null) {
            return;
        }
        AdClickRelativeView button = new AdClickRelativeView(context);
        button.setText(adModel);
        button.setOnAWClickListener(new AdWidgetClickListener() {
            @Override
            public void onClick(View v, AdRequest adRequest) {
                clickCallback.onButtonClick(adRequest, 3);
            }
        });
        button.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        actionView = button;
    }

    public View getActionView() {
        return actionView;
    }

    /**
     * In mode 1, a click grants the reward first. The click result is stored before handleClick
     * reads it, and the listener is told last.
     */
    private void onAdClick(AdRequest adRequest) {
        if (rewardMode == 1) {
            onRewardClick();
        }
        adRequest.setBackUrlInfo(backUrlInfo).setCodeId(sourceTag).setAdTag(adItem.getAdTag());
        clickResult = AdClickHandler.handleAdClick(getContext(), adItem, adRequest);
        handleClick(adRequest, false, "");
        if (rewardVideoAdListener != null) {
            rewardVideoAdListener.onAdClick();
        }
    }

    /**
     * Both paths set the click type and share onAdClick. Buttons pass 3, and the overlay's card
     * passes 4.
     */
    protected ClickCallback clickCallback = new ClickCallback() {
        @Override
        public void onButtonClick(AdRequest adRequest, int type) {
            adRequest.setClickType(type);
            onAdClick(adRequest);
        }

        @Override
        public void onBackgroundClick(AdRequest adRequest, int type) {
            adRequest.setClickType(type);
            onAdClick(adRequest);
        }
    };

    /** 应用详情弹窗显示时暂停视频，关闭后继续 */
    protected DetailDialogListener dialogListener = new DetailDialogListener() {
        @Override
        public void dismiss() {
            pauseLocked = false;
            onResume();
        }

        @Override
        public void onShow() {
            pauseLocked = true;
            onPause();
        }
    };

    /**
     * Receives every control bar event. The pause and resume buttons also set or clear
     * pauseLocked.
     */
    private final VideoControlCallback controlCallback = new VideoControlCallback() {
        @Override
        public void onReady() {
        }

        @Override
        public void onAdClick(AdRequest adRequest) {
            clickCallback.onBackgroundClick(adRequest, 4);
        }

        @Override
        public void onWidgetClick(AdRequest adRequest) {
            clickCallback.onButtonClick(adRequest, 3);
        }

        @Override
        public void onCloseClick() {
            onClose();
        }

        @Override
        public void onResumePlay() {
            onResume();
        }

        @Override
        public void onMuteClick() {
            toggleMute();
        }

        @Override
        public void onResumeClick() {
            pauseLocked = false;
            onResume();
        }

        @Override
        public void onPauseClick() {
            pauseLocked = true;
            onPause();
        }

        @Override
        public void onCloseRequest() {
            if (rewarded) {
                onClose();
            } else {
                controlBar.showExitDialog();
            }
        }
    };

    private final AdListener videoListener = new AdListener() {
        @Override
        public void onVideoInit(VideoPlayerView player) {
        }

        @Override
        public void onVideoLoading(VideoPlayerView player) {
        }

        @Override
        public void onVideoReady(VideoPlayerView player, long duration) {
            videoPrepared = true;
            player.setMuted(isMute);
        }

        @Override
        public void onVideoStart(VideoPlayerView player) {
            isPlaying = true;
            startTimer();
            if (mediaListener != null) {
                mediaListener.onVideoStart();
            }
            if (!shown) {
                shown = true;
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onAdShow();
                }
                AdReporter.reportAdEventExtended(adItem, controlBar.getIconStatus(), sourceTag, adItem.getAdTag(),
                        String.valueOf(SdkVersion.VERSION_CODE), 0, -999);
            }
        }

        @Override
        public void onVideoPause(VideoPlayerView player) {
            if (mediaListener != null) {
                mediaListener.onVideoPause();
            }
        }

        @Override
        public void onVideoComplete(VideoPlayerView player) {
            onVideoCompleted();
        }

        @Override
        public void onVideoCached(VideoPlayerView player) {
        }

        @Override
        public void onVideoError(VideoPlayerView player, AdErrorInfo error) {
            cancelTimer();
            controlBar.showCloseButton();
            if (mediaListener != null) {
                mediaListener.onVideoError(new VivoAdError(402135, error.getMessage()));
            }
        }

        @Override
        public void onVideoPageOpen(VideoPlayerView player) {
        }

        @Override
        public void onVideoPageClose(VideoPlayerView player) {
        }
    };

    @Override
    public void setMediaListener(MediaListener listener) {
        this.mediaListener = listener;
    }

    @Override
    public void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener listener) {
        this.rewardVideoAdListener = listener;
    }

    @Override
    public void pauseMedia() {
        onPause();
    }

    @Override
    public void resumeMedia() {
        onResume();
    }

    @Override
    public void stopMedia() {
        onPause();
    }

    @Override
    public void releaseResources() {
        release();
    }
}
