/*
 * Hosts a VideoPlayerView inside a native express view on a white background and relays the
 * player's start, pause, completion and error events to the inherited mediaListener. The
 * constructor attaches videoListener to the player and can preload it. A start event also sends a
 * report with the request, material and trace ids given at construction, and destroy passes on to
 * the player.
 */
package com.vivo.mobilead.unified.base.view.media;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.IBidding;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.util.NetUtils;
import com.vivo.mobilead.parser.AdErrorCodes;

import app.video.player.core.view.VideoPlayerView;
import app.video.player.core.view.AdListener;
import app.video.player.model.error.AdErrorInfo;
import app.crypto.StringDecoder;

public class NativeVideoView2 extends VivoNativeExpressView {
    private VideoPlayerView videoPlayer;
    private String requestId;
    private String materialId;
    private String traceId;
    /**
     * True when a bidding object was given; the value goes out with the start report.
     */
    private boolean isBidding;

        /**
         * Passes null as the second super argument along with bidding. A null player leaves the
         * view empty, with no listener attached and no preload.
         */
        public NativeVideoView2(Context context, VideoPlayerView videoPlayer, String requestId, String materialId, String traceId,IBidding bidding) {
                super(context, null,bidding);
                this.videoPlayer = videoPlayer;
                this.requestId = requestId;
                this.materialId = materialId;
                this.traceId = traceId;
                this.isBidding = bidding==null?false:true;
                if (videoPlayer != null) {
                        setBackgroundColor(Color.WHITE);
                        addView(videoPlayer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                        // videoListener is set by a field initializer, which runs before this
                        // constructor body, so it is already assigned here.
                        videoPlayer.setVideoListener(videoListener);

                        int networkType = NetUtils.getNetworkType(context);
                        // Preloads only when NetUtils.getNetworkType returns 100.
                        if (networkType == 100) {
                                videoPlayer.preload();
                        }
                }
        }

        @Override
        public void destroy() {
                if(videoPlayer!=null){
                        videoPlayer.destroy();
                }
        }

        /**
         * The empty callbacks ignore their events. The others forward to mediaListener only when
         * it is set, so events that arrive before it is assigned are dropped.
         */
        private AdListener videoListener = new AdListener() {
                @Override
                public void onVideoInit(VideoPlayerView player) {

                }

                @Override
                public void onVideoLoading(VideoPlayerView player) {

                }

                @Override
                public void onVideoReady(VideoPlayerView player, long duration) {

                }

                @Override
                public void onVideoStart(VideoPlayerView player) {
                        if (mediaListener != null) {
                                mediaListener.onVideoStart();
                        }

                        // 视频开始播放
                        AdReporter.reportWithCode(StringDecoder.decode(new byte[]{0xFFFFFFC3},247), String.valueOf(AdErrorCodes.SdkVersion.VERSION_CODE), requestId, materialId, traceId,1,isBidding);
                }

                @Override
                public void onVideoPause(VideoPlayerView player) {
                        if (mediaListener != null) {
                                mediaListener.onVideoPause();
                        }
                }

                @Override
                public void onVideoComplete(VideoPlayerView player) {
                        if (mediaListener != null) {
                                mediaListener.onVideoCompletion();
                        }
                }

                @Override
                public void onVideoCached(VideoPlayerView player) {

                }

                @Override
                public void onVideoError(VideoPlayerView player, AdErrorInfo error) {
                        if (mediaListener != null) {
                                // A null error still reaches the listener, as code -1 with an
                                // empty message.
                                VivoAdError vivoAdError = new VivoAdError(-1, "");
                                if (error != null) {
                                        vivoAdError = new VivoAdError(error.getCode(), error.getMessage());
                                }
                                mediaListener.onVideoError(vivoAdError);
                        }
                }

                @Override
                public void onVideoPageOpen(VideoPlayerView player) {

                }

                @Override
                public void onVideoPageClose(VideoPlayerView player) {

                }
        };

}
