/*
 * Plays the video at videoId with MediaPlayer on a TextureView's surface and reports each step to
 * its VideoEventListener, with a cover ImageView drawn over the video. start builds and prepares
 * the player asynchronously. When preparation finishes, playback starts and a one-second progress
 * tick begins on the main-thread handler. Pause, completion, error and stop each cancel that tick.
 * The surface may appear before or after the player exists, so both paths attach it. stop releases
 * the player but keeps the last position, which getCurrentPosition falls back to while nothing is
 * prepared.
 */
package com.vivo.mobilead.unified.base.touch;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.cache2.ImageCache;
import com.vivo.mobilead.video.VideoEventListener;

/**
 * The template's video widget: plays the video at its id (the video's address) with Android's MediaPlayer on a
 * TextureView, over its cover picture, and tells its VideoEventListener each step and its progress each second.
 */
public class VideoPlayerView extends NativeViewBase implements TextureView.SurfaceTextureListener {
    private final FrameLayout layout;
    private final ImageView cover;
    /**
     * Bound to the main looper, so progress ticks and their listener calls run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private VideoEventListener listener;
    private MediaPlayer player;
    private Surface surface;
    private String videoId;
    private String positionId;
    private String token;
    /**
     * Guards every player call that needs a prepared player; it is set only in onPrepared and
     * cleared in stop.
     */
    private boolean prepared;
    private boolean autoPlay;
    private boolean seekEnabled = true;
    private boolean mute;
    private long startTime;
    /**
     * Milliseconds from start() to onPrepared; for example, start at 1000 and prepared at 1350
     * gives 350.
     */
    private long bufferTime;
    /**
     * Saved on error and on stop, so a position is still known after the player is released.
     */
    private int lastPosition;

    /**
     * Posts itself again every 1000 ms while the video plays, so each tick reports position and
     * duration once a second.
     */
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            // When playback is not running, the tick does not re-post, so the chain ends by itself
            // even if nothing removed it.
            if (prepared && player.isPlaying()) {
                listener.onVideoProgress(player.getCurrentPosition(), player.getDuration());
                handler.postDelayed(this, 1000L);
            }
        }
    };

    public VideoPlayerView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        layout = new FrameLayout(context.forViewConstruction());
        TextureView texture = new TextureView(context.forViewConstruction());
        texture.setSurfaceTextureListener(this);
        layout.addView(texture, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        cover = new ImageView(context.forViewConstruction());
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Added after the texture, so the cover draws on top of the video in the frame until it is
        // hidden.
        layout.addView(cover, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        __mNative = layout;
    }

    public void setVideoListener(VideoEventListener listener) {
        this.listener = listener;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setCoverUrl(String coverUrl) {
        // A null URL gives a null bitmap, which clears the cover.
        Bitmap bitmap = coverUrl == null ? null : ImageCache.getInstance().getBitmap(coverUrl);
        cover.setImageBitmap(bitmap);
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setSeekEnabled(boolean seekEnabled) {
        this.seekEnabled = seekEnabled;
    }

    public void setCoverVisible(boolean visible) {
        cover.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void hideCover() {
        setCoverVisible(false);
    }

    /** The video could not play on: its cover shows in its place. */
    public void showError() {
        setCoverVisible(true);
    }

    public void setMute(boolean mute) {
        // The flag is kept so that onPrepared can apply it to a player created after this call.
        this.mute = mute;
        if (player != null) {
            player.setVolume(mute ? 0 : 1, mute ? 0 : 1);
        }
    }

    /** Loads the video and plays it once it is ready; plays a paused one on. */
    public void start() {
        // A second start resumes the existing player instead of creating another one.
        if (player != null) {
            play();
            return;
        }
        startTime = System.currentTimeMillis();
        player = new MediaPlayer();
        // Without a surface yet, onSurfaceTextureAvailable attaches it later.
        if (surface != null) {
            player.setSurface(surface);
        }
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                bufferTime = System.currentTimeMillis() - startTime;
                // Reapplies the stored mute flag to the new player, setting the volume to 0 or 1
                // on both channels.
                setMute(mute);
                // The listener hears prepared, ready and start in that order, and the first
                // progress tick comes one second later.
                listener.onVideoPrepared();
                listener.onVideoReady();
                mp.start();
                listener.onVideoStart();
                handler.postDelayed(progress, 1000L);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                handler.removeCallbacks(progress);
                listener.onVideoCompletion();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                lastPosition = getCurrentPosition();
                handler.removeCallbacks(progress);
                listener.onVideoError(what, extra, String.valueOf(extra));
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        try {
            player.setDataSource(videoId);
            player.prepareAsync();
        } catch (Exception e) {
            // The player stays assigned but unprepared, so a later start goes to play(), which
            // acts only once prepared is true.
            listener.onVideoError(MediaPlayer.MEDIA_ERROR_IO, 0, e.getMessage());
        }
    }

    /** Plays a paused video on. */
    public void play() {
        // Before preparation this does nothing; onPrepared starts playback itself.
        if (prepared && !player.isPlaying()) {
            player.start();
            listener.onVideoResume();
            // Restarts the tick chain that pause or completion removed.
            handler.postDelayed(progress, 1000L);
        }
    }

    public void resume() {
        play();
    }

    public void pause() {
        if (prepared && player.isPlaying()) {
            player.pause();
            handler.removeCallbacks(progress);
            listener.onVideoPause();
        }
    }

    /** Stops and releases the video; it keeps where it was. */
    public void stop() {
        handler.removeCallbacks(progress);
        if (player != null) {
            // The position is read before prepared is cleared, because getCurrentPosition asks the
            // player only while prepared.
            lastPosition = getCurrentPosition();
            prepared = false;
            player.release();
            // Clearing the player makes the next start build and prepare a new one.
            player = null;
        }
    }

    public void seekTo(long position) {
        if (seekEnabled && prepared) {
            // The position is in milliseconds and narrowed to int for MediaPlayer.seekTo.
            player.seekTo((int) position);
        }
    }

    public long getLastPosition() {
        return lastPosition;
    }

    public long getBufferTime() {
        return bufferTime;
    }

    public int getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : lastPosition;
    }

    public int getDuration() {
        // Reports 0 until the player is prepared and after stop.
        return prepared ? player.getDuration() : 0;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // Wraps the new texture in a Surface and gives it to a player that already exists.
        surface = new Surface(texture);
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        surface = null;
        // Returning true lets the TextureView release the SurfaceTexture; the cleared field keeps
        // a later start from attaching a dead surface.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
