package com.vivo.mobilead.video;

/**
 * 播放事件的 Callback
 */
public interface VideoEventListener {
    /**
     * The last two methods have empty defaults, so only these seven must be implemented.
     */
    void onVideoPrepared();

    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoCompletion();

    void onVideoError(int what, int extra, String msg);

    void onVideoProgress(int position, int duration);

    /** The video is loaded (its buffering done). */
    default void onVideoReady() {
    }

    /** The player asks to play on after a stop (code 0: no). */
    default void onRestartRequest(int code) {
    }
}
