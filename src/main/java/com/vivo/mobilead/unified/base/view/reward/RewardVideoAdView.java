/*
 * Plays a reward video ad inside a template-rendered container and turns video progress, template
 * taps and popup actions into reward, exposure and click reports. bindAdData stores the ad and its
 * config, and initViews finds the template's named nodes, registers this view as the template
 * event processor and starts the player. The videoListener callbacks drive a countdown, grant the
 * reward once playback reaches maxSeconds or completes, detect stalled playback, and switch the
 * time views when a percent threshold is crossed. Close, back, skip and completion paths converge
 * on handleCloseAction, jumpToAd and finishAd, which show a popup, an end-card overlay or a detail
 * page, or finish the host Activity. Dialogs and the popup pause media through onDialogShown and
 * resume it through onDialogDismissed.
 */
package com.vivo.mobilead.unified.base.view.reward;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.vivo.ad.dislike.DislikeDialog;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdItem3;
import com.vivo.ad.model.AdOption;
import com.vivo.ad.model.ClickArea;
import com.vivo.ad.model.RewardItem;
import com.vivo.ad.view.AdDetailDialog;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.event.EventData;
import com.vivo.advv.vaf.virtualview.event.IEventProcessor;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.advv.vaf.virtualview.view.line.NativeLine;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.cache2.ImageCache;
import com.vivo.mobilead.model.AdContainer;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.AdRequest;
import com.vivo.mobilead.model.ApiEndpoints;
import com.vivo.mobilead.parser.AdErrorCodes;
import com.vivo.mobilead.model.ReportConstants;
import com.vivo.mobilead.nnative.NativeBridge;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.error.AdErrorHelper;
import com.vivo.mobilead.unified.base.template.ActionHandler;
import com.vivo.mobilead.unified.base.view.parser.ExtraParser;
import com.vivo.mobilead.unified.base.touch.AdStateImageView;
import com.vivo.mobilead.unified.base.touch.LottieAdView;
import com.vivo.mobilead.unified.base.touch.RatingComponent;
import com.vivo.mobilead.unified.base.touch.VideoPlayerView;
import com.vivo.mobilead.unified.base.view.EndCardAdView;
import com.vivo.mobilead.unified.base.view.TipView;
import com.vivo.mobilead.unified.base.view.VideoAdViewController;
import com.vivo.mobilead.unified.base.view.popup.AdViewController;
import com.vivo.mobilead.unified.base.view.popup.data.ViewActionData;
import com.vivo.mobilead.unified.base.view.popup.listener.ViewActionListener;
import com.vivo.mobilead.unified.base.view.overlay.AdOverlayView;
import com.vivo.mobilead.unified.base.view.overlay.WebCallback;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.util.AdCheckUtil;
import com.vivo.mobilead.util.AdClickHandler;
import com.vivo.mobilead.util.AdInfoHelper;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.util.DownloadUtil;
import com.vivo.mobilead.util.DrawableLoader;
import com.vivo.mobilead.util.JumpUtils2;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.NetUtils;
import com.vivo.mobilead.util.StringUtils;
import com.vivo.mobilead.util.TimerUtil;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.threading.SafeRunnable;
import com.vivo.mobilead.video.VideoEventListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

import org.json.JSONObject;

/**
 * 激励视频广告视图
 */
public class RewardVideoAdView extends RewardBaseView implements IEventProcessor, ActionHandler {
    /**
     * Duration and position in ms from the latest onVideoProgress call; once releaseVideoView has
     * cleared videoView, position and duration reads fall back to these fields.
     */
    public long videoDuration;
    public MediaListener mediaListener;
    public UnifiedVivoRewardVideoAdListener rewardListener;
    public ViewBase closeView;
    public VideoPlayerView videoView;
    public AdStateImageView stateImageView;
    private NativeText titleText;
    private NativeImage titleImage;
    private NativeImage logoImage;
    private NativeText tipText;
    private NativeText timeText;
    private NativeLine dividerLine;
    public LottieAdView endCardView;
    public AdStateImageView muteView;
    public AdItem adModel;
    public BackUrlInfo backUrlInfo;
    /**
     * Single-thread poller created by startTimer on each video start; it shuts itself down when it
     * sees a positive position, and stopPlayback also shuts it down.
     */
    private ScheduledExecutorService scheduler;
    public String requestId;
    private boolean videoLoadReported;
    public int adStyle;
    /**
     * Value returned by the last AdClickHandler.dispatchAdClick in handleTemplateClick; later
     * click reports attach it.
     */
    public int resultCode;
    /**
     * Mirrors the window focus so onRestartRequest can choose between resuming now and deferring
     * through resumePending.
     */
    private boolean windowFocused;
    public String adId;
    private String landingUrl;
    /**
     * Raw screen coordinates of the most recent touch; handleJump sends these because popup
     * actions only carry local coordinates.
     */
    private int touchRawX;
    private int touchRawY;
    /**
     * Video address set by startVideo and sent with the load report in onVideoReady.
     */
    private String videoUrl;
    public boolean completed;
    /**
     * Exposure mode from config.getExposureType(): 0 reports through reportPlayStart once the
     * poller sees playback, 1 through reportShow from the poller, 2 through reportShow on video
     * start, and 3 through reportShow on the first pre-draw. startVideo resets it to 0 unless the
     * ad style is 9 and a video address is present.
     */
    private int playState;
    /**
     * Set only by onVideoError; afterwards resumeMedia does nothing, and close and skip reports
     * treat the video as not completed normally.
     */
    private boolean interrupted;
    private boolean endCardPending;
    public boolean dialogShowing;
    /**
     * Taken from bit index 3 of the config's close flags; when set, closing before the reward is
     * granted always pauses and shows the popup.
     */
    public boolean closeConfirmStyle;
    /**
     * Marks that the player must be restarted at savedPosition on the next resume, for example
     * after an error while offline or a restart request that arrived without window focus.
     */
    private boolean resumePending;
    private AdDetailDialog dialog;
    private long savedPosition;
    public long playPosition;
    /**
     * Copied from adItem.isInteractiveType(); when true, clicks, skip and jumpToAd use the
     * end-card overlay instead of the detail page.
     */
    private boolean playable = false;
    public boolean muted = false;
    /**
     * Set by jumpToAd; after that showTip shows no hint on back press.
     */
    private boolean finished = false;
    /**
     * Both flags are written by the overlay callbacks in bindAdData; updateEndCardState shows the
     * tag immediately only when the end card loaded and reported no error.
     */
    private boolean endCardError = false;
    private boolean endCardLoaded = false;
    /**
     * Guards onRewardVerify: each place that grants the reward checks it is still false first, so
     * the listener hears the reward at most once per view.
     */
    public volatile boolean rewardVerified = false;
    /**
     * Latched when progress crosses percentThreshold or the video errors; handleCloseAction then
     * shows the popup instead of leaving directly.
     */
    private boolean thresholdReached = false;
    public boolean endCardShown = false;
    /**
     * Defaults for the percent of the video after which time views switch, progress callbacks
     * between stall checks, and seconds needed for the reward; bindAdData overwrites all three
     * when the ad has a config.
     */
    private int percentThreshold = 80;
    private int checkInterval = 5;
    private int maxSeconds = 30;
    /**
     * Stall detection state: tickCount counts progress callbacks and lastCheckTime holds the
     * position seen at the previous check.
     */
    private int tickCount = 0;
    private long lastCheckTime = 0L;
    // 倒计时
    private int countdownSeconds = 0;
    /**
     * Main-thread handler that posts the delayed overlay tag in updateEndCardState.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Delay in seconds before the overlay shows its tag; 0 shows it immediately.
     */
    private long endCardDelay = 0L;
    /**
     * While false, process swallows every template event; it is off from bindAdData until
     * onVideoPrepared or an error, and again for the last 500 ms of playback.
     */
    private boolean processingEnabled = false;
    private boolean clickable = true;
    private boolean startReported = false;
    /**
     * Holds the skip argument of the last updateEndCardState: true when jumpToAd opened the end
     * card after playback, false when a click opened it during the video.
     */
    private boolean skipRequested = false;
    private boolean seekEnabled = true;
    /**
     * Exposure time in ms, stored on the view tag and ad model and passed to TimerUtil cancel and
     * resume.
     */
    public long startTime = 0L;
    private Context hostContext;
    /**
     * Supplies the template view and its VafContext; initViews dereferences it and
     * releaseResources destroys it.
     */
    private AdContainer viewProvider;
    private int viewType;
    /**
     * True when the constructor received viewType 45; changes how overlay errors and clicks are
     * handled in bindAdData.
     */
    private boolean landscape;
    private TipView hintView;
    /**
     * Starts as an EndCardAdView and is replaced in bindAdData according to the ad's popup
     * settings.
     */
    private AdViewController<AdItem> popupView;
    public AdOverlayView controlView;

    /**
     * Passed to AdClickHandler for template and popup clicks; interactive ads get the end-card
     * overlay with the video paused, others get the detail page.
     */
    private AdClickHandler.ClickListener clickCallback = new AdClickHandler.ClickListener() {
        @Override
        public void onClick(AdItem adItem) {
            if (playable) {
                updateEndCardState(false, 1);
            } else {
                openDetailPage(false, 1);
            }
        }

        // Returning true tells the click handler this view already handled the click: interactive
        // ads go to the overlay and reward-template ads open the detail page; false leaves the
        // click to AdClickHandler.
        @Override
        public boolean isIntercepted(AdItem item) {
            if (playable) {
                updateEndCardState(false, 1);
                return true;
            }
            if (item.isRewardTemplate()) {
                endCardPending = true;
                openDetailPage(false, 1);
                return true;
            }
            AdItem3 appInfo = item.getEndCard();
            if (playable && appInfo != null && appInfo.getVersionCode() == 1) {
                updateEndCardState(false, 1);
                return true;
            }
            if (appInfo != null && appInfo.getVersionCode() == 1 && item.isRewardTemplate()
                    && !JumpUtils2.isPackageInstalled(hostContext, appInfo.getPackageName())) {
                endCardPending = true;
                openDetailPage(false, 1);
                return true;
            }
            return false;
        }
    };

    /**
     * Shared by the popup and the dislike dialog so that showing either pauses media and
     * dismissing it resumes.
     */
    private DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            onDialogShown();
        }
    };

    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            onDialogDismissed();
        }
    };

    /**
     * Receives player events and owns the reward, countdown, stall and threshold logic; startVideo
     * installs it on the player.
     */
    public VideoEventListener videoListener = new VideoEventListener() {
        // 播放即将结束时，延迟恢复事件处理，只执行一次
        public boolean delayPosted = false;

        // Posted once near the end of playback to lift the template event block after 500 ms.
        public Runnable enableRunnable = new Runnable() {
            @Override
            public void run() {
                enableProcessing();
            }
        };

        // Latches thresholdReached and interrupted so the close flow shows the popup and
        // resumeMedia stops, re-enables template events so the user can still act, and keeps the
        // last position; when the network is down it also sets resumePending so a later resume
        // seeks back there.
        @Override
        public void onVideoError(int what, int extra, String msg) {
            thresholdReached = true;
            interrupted = true;
            enableProcessing();
            hideTimeViews();
            if (mediaListener != null) {
                mediaListener.onVideoError(new VivoAdError(AdErrorHelper.toVideoErrorCode(what), msg));
            }
            VideoPlayerView player = videoView;
            if (player != null) {
                savedPosition = player.getLastPosition();
            }
            if (!NetUtils.isNetworkAvailable(getContext())) {
                resumePending = true;
            }
            AdReporter.reportVideoError(adModel, 1, requestId, adId);
        }

        @Override
        public void onVideoPrepared() {
            // The countdown is computed here because the duration is known only once prepared; a
            // 45 s video with maxSeconds 30 starts at 30.
            updateCountdownSeconds();
            updateCountdown(countdownSeconds, 0L);
            enableProcessing();
        }

        @Override
        public void onVideoCompletion() {
            handleVideoCompletion();
        }

        @Override
        public void onVideoPause() {
            if (mediaListener != null) {
                mediaListener.onVideoPause();
            }
        }

        @Override
        public void onVideoResume() {
            if (mediaListener != null) {
                mediaListener.onVideoPlay();
            }
        }

        // Runs on every start. For playState 0 onAdShow is called here because reportPlayStart
        // does not call it; with maxSeconds 0 the reward is granted at once; the start report goes
        // out each time but VIDEO_START only once; playState 2 reports exposure now; then the hint
        // banner shows and the position poller starts.
        @Override
        public void onVideoStart() {
            if (videoView != null) {
                videoView.hideCover();
            }
            if (mediaListener != null) {
                mediaListener.onVideoStart();
                mediaListener.onVideoPlay();
            }
            if (playState == 0) {
                if (rewardListener != null) {
                    rewardListener.onAdShow();
                }
            }
            if (!rewardVerified && maxSeconds == 0) {
                rewardVerified = true;
                if (rewardListener != null) {
                    rewardListener.onRewardVerify();
                }
                hideTimeViews();
            }
            AdReporter.reportVideoStart(adModel, requestId, adId, String.valueOf(AdErrorCodes.SdkVersion.VERSION_CODE));
            if (!startReported) {
                startReported = true;
                AdReportUtil.reportAdEvent(adModel, ReportConstants.Event.VIDEO_START, requestId);
            }
            if (playState == 2) {
                reportShow();
            }
            showHintBanner();
            startTimer();
        }

        @Override
        public void onRestartRequest(int code) {
            VideoPlayerView player = videoView;
            // A zero code is ignored; otherwise the player resumes now if the window has focus, or
            // on the next focus gain through resumePending.
            if (player != null && code != 0) {
                if (windowFocused) {
                    player.resume();
                } else {
                    resumePending = true;
                }
            }
        }

        // Worked example with maxSeconds 30, countdownSeconds 30 and duration 40000: at 12400 ms
        // the countdown shows 30 - 12 = 18; at 30000 ms, 30000 / 1000 = 30 is at least 30, so the
        // reward is granted, the time views hide and the countdown stops updating.
        @Override
        public void onVideoProgress(int currentPosition, int duration) {
            playPosition = currentPosition;
            videoDuration = duration;
            // In the last 500 ms template events are blocked and re-enabled 500 ms later;
            // delayPosted keeps the re-enable from being posted more than once per listener.
            if (duration - currentPosition <= 500L) {
                disableProcessing();
                if (!delayPosted) {
                    delayPosted = true;
                    RewardVideoAdView.this.postDelayed(enableRunnable, 500L);
                }
            }
            // 每隔若干次回调检查一次播放进度，两次相差不到1秒视为卡顿
            tickCount = tickCount + 1;
            // Example with checkInterval 5: the fifth callback at 8000 ms saves 8000; if the tenth
            // arrives at 8600 ms, the gap of 600 is under 1000, so playback stops, error 40221
            // goes to the media listener, the player shows its error state and jumpToAd runs;
            // returning here skips the reward and countdown for that callback.
            if (tickCount % checkInterval == 0) {
                if (Math.abs(lastCheckTime - currentPosition) < 1000L) {
                    stopPlayback();
                    if (mediaListener != null) {
                        mediaListener.onVideoError(new VivoAdError(40221,
                                StringDecoder.decode(new byte[]{}, 85)));
                    }
                    if (videoView != null) {
                        videoView.showError();
                    }
                    jumpToAd(adModel);
                    return;
                }
                lastCheckTime = currentPosition;
            }
            if (!rewardVerified && currentPosition / 1000L >= maxSeconds) {
                rewardVerified = true;
                if (rewardListener != null) {
                    rewardListener.onRewardVerify();
                }
                hideTimeViews();
            }
            if (!rewardVerified) {
                // 倒计时
                updateCountdown(countdownSeconds, currentPosition / 1000L);
            }
            // 播放进度超过阈值比例时，切换时间相关组件的显示
            if (!thresholdReached && (float) (currentPosition + 1000L) / duration > percentThreshold / 100.0F) {
                // Example with percentThreshold 80 and duration 20000: at 15100 ms, (15100 + 1000)
                // / 20000 = 0.805 is above 0.8, so this runs once; the added 1000 ms makes it fire
                // about a second early. Time views hide if the reward is already granted and show
                // otherwise.
                thresholdReached = true;
                if (rewardVerified) {
                    hideTimeViews();
                } else {
                    showTimeViews();
                }
            }
        }

        @Override
        public void onVideoReady() {
            // The load report with buffer time is sent only for the first ready event.
            if (!videoLoadReported) {
                videoLoadReported = true;
                long bufferTime = videoView == null ? 0L : videoView.getBufferTime();
                AdReporter.reportVideoLoad(adModel, requestId, adId,
                        String.valueOf(AdErrorCodes.SdkVersion.VERSION_CODE), bufferTime, videoUrl);
            }
        }
    };

    /**
     * The detail dialog uses the same pause and resume path as the other dialogs.
     */
    private AdDetailDialog.DetailDialogListener dialogListener = new AdDetailDialog.DetailDialogListener() {
        @Override
        public void dismiss() {
            onDialogDismissed();
        }

        @Override
        public void onShow() {
            onDialogShown();
        }
    };

    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            // Removes itself before doing anything, so it fires on the first pre-draw after each
            // attach; playState 3 reports exposure at that moment.
            RewardVideoAdView.this.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            if (playState == 3) {
                reportShow();
            }
            return true;
        }
    };

    /**
     * The popup defaults to EndCardAdView until bindAdData picks the type from the config;
     * viewType 45 turns on landscape handling.
     */
    public RewardVideoAdView(Context context, AdContainer viewParent, int viewType) {
        super(context);
        hostContext = context;
        this.viewProvider = viewParent;
        this.viewType = viewType;
        landscape = viewType == 45;
        hintView = new TipView(context);
        popupView = new EndCardAdView(context);
        controlView = new AdOverlayView(context);
    }

    @Override
    public void initViews() {
    }

    private void disableProcessing() {
        processingEnabled = false;
    }

    private void enableProcessing() {
        processingEnabled = true;
    }

    /**
     * Calls onAdShow, stamps startTime on the view tag and the ad model, then sends the exposure
     * by state with playState and the exposure event with the view's global bounds.
     */
    private void reportShow() {
        if (rewardListener != null) {
            rewardListener.onAdShow();
        }
        startTime = System.currentTimeMillis();
        setTag(538120228, Long.valueOf(startTime));
        adModel.setCacheTime(startTime);
        adModel.setLastTime(startTime);
        AdReporter.reportExposureByState(adModel, requestId, adId, String.valueOf(AdErrorCodes.SdkVersion.VERSION_CODE), 1, landingUrl, playState);
        int[] loc = ViewUtils.getGlobalBounds(this);
        AdReportUtil.reportAdEvent(adModel, ReportConstants.Event.EXPOSURE,
                loc[0], loc[1], loc[2], loc[3], requestId);
        NativeBridge.init();
    }

    /**
     * Back presses only show a hint, never close; the text depends on whether skipping is possible
     * now, and nothing shows once jumpToAd has marked the ad finished.
     */
    public void showTip() {
        if (!finished && getContext() != null) {
            String showStr;
            if (isSkipAvailable()) {
                showStr = StringDecoder.decode(new byte[]{}, 13);
            } else {
                showStr = StringDecryptor.decrypt2(new byte[]{}, 102);
            }
            showHint(showStr);
        }
    }

    // 隐藏时间显示相关组件，主要处理“看完”逻辑；
    public void hideTimeViews() {
        // The countdown and divider get the value 2, as hideCloseView uses, while the tip text
        // gets 1 as in showTimeViews, so the tip stays on screen after the countdown goes away.
        if (timeText != null) {
            if (timeText.getVisibility() != 2) {
                timeText.setVisibility(2);
            }
        }
        if (dividerLine != null) {
            if (dividerLine.getVisibility() != 2) {
                dividerLine.setVisibility(2);
            }
        }
        if (tipText != null) {
            if (tipText.getVisibility() != 1) {
                tipText.setVisibility(1);
            }
        }
    }

    public void showCloseView() {
        if (closeView != null) {
            closeView.setVisibility(1);
        }
    }

    /**
     * 展示弹框
     */
    public void showPopup() {
        // Popup action codes: 501 closes without skip, 502 resumes media, 503 and 505 take the
        // click paths, 504 closes through onCloseRequested, and any other code is ignored. The
        // show and dismiss listeners pause media while the popup is up.
        popupView.setActionListener(new ViewActionListener() {
            @Override
            public void onAction(int actionType, ViewActionData data, ApiEndpoints.ClickSource source) {
                AdItem model = adModel;
                switch (actionType) {
                    case 501:
                        closeAd();
                        break;
                    case 502:
                        resumeMedia();
                        break;
                    case 503:
                        if (model != null && data != null) {
                            handlePopupClick(data.getX(), data.getY(), actionType, adModel, source);
                        }
                        break;
                    case 504:
                        if (model != null) {
                            onCloseRequested();
                        }
                        break;
                    case 505:
                        if (model != null) {
                            handlePopupRewardClick(data.getX(), data.getY(), actionType, model, source);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        popupView.setOnDismissListener(dismissListener);
        popupView.setOnShowListener(showListener);
        popupView.show();
    }

    public void showTimeViews() {
        if (timeText != null) {
            if (timeText.getVisibility() != 1) {
                timeText.setVisibility(1);
            }
        }
        if (dividerLine != null) {
            if (dividerLine.getVisibility() != 1) {
                dividerLine.setVisibility(1);
            }
        }
        if (tipText != null) {
            if (tipText.getVisibility() != 1) {
                tipText.setVisibility(1);
            }
        }
    }

    /**
     * The banner is shown on each video start; it is dismissed again by stopPlayback.
     */
    public void showHintBanner() {
        if (hintView == null) {
            return;
        }
        hintView.show(StringDecryptor.decrypt2(new byte[]{}, 254));
    }

    /**
     * Keeps the raw screen coordinates of each touch for handleJump; the dispatch result is
     * returned unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean result = super.dispatchTouchEvent(event);
        touchRawX = (int) event.getRawX();
        touchRawY = (int) event.getRawY();
        return result;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Added on every attach so the first draw after attaching can report a playState 3
        // exposure.
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removed on detach so a detached view never reports a first-draw exposure.
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
    }

    /**
     * Completes a resume deferred by onRestartRequest or an offline error once the window regains
     * focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        windowFocused = hasWindowFocus;
        if (hasWindowFocus) {
            VideoPlayerView videoPlayerView = videoView;
            if (resumePending && videoPlayerView != null) {
                videoPlayerView.resume();
                resumePending = false;
            }
        }
    }

    /**
     * Returns false when the event lacks a node or container, so others may handle it; with
     * processing disabled every such event is consumed. Otherwise it logs the action, handles one
     * action string as an ad click and reports any other non-empty action as a click, then
     * dispatches the named actions below and returns true.
     */
    @Override
    public boolean process(EventData data) {
        if (data != null) {
            ViewBase mVB = data.mVB;
            if (mVB != null && data.mContainer != null) {
                if (!processingEnabled) {
                    return true;
                }
                String action = mVB.getAction();
                int rawX = data.rawX;
                int rawY = data.rawY;
                int x = data.x;
                int y = data.y;
                String log = StringDecoder.decode(new byte[]{}, 91) + action
                        + StringDecryptor.decrypt2(new byte[]{}, 102)
                        + data.mView.getVisibility() + StringDecryptor.decrypt2(new byte[]{}, 126) + data.mVB.decideFinalVisibility();
                VOpenLog.d(StringDecryptor.decrypt2(new byte[]{}, 146), log);
                boolean isClick = StringDecryptor.decrypt2(new byte[]{}, 206)
                        .equals(action);
                String extra = "";
                if (isClick) {
                    boolean autoDL = data.mVB.isAutoDL();
                    String param;
                    // The click parameter is read from the node's JSON action param; it stays
                    // empty when the param is missing, empty or not valid JSON.
                    if (!TextUtils.isEmpty(data.mVB.getActionParam())) {
                        String actionParam = data.mVB.getActionParam();
                        if (!com.vivo.advv.TextUtils.isEmpty(actionParam)) {
                            try {
                                JSONObject object = new JSONObject(actionParam);
                                byte[] encoded = new byte[9];
                                encoded[0] = -128;
                                encoded[1] = -20;
                                encoded[2] = -123;
                                encoded[3] = -26;
                                encoded[4] = -115;
                                encoded[5] = -52;
                                encoded[6] = -66;
                                encoded[7] = -37;
                                encoded[8] = -70;
                                param = JsonParserUtil.getString(StringDecoder.decode(encoded, 227), object);
                            } catch (Exception e) {
                                String message = "" + e.getMessage();
                                LogUtil.error(StringDecoder.decode(new byte[]{}, 39), message);
                                param = "";
                            }
                        } else {
                            param = "";
                        }
                    } else {
                        param = "";
                    }
                    // Template clicks carry the event's raw and local coordinates and the node's
                    // auto-download flag into the shared click path.
                    handleTemplateClick(null, new AdRequest().setAutoDownload(autoDL).setRawX(rawX).setRawY(rawY).setLocalX(x).setLocalY(y)
                            .setClickSource(ReportConstants.ClickSource.CLICK), param, landingUrl, clickCallback);
                } else if (!com.vivo.advv.TextUtils.isEmpty(action)) {
                    // Other actions are reported as clicks with the current result code; their
                    // extra value comes from the JSON action param and stays empty if parsing
                    // fails.
                    data.mVB.isAutoDL();
                    if (!TextUtils.isEmpty(data.mVB.getActionParam())) {
                        try {
                            JSONObject object = new JSONObject(data.mVB.getActionParam());
                            extra = JsonParserUtil.getString(StringDecryptor.decrypt2(new byte[]{}, 76), object);
                        } catch (Exception e) {
                            String message = StringDecryptor.decrypt2(new byte[]{}, 207) + e.getMessage();
                            LogUtil.error(StringDecryptor.decrypt2(new byte[]{}, 116), message);
                        }
                    }
                    AdRequest params = new AdRequest().setRawX(rawX).setRawY(rawY).setLocalX(x).setLocalY(y).setResultCode(resultCode)
                            .setSourceAppend(requestId).setAdId(adId).setScene(1).setClickSource(ReportConstants.ClickSource.CLICK);
                    AdReporter.reportClick(adModel, params, extra, String.valueOf(AdErrorCodes.SdkVersion.VERSION_CODE), "", -1, landingUrl);
                }
                // This action opens the dislike dialog only when the logo image is visible, and is
                // consumed in both cases.
                if (StringDecoder.decode(new byte[]{}, 215).equals(action)) {
                    ViewBase logo = logoImage;
                    if (logo != null && logo.getVisibility() == 1) {
                        float offset = 0.0F;
                        // 17: 居中，80: 底部，48: 顶部
                        int gravity;
                        if (!TextUtils.isEmpty(data.mVB.getActionParam())) {
                            gravity = Gravity.CENTER;
                            try {
                                JSONObject object = new JSONObject(data.mVB.getActionParam());
                                // Position 2 maps to bottom, 3 to top, anything else to center; a
                                // parse failure keeps center and an offset of 0.
                                int position = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 3), object);
                                if (position != 1) {
                                    if (position == 2) {
                                        gravity = Gravity.BOTTOM;
                                    } else if (position == 3) {
                                        gravity = Gravity.TOP;
                                    } else {
                                        gravity = Gravity.CENTER;
                                    }
                                } else {
                                    gravity = Gravity.CENTER;
                                }
                                offset = JsonParserUtil.getFloat(StringDecryptor.decrypt2(new byte[]{}, 145), object);
                            } catch (Exception e) {
                                String message = StringDecryptor.decrypt2(new byte[]{}, 248) + e.getMessage();
                                LogUtil.error(StringDecryptor.decrypt2(new byte[]{}, 234), message);
                            }
                        } else {
                            gravity = Gravity.CENTER;
                        }
                        // The dialog receives the shared show and dismiss listeners, so the video
                        // pauses while it is open.
                        new DislikeDialog.Builder(hostContext).setAdModel(adModel).setSource(requestId)
                                .setOnShowListener(showListener).setOnDismissListener(dismissListener).showAt(gravity, offset);
                    }
                    return true;
                }
                if (StringDecryptor.decrypt2(new byte[]{}, 60).equals(action)) {
                    // Play and pause actions look up the player node by name in the template tree
                    // and call start or pause on it.
                    ViewBase virtualView = data.mContainer.getVirtualView();
                    if (virtualView != null) {
                        ViewBase video = virtualView.findViewBaseByName(StringDecryptor.decrypt2(new byte[]{}, 74));
                        if (video instanceof VideoPlayerView) {
                            ((VideoPlayerView) video).start();
                        }
                    }
                } else if (StringDecryptor.decrypt2(new byte[]{}, 229).equals(action)) {
                    ViewBase virtualView = data.mContainer.getVirtualView();
                    if (virtualView != null) {
                        ViewBase video = virtualView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 90));
                        if (video instanceof VideoPlayerView) {
                            ((VideoPlayerView) video).pause();
                        }
                    }
                }
                if (StringDecoder.decode(new byte[]{}, 40).equals(action)) {
                    // The mute toggle is ignored while clickable is false.
                    if (!clickable) {
                        return true;
                    }
                    ViewBase virtualView = data.mContainer.getVirtualView();
                    if (virtualView != null) {
                        ViewBase video = virtualView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 234));
                        if (video instanceof VideoPlayerView) {
                            ((VideoPlayerView) video).setMute(muted ^= true);
                            // muted was flipped inside the setMute call above, so the new state
                            // drives both the player and the icon: first image when muted, second
                            // when not.
                            ViewBase mute = virtualView.findViewBaseByName(StringDecryptor.decrypt2(new byte[]{}, 227));
                            if (mute instanceof AdStateImageView) {
                                AdStateImageView muteImage = (AdStateImageView) mute;
                                if (muted) {
                                    muteImage.showFirstImage();
                                } else {
                                    muteImage.showSecondImage();
                                }
                            }
                        }
                    }
                } else if (StringDecoder.decode(new byte[]{}, 65).equals(action)) {
                    // The two detail actions differ only in the page index given to the detail
                    // dialog, 1 or 0.
                    AdReporter.reportDetailClick(adModel, requestId);
                    showAdDialog(1);
                } else if (StringDecoder.decode(new byte[]{}, 64).equals(action)) {
                    AdReporter.reportDetailClick(adModel, requestId);
                    showAdDialog(0);
                } else if (StringDecoder.decode(new byte[]{}, 229)
                        .equals(action)) {
                    VOpenLog.w(StringDecoder.decode(new byte[]{}, 202),
                            StringDecoder.decode(new byte[]{}, 30));
                    // A back action from the template follows the same decision as the close
                    // button.
                    handleBackAction();
                } else if (StringDecryptor.decrypt2(new byte[]{}, 58).equals(action)) {
                    VOpenLog.w(StringDecryptor.decrypt2(new byte[]{}, 237),
                            StringDecoder.decode(new byte[]{}, 192));
                    handleSkipAction();
                }
                // Every event that reaches this point counts as handled, even when no action
                // matched.
                return true;
            }
        }
        return false;
    }

    @Override
    public void setMediaListener(MediaListener listener) {
        this.mediaListener = listener;
    }

    @Override
    public void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener rewardVideoAdViewListener) {
        this.rewardListener = rewardVideoAdViewListener;
    }

    /**
     * Polls every 100 ms on a worker thread, starting at once, until the player reports a positive
     * position; it then sends the playState 0 or playState 1 exposure and shuts down, and for
     * other playState values it only shuts down.
     */
    private void startTimer() {
        scheduler = new ScheduledThreadPoolExecutor(1);
        scheduler.scheduleAtFixedRate(new SafeRunnable() {
            @Override
            public void safelyRun() {
                int position = videoView == null ? (int) playPosition : videoView.getCurrentPosition();
                if (position > 0) {
                    if (playState == 0) {
                        reportPlayStart();
                    }
                    if (playState == 1) {
                        reportShow();
                    }
                    scheduler.shutdown();
                }
            }
        }, 0L, 100L, TimeUnit.MILLISECONDS);
    }

    private void closeAd() {
        // A plain close, reported as not skipped.
        finishAd(false);
    }

    /**
     * 校验广告奖励
     */
    private boolean verifyReward() {
        // Returns true only when this call granted the reward and a listener received it; a repeat
        // call or a missing listener returns false.
        boolean result = false;
        if (!rewardVerified) {
            rewardVerified = true;
            if (rewardListener != null) {
                rewardListener.onRewardVerify();
                result = true;
            }
            hideTimeViews();
        }
        return result;
    }

    private boolean isSkipAvailable() {
        // Skipping counts as available when the tip text is shown or the overlay's tag is visible.
        if (tipText != null && tipText.getVisibility() == 1) {
            return true;
        }
        if (controlView.isTagVisible()) {
            return true;
        }
        return false;
    }

    /**
     * 点击"关闭"按钮时，选择对应的操作
     */
    private void handleCloseAction() {
        // With the confirm style, closing before the reward pauses and shows the popup and closing
        // after it closes the ad. Otherwise a granted reward, or an early close before the
        // threshold and without an error, stops the video and goes to jumpToAd; past the threshold
        // or after an error without the reward, the popup asks first.
        if (closeConfirmStyle) {
            if (rewardVerified) {
                closeAd();
            } else {
                if (videoView != null) {
                    videoView.pause();
                }
                showPopup();
            }
        } else {
            if (rewardVerified) {
                // 已校验激励，则跳转广告页面
                stopPlayback();
                jumpToAd(adModel);
            } else {
                if (thresholdReached || interrupted) {
                    if (videoView != null) {
                        videoView.pause();
                    }
                    showPopup();
                } else {
                    stopPlayback();
                    jumpToAd(adModel);
                }
            }
        }
    }

    private void reportPlayStart() {
        // Sends the show-start report, then the exposure. A non-zero package type in the config
        // defers the exposure: startTime is stamped on the tag, the model and a video popup, and
        // TimerUtil runs the report later with that config; with no config or a zero type it is
        // sent at once.
        AdConfig config = adModel.getAdParams();
        AdReporter.reportShowStart(adModel, requestId, adId,
                String.valueOf(AdErrorCodes.SdkVersion.VERSION_CODE), 1, landingUrl);
        if (config != null && config.getPackageType() != 0) {
            long delay = config.getPackageType();
            long delayMillis;
            if (delay == 0L || (delayMillis = delay - 100L) <= 0L) {
                delayMillis = 0L;
            }
            startTime = System.currentTimeMillis();
            setTag(538120228, Long.valueOf(startTime));
            adModel.setCacheTime(startTime);
            adModel.setLastTime(startTime);
            AdViewController<AdItem> popup = popupView;
            if (popup instanceof VideoAdViewController) {
                ((VideoAdViewController) popup).setStartTime(startTime);
            }
            TimerUtil.getInstance().schedule(this, config, new SafeRunnable() {
                @Override
                public void safelyRun() {
                    AdReporter.reportExposure(adModel, requestId, adId,
                            String.valueOf(AdErrorCodes.SdkVersion.VERSION_CODE), 1, landingUrl, -1);
                    int[] loc = ViewUtils.getGlobalBounds(RewardVideoAdView.this);
                    AdReportUtil.reportAdEvent(adModel, ReportConstants.Event.EXPOSURE,
                            loc[0], loc[1], loc[2], loc[3], requestId);
                }
            }, adModel);
        } else {
            AdReporter.reportExposure(adModel, requestId, adId,
                    String.valueOf(AdErrorCodes.SdkVersion.VERSION_CODE), 1, landingUrl, -1);
            int[] loc = ViewUtils.getGlobalBounds(this);
            AdReportUtil.reportAdEvent(adModel, ReportConstants.Event.EXPOSURE,
                    loc[0], loc[1], loc[2], loc[3], requestId);
        }
    }

    /**
     * Grants the reward if not yet granted, sends the completion report on every call but
     * VIDEO_COMPLETE only once, then stops playback and leaves through jumpToAd; position and
     * duration fall back to the stored progress when the player is gone.
     */
    public void handleVideoCompletion() {
        verifyReward();
        if (mediaListener != null) {
            mediaListener.onVideoCompletion();
        }
        int position = videoView == null ? (int) playPosition : videoView.getCurrentPosition();
        int duration = videoView == null ? (int) videoDuration : videoView.getDuration();
        AdReporter.reportVideoComplete(adModel, position, duration, 1, requestId, adId);
        if (!completed) {
            completed = true;
            AdReportUtil.reportAdEvent(adModel, ReportConstants.Event.VIDEO_COMPLETE, requestId);
        }
        stopPlayback();
        jumpToAd(adModel);
    }

    /**
     * Dismisses the hint banner; stopPlayback calls this so no hint outlives the video.
     */
    public void hideHintView() {
        if (hintView != null) {
            hintView.dismiss();
        }
    }

    public void handleBackAction() {
        handleCloseAction();
    }

    public void onDialogDismissed() {
        // dialogShowing is cleared before resumeMedia, which will not resume while it is set.
        dialogShowing = false;
        resumeMedia();
    }

    public void onCloseRequested() {
        closeAd();
    }

    public void onDialogShown() {
        // Marks a dialog as up so later resume calls wait until it is dismissed.
        dialogShowing = true;
        pauseMedia();
    }

    /**
     * After the end card was opened by jumpToAd, or for non-interactive ads, skipping stops the
     * end card, closes as skipped and reports the skip. When a click opened the end card during
     * the video, skipping returns to the video instead: the end card and video resume, the close
     * button shows and the overlay title hides. Errors are logged.
     */
    public void handleSkipAction() {
        try {
            if (skipRequested || !playable) {
                if (endCardView != null) {
                    endCardView.stop();
                }
                finishAd(true);
                AdReporter.reportSkip(adModel, requestId);
            } else {
                if (endCardView != null) {
                    endCardView.resume();
                }
                if (videoView != null) {
                    videoView.play();
                }
                showCloseView();
                controlView.hideTitle();
            }
        } catch (Exception e) {
            String message = StringDecoder.decode(new byte[]{}, 65) + e.getMessage();
            LogUtil.error(StringDecoder.decode(new byte[]{}, 207), message);
        }
    }

    /**
     * Hides the close button; the end-card and background paths call this so it cannot be pressed
     * over the overlay.
     */
    public void hideCloseView() {
        if (closeView != null) {
            closeView.setVisibility(2);
        }
    }

    public void stopPlayback() {
        // Also shuts down the exposure poller so it cannot report after the video stops; an error
        // from shutdown is ignored.
        clickable = true;
        hideHintView();
        if (videoView != null) {
            videoView.stop();
        }
        try {
            if (scheduler != null) {
                scheduler.shutdown();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Clears videoView, so later reads use playPosition and videoDuration and finishAd reports
     * position 0.
     */
    public void releaseVideoView() {
        VideoPlayerView player = videoView;
        if (player != null) {
            player.stop();
            player.setVisibility(2);
            videoView = null;
        }
    }

    private void updateCountdownSeconds() {
        if (videoView != null) {
            // Countdown length is the shorter of the video, truncated to whole seconds, and
            // maxSeconds; 24500 ms with maxSeconds 30 gives 24. It stays unchanged without a
            // player.
            countdownSeconds = Math.min(videoView.getDuration() / 1000, maxSeconds);
        }
    }

    @Override
    public void releaseResources() {
        // Reports the end card's shake count, amount and sensitivity, all 0 without an end card,
        // then stops playback, cancels the TimerUtil task for startTime and destroys the overlay
        // and the view provider.
        double width = 0, height = 0, relativeRate = 0;
        if (endCardView != null) {
            width = endCardView.getShakeCount();
            height = endCardView.getShakeAmount();
            relativeRate = endCardView.getSensitivity();
        }
        AdReporter.reportAdTouch(adModel, requestId,
                width, height, relativeRate);
        stopPlayback();
        TimerUtil.getInstance().cancel(startTime);
        controlView.destroy();
        if (viewProvider != null) {
            viewProvider.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        // The back key never closes the ad directly here; it only shows the tip.
        showTip();
    }

    @Override
    public void pauseMedia() {
        // Also mutes the overlay; resumeMedia sets the overlay's mute back to the stored flag.
        if (videoView != null) {
            videoView.pause();
        }
        controlView.pause();
        controlView.setMuted(true);
    }

    @Override
    public void resumeMedia() {
        // Does nothing while a dialog is up or after a video error. A pending resume first
        // restarts the player at savedPosition; then the video plays, or, when the overlay title
        // is visible, the overlay resumes instead.
        if (!dialogShowing && !interrupted) {
            VideoPlayerView videoPlayerView = videoView;
            if (resumePending && videoPlayerView != null) {
                resumePending = false;
                videoPlayerView.stop();
                videoPlayerView.seekTo(savedPosition);
            }
            if (!controlView.isTitleVisible()) {
                if (videoPlayerView != null) {
                    videoPlayerView.play();
                }
            } else {
                controlView.resume();
                controlView.setMuted(muted);
            }
        }
    }

    private void updateEndCardState(boolean skip, int conditionType) {
        // skip true comes from jumpToAd after playback, so the video is left alone; false comes
        // from clicks, so the video pauses first. With a delay the overlay shows its tag if the
        // end card loaded without error, otherwise a loading state, and shows the tag again after
        // the delay, for example 3 s as 3000 ms; without a delay the tag shows at once. Errors are
        // logged, not thrown.
        try {
            skipRequested = skip;
            if (!skip) {
                if (videoView != null) {
                    videoView.pause();
                }
            }
            if (endCardView != null) {
                endCardView.pause();
            }
            AdOverlayView overlay = controlView;
            if (overlay != null) {
                if (endCardDelay > 0L) {
                    if (!endCardError && endCardLoaded) {
                        overlay.showTag();
                    } else {
                        overlay.showLoading();
                    }
                    hideCloseView();
                    controlView.showPlayer();
                    controlView.setConditionType(conditionType);
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            controlView.showTag();
                        }
                    }, endCardDelay * 1000L);
                } else {
                    hideCloseView();
                    controlView.showPlayer();
                    controlView.setConditionType(conditionType);
                    controlView.showTag();
                }
            }
        } catch (Exception e) {
            String message = StringDecoder.decode(new byte[]{}, 19)
                    + e.getMessage();
            LogUtil.error(StringDecryptor.decrypt2(new byte[]{}, 68), message);
        }
    }

    private void openDetailPage(boolean closeAfterOpen, int conditionType) {
        // isForceOpen is true only for pages opened by a click, where closeAfterOpen is false,
        // after an error or completion; the source string changes when the video completed without
        // error. The current or last known position goes along.
        String source = StringDecoder.decode(new byte[]{}, 253);
        boolean isForceOpen = !closeAfterOpen && (interrupted || completed);
        if (completed && !interrupted) {
            source = StringDecryptor.decrypt2(new byte[]{}, 36);
        }
        int position = videoView == null ? (int) playPosition : videoView.getCurrentPosition();
        JumpUtils2.startWebViewActivityWithType(hostContext, adModel, false, false,
                backUrlInfo, requestId, -1, 1, adStyle,
                isForceOpen,
                source, position, closeAfterOpen, conditionType);
    }

    public void finishAd(boolean skipped) {
        // Calls onAdClose, then sends a plain close report, or for a skip a skip-close report
        // whose reason depends on whether the video completed without error. It then cancels the
        // timer task, stops playback and finishes the host when the context is an Activity.
        if (rewardListener != null) {
            rewardListener.onAdClose();
        }
        int position = videoView == null ? 0 : videoView.getCurrentPosition();
        if (!skipped) {
            AdReporter.reportCloseAction(adModel, requestId, adId, 1, position, 7);
        } else {
            String source = StringDecoder.decode(new byte[]{}, 13);
            String reason = completed && !interrupted ? StringDecryptor.decrypt2(new byte[]{}, 91) : source;
            AdReporter.reportSkipClose(adModel, requestId, adId, -1, position, 16, reason, -1, null);
        }
        TimerUtil.getInstance().cancel(startTime);
        stopPlayback();
        Context context = getContext();
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    private void initTitleViews(ViewBase root, AdItem adItem, Context context) {
        // Looks up the title text and icon inside the title layout; both stay unset when the
        // template lacks that layout.
        ViewBase titleLayout = root.findViewBaseByName(StringDecryptor.decrypt2(new byte[]{}, 242));
        if (titleLayout != null) {
            ViewBase text = titleLayout.findViewBaseByName(StringDecoder.decode(new byte[]{}, 63));
            if (text instanceof NativeText) {
                titleText = (NativeText) text;
            }
            ViewBase icon = titleLayout.findViewBaseByName(StringDecryptor.decrypt2(new byte[]{}, 96));
            if (icon instanceof NativeImage) {
                titleImage = (NativeImage) icon;
            }
        }
        String name = adItem.getAppName();
        String title = adItem.getTitle();
        if (title == null) {
            title = "";
        }
        // Without a cached icon, a prefix of the app name is put before the title: Chinese names
        // keep 4 characters and others 8, so an 11-letter name keeps its first 8.
        Bitmap bitmap = ImageCache.getInstance().getBitmap(adItem.getIconUrl());
        if (bitmap == null && !TextUtils.isEmpty(name)) {
            if (StringUtils.containsChinese(name)) {
                if (name.length() > 4) {
                    name = name.substring(0, 4);
                }
            } else if (name.length() > 8) {
                name = name.substring(0, 8);
            }
            title = name + title;
        }
        setTitleImage(title, bitmap);
        ViewBase logo = null;
        if (titleLayout != null) {
            logo = titleLayout.findViewBaseByName(StringDecoder.decode(new byte[]{}, 115));
        }
        if (logo instanceof NativeImage) {
            NativeImage image = (NativeImage) logo;
            logoImage = image;
            // The logo gets a default drawable only if the template gave it no image source.
            if (com.vivo.advv.TextUtils.isEmpty(image.getSrc())) {
                image.setImageDrawable(DrawableLoader.loadDrawable(context,
                        StringDecryptor.decrypt2(new byte[]{}, 19)), true);
            }
        }
        // The overlay cover receives the same title and bitmap as the title bar.
        controlView.bindCover(title, bitmap);
    }

    @Override
    public void bindAdData(AdItem adItem, BackUrlInfo backUrlInfo, String sourceAppend, int adStyle, int renderType) {
        // Order matters: the config is read before initViews so the player, mute icon and seek
        // setting use it, and template events are disabled before the video starts so they wait
        // for onVideoPrepared.
        adModel = adItem;
        this.backUrlInfo = backUrlInfo;
        requestId = sourceAppend;
        adId = adItem.getAdTag();
        this.adStyle = adStyle;
        playable = adItem.isInteractiveType();
        if (adItem != null) {
            if (adItem.getAdParams() != null && hostContext != null) {
                // Reward popup mode 1 with any popup style other than 1 selects the video popup
                // controller; every other case uses EndCardAdView.
                if (adItem.getAdParams().getRewardPopupMode() == 1 && adItem.getAdParams().getPopupStyle() != 1) {
                    this.popupView = new VideoAdViewController(hostContext, adItem.getAdParams().getPopupConfig());
                } else {
                    this.popupView = new EndCardAdView(hostContext);
                }
                muted = adItem.getAdParams().isMuted();
            }
            AdViewController<AdItem> popup = this.popupView;
            if (popup != null) {
                popup.setAd(adItem);
            }
        }
        disableProcessing();
        AdConfig config = adItem.getAdParams();
        if (config != null) {
            closeConfirmStyle = JumpUtils2.getBit(config.getCloseFlags(), 3) == 1;
            // These overwrite the field defaults; maxSeconds takes the config's life time, which
            // also sets the countdown length in updateCountdownSeconds.
            percentThreshold = config.getCloseProgressPercent();
            checkInterval = config.getStallCheckInterval();
            config.getRewardTime();
            maxSeconds = config.getLifeTime();
            endCardDelay = config.getEndCardDelay();
            seekEnabled = config.isSeekEnabled();
            playState = config.getExposureType();
            muted = config.isMuted();
        }
        controlView.setData(adItem, sourceAppend, backUrlInfo, adStyle, renderType);
        initViews(adItem, null, hostContext);
        controlView.setPlayable(playable);
        controlView.setLandscape(landscape);
        controlView.setMuted(muted);
        if (videoView != null) {
            videoView.setMute(muted);
        }
        // In landscape an overlay error only clears endCardShown, and clicks are reported here
        // with area 6 and passed to onAdClick; in portrait an error sets endCardError and is
        // reported once per listener, and clicks are not handled here.
        controlView.setListener(new WebCallback() {
            private boolean reported = false;

            @Override
            public void onError(String message) {
                if (landscape) {
                    endCardShown = false;
                } else {
                    endCardError = true;
                    if (!reported) {
                        AdReporter.reportEvent(adModel, StringDecoder.decode(new byte[]{}, 49), sourceAppend, "");
                        reported = true;
                    }
                }
            }

            @Override
            public void onLoaded() {
                endCardShown = true;
                endCardLoaded = true;
            }

            @Override
            public void onClick(int type, boolean autoDownload, ApiEndpoints.ClickSource source) {
                if (landscape) {
                    AdRequest params = new AdRequest().setRawX(-999).setRawY(-999).setLocalX(-999).setLocalY(-999)
                            .setOffsetX(0.0).setOffsetY(0.0).setArea(6).setButtonType(1).setClickSource(source);
                    reportClickResult(params, false, "", -1);
                    if (rewardListener != null) {
                        rewardListener.onAdClick();
                    }
                }
            }

            @Override
            public void onDismiss() {
            }
        });
        // The overlay starts only after its data, views, flags and listener are set.
        controlView.play();
    }

    private void handleJump(AdRequest params) {
        // Runs only while the context is an Activity that is not finishing. It adds the ad context
        // and the last recorded touch point, marks an app jump when jumpType is 2, hands the click
        // to AdClickHandler.handleAdClick and reports it with action type -2.
        Context context = getContext();
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            boolean appJump = params.jumpType == 2;
            params.setSourceAppend(requestId).setAdId(adId).setBackUrlInfo(backUrlInfo).setScene(1).setAdType(adStyle)
                    .setRawX(touchRawX).setRawY(touchRawY).setOffsetY(0.0).setOffsetX(0.0).setAppJump(appJump);
            AdClickHandler.handleAdClick(context, adModel, params);
            reportClickResult(params, false, StringDecryptor.decrypt2(new byte[]{}, 209), -2);
        }
    }

    private void initViews(AdItem adItem, AdParams params, Context context) {
        if (params != null) {
            requestId = params.getSourceAppend();
        }
        if (params != null) {
            params.getVideoPolicy();
        }
        // Looks up named template nodes in turn: close button, player, mute icon, then title,
        // time, app info, rating, state image and end-card view; only the player and mute setups
        // depend on the config read in bindAdData.
        View view = viewProvider.getView();
        if (view instanceof IContainer) {
            ViewBase virtualView = ((IContainer) view).getVirtualView();
            if (virtualView != null) {
                ViewBase close = virtualView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 169));
                closeView = close;
                if (close != null) {
                    close.setVisibility(1);
                }
                controlView.bindViews(this, virtualView);
                ViewBase video = virtualView.findViewBaseByName(StringDecryptor.decrypt2(new byte[]{}, 201));
                if (video instanceof VideoPlayerView) {
                    VideoPlayerView player = (VideoPlayerView) video;
                    videoView = player;
                    // The player autoplays with its cover visible and the stored mute; seeking is
                    // turned off only when the config disallows it.
                    player.setAutoPlay(true);
                    AdOption videoInfo = adItem.getVideoConfig();
                    if (videoInfo != null) {
                        player.setVideoId(videoInfo.getText());
                        player.setCoverUrl(AdInfoHelper.getImageUrl(adItem));
                    }
                    player.setPositionId(adItem.getSlotId());
                    player.setToken(adItem.getToken());
                    if (!seekEnabled) {
                        player.setSeekEnabled(false);
                    }
                    player.setCoverVisible(true);
                    player.setMute(muted);
                }
                // Only material type 4 uses the mute icon; for other types the icon is hidden.
                int muteStyle = AdInfoHelper.getMaterialType(adItem) == 4 ? 1 : 0;
                ViewBase mute = virtualView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 163));
                if (mute instanceof AdStateImageView) {
                    AdStateImageView muteImage = muteView = (AdStateImageView) mute;
                    if (muteStyle != 0) {
                        String mutedName = muteImage.getFirstImageUrl();
                        String unmutedName = muteView.getSecondImageUrl();
                        // When either image address from the template is empty, both images use
                        // default names instead.
                        if (com.vivo.advv.TextUtils.isEmpty(mutedName) || com.vivo.advv.TextUtils.isEmpty(unmutedName)) {
                            mutedName = StringDecryptor.decrypt2(new byte[]{}, 137);
                            unmutedName = StringDecryptor.decrypt2(new byte[]{}, 237);
                        }
                        Bitmap mutedBitmap = DrawableLoader.loadBitmap(context, mutedName);
                        Bitmap unmutedBitmap = DrawableLoader.loadBitmap(context, unmutedName);
                        // Bitmaps are applied only when both loaded; the icon state then follows
                        // the stored mute flag.
                        if (mutedBitmap != null && unmutedBitmap != null) {
                            muteView.setBitmaps(new Bitmap[]{mutedBitmap, unmutedBitmap});
                        }
                        if (muted) {
                            muteView.showFirstImage();
                        } else {
                            muteView.showSecondImage();
                        }
                    } else {
                        mute.setVisibility(2);
                    }
                }
                initTitleViews(virtualView, adItem, context);
                initTimeViews(virtualView);
                initAppInfoViews(virtualView, adItem);
                initRatingViews(virtualView, adItem, context);
                controlView.bindData(context);
                ViewBase state = virtualView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 58));
                if (state instanceof AdStateImageView) {
                    (stateImageView = (AdStateImageView) state).setAd(adItem);
                }
                controlView.notifyAction();
                ViewBase interactive = virtualView.findViewBaseByName(StringDecryptor.decrypt2(new byte[]{}, 47));
                if (interactive instanceof LottieAdView) {
                    // The end-card view's address becomes landingUrl, which click reports send;
                    // this view handles its actions through the ActionHandler methods.
                    landingUrl = (endCardView = (LottieAdView) interactive).getUrl();
                    endCardView.setActionHandler(this);
                    ViewBase anchor = virtualView.findViewBaseByName(StringDecryptor.decrypt2(new byte[]{}, 138));
                    endCardView.bind(adModel, anchor);
                }
            }
            AdContainer container = viewProvider;
            if (container != null) {
                VafContext vafContext = container.getVafContext();
                if (vafContext != null) {
                    // The view is added and the video started only after registering as event
                    // processor, so without a VafContext nothing is shown or played.
                    vafContext.getEventManager().register(0, this);
                    addView(view);
                    startVideo(adItem);
                }
            }
        }
    }

    public void handlePopupRewardClick(int x, int y, int actionType, AdItem adItem, ApiEndpoints.ClickSource source) {
        // From showPopup the action is always 505, so the click goes through handleClick with
        // clickCallback and the reward is granted right after; other codes go to handleJump.
        // onAdClick is called in both cases, and auto-download follows the reward rule.
        boolean autoDownload = DownloadUtil.isAutoDownloadOnReward(adItem);
        if (actionType == 505) {
            handleClick(new AdRequest().setAutoDownload(autoDownload).setArea(4).setTriggerType(1).setButtonType(1).setLocalX(x).setLocalY(y)
                    .setClickSource(source), false, actionType, clickCallback);
            verifyReward();
        } else {
            handleJump(new AdRequest().setAutoDownload(autoDownload).setArea(4).setTriggerType(1).setButtonType(1).setLocalX(x).setLocalY(y)
                    .setClickSource(source));
        }
        if (rewardListener != null) {
            rewardListener.onAdClick();
        }
    }

    private void jumpToAd(AdItem adItem) {
        // Stops the end card and marks the ad finished, then releases the player. Without a
        // landing address, interactive ads open the end-card overlay as a skip, reward-template
        // ads open the detail page and close as skipped, and others hide the close button, show
        // the overlay background and report an event. With a landing address a web page opens and
        // the ad closes.
        if (endCardView != null) {
            endCardView.stop();
        }
        finished = true;
        if (TextUtils.isEmpty(adItem.getLandingUrl())) {
            releaseVideoView();
            if (playable) {
                updateEndCardState(true, 2);
            } else if (adItem.isRewardTemplate()) {
                openDetailPage(true, 2);
                finishAd(true);
            } else {
                if (closeView != null) {
                    closeView.setVisibility(2);
                }
                controlView.showBackground();
                AdReporter.reportEvent(adItem, StringDecoder.decode(new byte[]{}, 136), requestId, "");
            }
        } else {
            releaseVideoView();
            JumpUtils2.startWebViewActivity(getContext(), adItem, false, false, backUrlInfo, requestId, -1, 1, adStyle, false, "", -1, false);
            closeAd();
        }
    }

    private void initTimeViews(ViewBase root) {
        // The tip, divider and countdown all start hidden; the tip gets a default text only when
        // the template left it empty.
        ViewBase tip = root.findViewBaseByName(StringDecryptor.decrypt2(new byte[]{}, 17));
        if (tip instanceof NativeText) {
            tip.setVisibility(2);
            if (com.vivo.advv.TextUtils.isEmpty((tipText = (NativeText) tip).getText())) {
                tipText.setText(StringDecryptor.decrypt2(new byte[]{}, 61));
            }
        }
        ViewBase line = root.findViewBaseByName(StringDecryptor.decrypt2(new byte[]{}, 220));
        if (line instanceof NativeLine) {
            line.setVisibility(2);
            dividerLine = (NativeLine) line;
        }
        ViewBase time = root.findViewBaseByName(StringDecoder.decode(new byte[]{}, 181));
        if (time instanceof NativeText) {
            time.setVisibility(2);
            timeText = (NativeText) time;
        }
    }

    public void setTitleImage(String title, Bitmap bitmap) {
        // Without a bitmap the title icon is hidden; an empty title leaves the template text as it
        // is.
        if (bitmap != null) {
            if (titleImage != null) {
                titleImage.setBitmap(bitmap);
            }
        } else {
            if (titleImage != null) {
                titleImage.setVisibility(2);
            }
        }
        if (titleText != null && !TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
    }

    private void initRatingViews(ViewBase root, AdItem adItem, Context context) {
        // Without end-card app info all five rating and download nodes are hidden; with it, each
        // is filled only where the template left it empty.
        AdItem3 appInfo = adItem.getEndCard();
        ViewBase ratingView = root.findViewBaseByName(StringDecoder.decode(new byte[]{}, 146));
        ViewBase scoreView = root.findViewBaseByName(StringDecryptor.decrypt2(new byte[]{}, 192));
        ViewBase ratingDecor = root.findViewBaseByName(StringDecoder.decode(new byte[]{}, 67));
        ViewBase downloadView = root.findViewBaseByName(StringDecryptor.decrypt2(new byte[]{}, 205));
        ViewBase downloadIcon = root.findViewBaseByName(StringDecryptor.decrypt2(new byte[]{}, 134));
        if (appInfo != null) {
            // 评分限制在 4 到 5 之间
            float rating = 5.0F;
            float clamped = 4.0F;
            if (appInfo != null) {
                // Example: 3.2 gives 4, 4.6 stays 4.6, and 6 gives 5.
                float score = appInfo.getRating();
                if (!(score < 4.0F)) {
                    clamped = score;
                }
                if (!(clamped > 5.0F)) {
                    rating = clamped;
                }
            } else {
                rating = 4.0F;
            }
            if (ratingView instanceof RatingComponent) {
                ((RatingComponent) ratingView).setRating(rating);
            }
            if (scoreView instanceof NativeText) {
                NativeText text = (NativeText) scoreView;
                if (com.vivo.advv.TextUtils.isEmpty(text.getText())) {
                    text.setText(String.valueOf(rating));
                }
            }
            if (downloadView instanceof NativeText) {
                NativeText text = (NativeText) downloadView;
                if (com.vivo.advv.TextUtils.isEmpty(text.getText())) {
                    // The download count gets a suffix only when the count is non-empty.
                    String count = appInfo.getDownloadCount();
                    if (!com.vivo.advv.TextUtils.isEmpty(count)) {
                        text.setText(count + StringDecryptor.decrypt2(new byte[]{}, 165));
                    }
                }
            }
            if (downloadIcon instanceof NativeImage) {
                NativeImage image = (NativeImage) downloadIcon;
                if (com.vivo.advv.TextUtils.isEmpty(image.getSrc())) {
                    image.setImageDrawable(DrawableLoader.loadDrawable(context,
                            StringDecryptor.decrypt2(new byte[]{}, 178)), true);
                }
            }
        } else {
            if (ratingView != null) {
                ratingView.setVisibility(2);
            }
            if (scoreView != null) {
                scoreView.setVisibility(2);
            }
            if (ratingDecor != null) {
                ratingDecor.setVisibility(2);
            }
            if (downloadView != null) {
                downloadView.setVisibility(2);
            }
            if (downloadIcon != null) {
                downloadIcon.setVisibility(2);
            }
        }
    }

    private void startVideo(AdItem adItem) {
        // videoUrl is reset first, so it stays empty when there is no video config; playback
        // starts only with a non-empty address and a player, with the progress listener attached.
        AdOption videoInfo = adItem.getVideoConfig();
        videoUrl = "";
        if (videoInfo != null) {
            String url = videoUrl = videoInfo.getText();
            VideoPlayerView player = videoView;
            if (!TextUtils.isEmpty(url) && player != null) {
                player.setVideoId(videoInfo.getText());
                player.setCoverUrl(AdInfoHelper.getImageUrl(adItem));
                player.setPositionId(adItem.getSlotId());
                player.setToken(adItem.getToken());
                player.setMute(muted);
                player.setVideoListener(videoListener);
                player.resume();
                player.start();
            }
        }
        // Only ad style 9 with a video address keeps the exposure mode from the config; every
        // other ad reports exposure through reportPlayStart.
        if (adItem.getAdStyle() != 9 || TextUtils.isEmpty(videoUrl)) {
            playState = 0;
        }
    }

    private void initAppInfoViews(ViewBase root, AdItem adItem) {
        // Ads that fail AdCheckUtil.isEligible hide all six app info nodes; otherwise each node is
        // filled only when the template left it empty.
        ViewBase developerView = root.findViewBaseByName(StringDecryptor.decrypt2(new byte[]{}, 219));
        ViewBase versionView = root.findViewBaseByName(StringDecryptor.decrypt2(new byte[]{}, 38));
        ViewBase sizeView = root.findViewBaseByName(StringDecryptor.decrypt2(new byte[]{}, 87));
        ViewBase labelView = root.findViewBaseByName(StringDecoder.decode(new byte[]{}, 90));
        ViewBase secondLabelView = root.findViewBaseByName(StringDecoder.decode(new byte[]{}, 240));
        ViewBase nameView = root.findViewBaseByName(StringDecryptor.decrypt2(new byte[]{}, 110));
        if (!AdCheckUtil.isEligible(adItem)) {
            if (developerView != null) {
                developerView.setVisibility(2);
            }
            if (versionView != null) {
                versionView.setVisibility(2);
            }
            if (sizeView != null) {
                sizeView.setVisibility(2);
            }
            if (labelView != null) {
                labelView.setVisibility(2);
            }
            if (secondLabelView != null) {
                secondLabelView.setVisibility(2);
            }
            if (nameView != null) {
                nameView.setVisibility(2);
            }
        } else {
            AdItem3 appInfo = adItem.getEndCard();
            if (developerView instanceof NativeText) {
                NativeText text = (NativeText) developerView;
                if (com.vivo.advv.TextUtils.isEmpty(text.getText())) {
                    text.setText(AdInfoHelper.getAuthorName(adItem));
                }
            }
            if (versionView instanceof NativeText) {
                NativeText text = (NativeText) versionView;
                if (com.vivo.advv.TextUtils.isEmpty(text.getText())) {
                    text.setText(StringDecoder.decode(new byte[]{}, 141) + appInfo.getVersion());
                }
            }
            if (sizeView instanceof NativeText) {
                NativeText text = (NativeText) sizeView;
                if (com.vivo.advv.TextUtils.isEmpty(text.getText())) {
                    // The size is divided by 1024 with integer division before the suffix, so 2560
                    // shows as 2.
                    text.setText(appInfo.getSize() / 1024L + StringDecoder.decode(new byte[]{}, 64));
                }
            }
            if (labelView instanceof NativeText) {
                NativeText text = (NativeText) labelView;
                if (com.vivo.advv.TextUtils.isEmpty(text.getText())) {
                    text.setText(StringDecoder.decode(new byte[]{}, 72));
                }
            }
            if (secondLabelView instanceof NativeText) {
                NativeText text = (NativeText) secondLabelView;
                if (com.vivo.advv.TextUtils.isEmpty(text.getText())) {
                    text.setText(StringDecoder.decode(new byte[]{}, 208));
                }
            }
            if (nameView instanceof NativeText) {
                NativeText text = (NativeText) nameView;
                if (com.vivo.advv.TextUtils.isEmpty(text.getText())) {
                    text.setText(appInfo.getAppName());
                }
            }
        }
    }

    private void showAdDialog(int pageType) {
        // Builds a new detail dialog on each call, with the shared pause and resume listener, and
        // shows the given page index.
        if (adModel == null) {
            return;
        }
        AdDetailDialog detailDialog = dialog = new AdDetailDialog(getContext(), adModel, requestId);
        AdDetailDialog.DetailDialogListener listener = dialogListener;
        if (listener != null) {
            detailDialog.setListener(listener);
        }
        Dialog shownDialog = dialog;
        if (shownDialog != null && !shownDialog.isShowing()) {
            dialog.show(pageType);
        }
    }

    private void handleClick(AdRequest params, boolean fromTemplate, int actionType, AdClickHandler.ClickListener listener) {
        // Runs only while the context is an Activity that is not finishing: it adds the ad
        // context, dispatches the click with the given listener, then reports it with the action
        // type so reportClickResult can add reward extras.
        Context context = getContext();
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            boolean appJump = params.jumpType == 2;
            params.setSourceAppend(requestId).setAdId(adId).setBackUrlInfo(backUrlInfo).setScene(1).setAdType(adStyle).setAppJump(appJump);
            AdClickHandler.dispatchAdClick(context, adModel, params, listener);
            reportClickResult(params, fromTemplate, "", actionType);
        }
    }

    public void handlePopupClick(int x, int y, int actionType, AdItem adItem, ApiEndpoints.ClickSource source) {
        // From showPopup the action is always 503: the click goes through handleClick and grants
        // the reward; other codes go to handleJump with trigger and button type 2. Auto-download
        // follows the click rule, and onAdClick is called in both cases.
        boolean autoDownload = DownloadUtil.isAutoDownloadOnClick(adItem);
        if (actionType == 503) {
            handleClick(new AdRequest().setLocalX(x).setLocalY(y).setArea(4).setTriggerType(1).setButtonType(1).setClickSource(source)
                    .setAutoDownload(autoDownload), false, actionType, clickCallback);
            verifyReward();
        } else {
            handleJump(new AdRequest().setLocalX(x).setLocalY(y).setArea(4).setTriggerType(2).setButtonType(2).setClickSource(source)
                    .setAutoDownload(autoDownload));
        }
        if (rewardListener != null) {
            rewardListener.onAdClick();
        }
    }

    public void showHint(String hint) {
        if (hintView != null) {
            hintView.show(hint);
        }
    }

    public void updateCountdown(long totalSeconds, long elapsedSeconds) {
        // Negative inputs are ignored. The text shows total minus elapsed, for example 30 - 12 =
        // 18, and the countdown is made visible if it was hidden.
        if (totalSeconds >= 0L && elapsedSeconds >= 0L) {
            NativeText text = timeText;
            if (text != null) {
                if (text.getVisibility() != 1) {
                    timeText.setVisibility(1);
                }
                timeText.setText(StringDecoder.decode(new byte[]{}, 194) + (totalSeconds - elapsedSeconds) + StringDecryptor.decrypt2(new byte[]{}, 1));
            }
        }
    }

    @Override
    public void onClick(ViewBase view, boolean autoDownload, String extra, int rawX, int rawY, int x, int y) {
        AdRequest params = new AdRequest();
        params.setRawX(rawX).setRawY(rawY).setLocalX(x).setLocalY(y).setClickSource(ReportConstants.ClickSource.CLICK);
        handleTemplateClick(null, params, extra, landingUrl, clickCallback);
    }

    @Override
    public void onMotionClick(ViewBase view, boolean autoDownload, String extra, int type, double value, int rawX, int rawY, int x, int y) {
        AdRequest params = new AdRequest();
        params.setRawX(rawX).setRawY(rawY).setLocalX(x).setLocalY(y).setClickSource(ReportConstants.ClickSource.INTERACTION);
        handleTemplateClick(null, params, extra, landingUrl, clickCallback);
    }

    @Override
    public void onWidgetClick(ViewBase view, ClickArea area, boolean autoDownload) {
        String extra = ExtraParser.getActionParamValue(view);
        AdRequest params = new AdRequest();
        params.setRawX(-999).setRawY(-999).setLocalX(-999).setLocalY(-999).setClickSource(ReportConstants.ClickSource.INTERACTION);
        handleTemplateClick(area, params, extra, landingUrl, clickCallback);
    }

    private void handleTemplateClick(ClickArea area, AdRequest params, String extra, String landing, AdClickHandler.ClickListener listener) {
        // onAdClick is called before the Activity check, so the listener hears the click even when
        // the Activity is finishing and nothing is dispatched. The dispatch result becomes
        // resultCode, which reportClick then attaches.
        if (rewardListener != null) {
            rewardListener.onAdClick();
        }
        Context context = getContext();
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            params.setArea(-1).setTriggerType(-1).setSourceAppend(requestId).setAdId(adId).setBackUrlInfo(backUrlInfo).setScene(1)
                    .setAdType(adStyle).setAppJump(false);
            resultCode = AdClickHandler.dispatchAdClick(context, adModel, params, listener);
            reportClick(area, params, extra, "", -1, landing);
        }
    }

    public void reportClick(ClickArea area, AdRequest params, String extra, String result, int type, String landing) {
        // Sends the click event with the raw and local points and -999 for the other four
        // coordinates, then the click report with the current result code, and resumes the
        // TimerUtil task for startTime.
        AdReportUtil.reportClickEvent(adModel, ReportConstants.Event.CLICK, params.rawX, params.rawY, params.localX, params.localY,
                -999, -999, -999, -999, area, requestId, params.reportFlag);
        params.setSourceAppend(requestId).setResultCode(resultCode).setAdId(adId).setScene(1);
        AdReporter.reportClick(adModel, params, extra, String.valueOf(AdErrorCodes.SdkVersion.VERSION_CODE), result, type, landing);
        TimerUtil.getInstance().resume(startTime);
    }

    public void reportClickResult(AdRequest params, boolean fromTemplate, String source, int actionType) {
        // For action types 3, 4, 503 and 505, with reward popup mode 1 and a first reward item:
        // types 3 and 4 add its value when positive, while 503 and 505 add 10 when the value is at
        // least 10. Then 505 adds 0 and 503 adds 1 under their own keys; a value of 25 with 503
        // yields entries 10 and 1.
        ClickArea area = new ClickArea(AdInfoHelper.getMaterialType(adModel));
        area.setDownX(params.downX);
        area.setDownY(params.downY);
        AdReportUtil.reportClickEvent(adModel, ReportConstants.Event.CLICK, params.rawX, params.rawY, params.localX, params.localY,
                -999, -999, -999, -999, area, requestId, params.reportFlag);
        AdItem item = adModel;
        Map map = new HashMap<>();
        if ((actionType == 3 || actionType == 4 || actionType == 505 || actionType == 503) && item != null
                && item.getAdParams() != null && item.getAdParams().getRewardPopupMode() == 1) {
            List<RewardItem> list = item.getAdParams().getRewardItems();
            if (list != null && list.size() > 0) {
                RewardItem rewardItem = list.get(0);
                if (rewardItem != null) {
                    int value = rewardItem.getValue();
                    if (actionType != 505 && actionType != 503) {
                        if (value > 0) {
                            String valueText = String.valueOf(value);
                            map.put(StringDecoder.decode(new byte[]{}, 155),
                                    valueText);
                        }
                    } else if (value >= 10) {
                        String valueText = String.valueOf(10);
                        map.put(StringDecoder.decode(new byte[]{}, 8), valueText);
                    }
                }
            }
        }
        if (actionType == 505) {
            String valueText = String.valueOf(0);
            map.put(StringDecryptor.decrypt2(new byte[]{}, 121),
                    valueText);
        } else if (actionType == 503) {
            String valueText = String.valueOf(1);
            map.put(StringDecoder.decode(new byte[]{}, 12), valueText);
        }
        params.setResultCode(resultCode).setSourceAppend(requestId).setAdId(adId).setScene(1);
        AdReporter.reportAdEventWithExtras(adModel, -1, params, String.valueOf(AdErrorCodes.SdkVersion.VERSION_CODE), fromTemplate, source, -999, map);
        TimerUtil.getInstance().resume(startTime);
    }

    @Override
    public void stopMedia() {
    }
}
