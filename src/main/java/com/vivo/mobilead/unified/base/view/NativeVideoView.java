package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.media.NativeVideoView2;

import app.video.player.core.view.VideoPlayerView;

/**
 * A native ad's video, which the game puts in its layout and hands to NativeResponse.registerView: the ad's
 * video plays in a NativeVideoView2, which tells the media listener; start plays it (on from a pause).
 */
public class NativeVideoView extends FrameLayout {
    private MediaListener mediaListener;
    private VideoPlayerView player;
    private NativeVideoView2 videoView;

    public NativeVideoView(Context context) {
        super(context);
    }

    public void setMediaListener(MediaListener listener) {
        this.mediaListener = listener;
        if (videoView != null) {
            videoView.setMediaListener(listener);
        }
    }

    /** Shows the ad's video (at its URL). */
    public void bindVideo(AdItem adItem, String url) {
        // The old video view is destroyed before a new one replaces it.
        release();
        removeAllViews();
        player = new VideoPlayerView(getContext(), url);
        videoView = new NativeVideoView2(getContext(), player, adItem.getRequestId(), adItem.getSlotId(), adItem.getToken(), null);
        // Carries over a listener set before binding; a later setMediaListener reaches it too.
        videoView.setMediaListener(mediaListener);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void start() {
        if (player == null) {
            return;
        }
        // When resume reports true, a paused video plays on and the listener hears onVideoPlay;
        // otherwise the video is preloaded.
        if (player.resume()) {
            if (mediaListener != null) {
                mediaListener.onVideoPlay();
            }
        } else {
            player.preload();
        }
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    public void release() {
        // Destroys the video view but keeps both references until the next bindVideo.
        if (videoView != null) {
            videoView.destroy();
        }
    }
}
