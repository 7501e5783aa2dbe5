/*
 * Shows a still image in place of video and imitates playback by advancing a position counter once
 * a second. bindAd loads the first click-tracking URL of the reward info as the image. On success
 * it reports onVideoPrepared and starts playback and a one-second timer on a background scheduler,
 * whose ticks post progress callbacks to the main thread. Each tick adds 1000 ms until the
 * position equals totalDuration; onCompletion then reports durations and resets. pause, resume and
 * window-focus changes move playerState between its constants and stop or restart the timer, while
 * the scheduler thread reads playPosition and totalDuration directly.
 */
package com.vivo.mobilead.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.TrackingInfo;
import com.vivo.ad.view.AdImageView;
import com.vivo.google.android.exoplayer3.extend.VideoConstant;
import com.vivo.mobilead.model.AdRequest;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.util.DisplayUtils;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.imageload.ImageLoader;
import com.vivo.mobilead.util.imageload.core.callback.ImageLoadCallback;
import com.vivo.mobilead.util.threading.SafeRunnable;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

/**
 * 用图片代替视频画面，按秒回调播放进度，不做 UI 层面的处理。
 */
public class ExoPlayerView extends BaseVideoView {

    /**
     * May be null; every use is guarded.
     */
    private VideoEventListener mediaCallback;

    /**
     * Milliseconds, set in bindAd from the buffer time. It stays 0 without ad params, and then the
     * first tick already finds playPosition equal to it and completes.
     */
    private int totalDuration;

    private float touchDownY;

    // 缓冲时长
    private int durationSeconds = 15;

    private VideoReportData reportData;

    /**
     * The wait time raised to at least totalDuration, e.g. buffer time 15 gives totalDuration
     * 15000, so a wait time of 10 becomes 15000.
     */
    private int maxPlayDuration;

    private AdImageView adView;

    /**
     * Simulated position in milliseconds, advanced by 1000 inside the progress runnable only when
     * a callback is registered.
     */
    private int playPosition;

    /**
     * 播放器状态
     */
    private int playerState = STATE_IDLE;
    private static final int STATE_IDLE = 1;
    private static final int STATE_PLAYING = 4;
    private static final int STATE_PAUSED = 5;
    private static final int STATE_RESUMED = 6;
    private static final int STATE_ENDED = 10;
    private static final int STATE_CLEARED = 11;

    /**
     * Assigned by a field initializer, so it is not yet set while initViews runs from the
     * superclass constructor.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Starts true, so the first focus gain calls resume, which does nothing unless the state is
     * PAUSED.
     */
    private boolean resumeOnFocus = true;//获得焦点时是否恢复播放

    private static final String TAG = MediaPlayerView.class.getSimpleName();

    private AdItem adItem;

    private long lastPlayPosition;

    /**
     * Non-null means a timer is running; startProgressTimer uses this as its guard, and
     * stopProgressTimer clears it.
     */
    private ScheduledExecutorService scheduler;

    public ExoPlayerView(Context context) {
        super(context);
        VideoConstant.PlayerType type = VideoConstant.PlayerType.EXO;
    }

    @Override
    public void initViews() {
        // 添加广告 UI
        adView = new AdImageView(getContext());
        adView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Clicks on the image are forwarded as clicks on the player, so click listeners set on
        // this view fire.
        adView.setOnADWidgetClickListener(new AdWidgetClickListener() {
            @Override
            public void onClick(View view, AdRequest request) {
                ExoPlayerView.this.performClick();
            }
        });
        addView(adView);

        // 播放视频的背景色默认为黑色
        setBackgroundColor(Color.BLACK);

        reportData = new VideoReportData();

        // Called after the image is added, so the spinner draws above it.
        initProgressBar();
    }

    @Override
    public void bindAd(AdItem adItem) {
        this.adItem = adItem;

        TrackingInfo trackingInfo = adItem.getReward();
        // Without a click-tracking URL no image is loaded, onVideoPrepared is never sent and the
        // timer never starts.
        String cover = "";
        if (trackingInfo != null && trackingInfo.getClickTrackUrls() != null) {
            if (trackingInfo.getClickTrackUrls().size() > 0) {
                cover = trackingInfo.getClickTrackUrls().get(0);
            }
        }
        if (!TextUtils.isEmpty(cover)) {
            ImageLoader.getInstance().load(cover, new ImageLoadCallback() {
                @Override
                public void onSuccess(String u, Bitmap resource) {
                    adView.setImageBitmap(resource);
                    if (mediaCallback != null) {
                        mediaCallback.onVideoPrepared();
                    }
                    startPlayback();
                    // startPlayback also starts the timer from its posted runnable; whichever call
                    // comes first creates the scheduler, and the other returns at the null check.
                    startProgressTimer();
                }

                @Override
                public void onFail(VivoAdError error) {
                    LogUtil.info(StringDecoder.decode(new byte[]{}, 224), StringDecryptor.decrypt(new byte[]{}, 217) + error.getErrorMsg());

                    if (mediaCallback != null) {
                        mediaCallback.onVideoError(40214, 0, error.getErrorMsg());
                    }
                }
            });
        }

        AdConfig adConfig = adItem.getAdParams();
        if (adConfig != null) {
            // Buffer time is in seconds, e.g. 15 becomes 15000 ms.
            totalDuration = adConfig.getBufferTime() * 1000;
            maxPlayDuration = adConfig.getWaitTime();
            if (maxPlayDuration < totalDuration) {
                maxPlayDuration = totalDuration;
            }
        }
    }

    @Override
    public int getCurrentPosition() {
        return playPosition;
    }

    @Override
    public int getDuration() {
        // With ad params it returns the buffer time in milliseconds, e.g. 15 gives 15000, and
        // stores the seconds in durationSeconds.
        if (adItem != null && adItem.getAdParams() != null) {
            durationSeconds = adItem.getAdParams().getBufferTime();
            return durationSeconds * 1000;
        }
        return durationSeconds;
    }

    @Override
    public void setNeedLooper(boolean shouldLooper) {
    }

    @Override
    public int getLastCurrentPosition() {
        return (int) lastPlayPosition;
    }

    public void onCompletion() {
        // State becomes ENDED before the callback, but the reset below sets CLEARED, so ENDED is
        // visible only during onVideoCompletion.
        playerState = STATE_ENDED;
        if (mediaCallback != null) {
            mediaCallback.onVideoCompletion();
        }
        reportData.playStatus = 1;
        // Reported before reset so the report goes out before the timer stops and the view is
        // cleared.
        AdReporter.reportDurations(reportData.adData, reportData.adSource, reportData.scene, reportData.playDuration, 1, reportData.startTime, reportData.endTime, reportData.extra, null);
        reset();
    }

    public void startPlayback() {
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    if (mediaCallback != null) {
                        mediaCallback.onVideoStart();
                    }
                    // Set unconditionally, whatever the previous state was.
                    playerState = STATE_PLAYING;
                    progressBar.setVisibility(GONE);
                    setKeepScreenOn(true);
                    startProgressTimer();
                } catch (Exception e) {
                    LogUtil.info(StringDecoder.decode(new byte[]{}, 37), "" + e.getMessage());
                }
            }
        });
    }

    public void startProgressTimer() {

        if (scheduler != null) {
            return;
        }
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // Fixed rate with no initial delay, so the first progress callback reports position 0 at
        // once.
        scheduler.scheduleAtFixedRate(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // A tick that runs after stopProgressTimer cleared or shut down the scheduler
                // resets the view.
                if (scheduler == null || scheduler.isShutdown()) {
                    reset();
                }
                // Exact equality works because both values are whole multiples of 1000. With
                // buffer time 3, ticks report 0, 1000 and 2000, and the fourth tick sees 3000 and
                // completes.
                if (playPosition == totalDuration) {
                    mainHandler.post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            onCompletion();
                            mainHandler.removeCallbacks(this);
                        }
                    });
                } else {
                    mainHandler.post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            if (mediaCallback != null) {
                                mediaCallback.onVideoProgress(playPosition, getDuration());
                                playPosition += 1000;
                            }
                        }
                    });
                }
            }
        }, 0L, 1000L, TimeUnit.MILLISECONDS);
    }

    /**
     * shutdownNow stops further ticks, and clearing the field lets the next startProgressTimer
     * create a new executor. playPosition is kept, so resuming continues from it.
     */
    public void stopProgressTimer() {
        try {
            if (scheduler != null) {
                scheduler.shutdownNow();
                scheduler = null;
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            //获得焦点时若之前就开始播放了就继续
            if (resumeOnFocus) {
                resume();
            }
        } else {
            //失去焦点时若是在播放视频就暂停
            resumeOnFocus = isPlaying();
            pause();
        }
    }

    @Override
    public void setMediaCallback(VideoEventListener mediaCallback) {
        this.mediaCallback = mediaCallback;
    }

    @Override
    public void setOnTouchListenerIntercept(final boolean canMove) {
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        float moveY = event.getY();
                        // Consumes the touch only when moving is disallowed and the finger
                        // travelled more than 5 dp vertically; returning false leaves normal click
                        // handling in place.
                        if (!canMove && Math.abs(moveY - touchDownY) > DisplayUtils.dpToPx(getContext(), 5.0F)) {
                            // 拦截了触摸事件
                            return true;
                        }
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void pause() {
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    // Checked inside the posted runnable, so the state is read on the main thread
                    // when it runs, not when pause was called.
                    if (playerState == STATE_PLAYING || playerState == STATE_RESUMED) {
                        if (mediaCallback != null) {
                            mediaCallback.onVideoPause();
                        }
                        progressBar.setVisibility(GONE);
                        playerState = STATE_PAUSED;
                        setKeepScreenOn(false);
                        stopProgressTimer();
                    }
                } catch (Exception e) {
                    LogUtil.info(StringDecryptor.decrypt(new byte[]{}, 189), "" + e.getMessage());
                }
            }
        });
    }

    /**
     * 重置
     */
    @Override
    public void reset() {
        lastPlayPosition = 0;
        stopProgressTimer();
        resetView();
    }

    @Override
    public void resume() {
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    // Only a paused player resumes; IDLE, ENDED and CLEARED are left unchanged.
                    if (playerState == STATE_PAUSED) {
                        if (mediaCallback != null) {
                            mediaCallback.onVideoResume();
                        }
                        progressBar.setVisibility(GONE);
                        playerState = STATE_RESUMED;
                        setKeepScreenOn(true);
                        startProgressTimer();
                    }
                } catch (Exception e) {
                    LogUtil.info(StringDecryptor.decrypt(new byte[]{}, 32), "" + e.getMessage());
                }
            }
        });
    }

    public boolean isPlaying() {
        return playerState == STATE_PLAYING || playerState == STATE_RESUMED;
    }

    private void resetView() {
        try {
            // Set at once on the calling thread, while the spinner and keep-screen-on changes are
            // posted to the main thread.
            playerState = STATE_CLEARED;
            mainHandler.post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    progressBar.setVisibility(GONE);
                    setKeepScreenOn(false);
                }
            });
        } catch (Exception e) {
            LogUtil.info(TAG, "" + e.getMessage());
        }

    }

}
