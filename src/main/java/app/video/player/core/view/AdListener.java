/*
 * Callbacks a VideoPlayerView makes as its video moves through init, loading, ready and start,
 * then pause, completion or error.
 */
package app.video.player.core.view;

import app.video.player.model.error.AdErrorInfo;

/** Told of each step of a VideoPlayerView's video. */
public interface AdListener {
    void onVideoInit(VideoPlayerView player);

    void onVideoLoading(VideoPlayerView player);

    /**
     * duration is in milliseconds, as MediaPlayer reports it.
     */
    void onVideoReady(VideoPlayerView player, long duration);

    void onVideoStart(VideoPlayerView player);

    void onVideoPause(VideoPlayerView player);

    void onVideoComplete(VideoPlayerView player);

    void onVideoCached(VideoPlayerView player);

    /**
     * Also called when the data source cannot be set.
     */
    void onVideoError(VideoPlayerView player, AdErrorInfo error);

    void onVideoPageOpen(VideoPlayerView player);

    void onVideoPageClose(VideoPlayerView player);
}
