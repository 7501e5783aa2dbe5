/*
 * Wraps one MediaPlayer that renders into a TextureView child filling the view. preload creates
 * the player and prepares it asynchronously, and the prepared callback starts playback at once, so
 * pause, resume and the getters act only after that point. The surface and the player may arrive
 * in either order, and whichever comes second attaches the surface. destroy releases the player,
 * after which preload builds a new one.
 */
package app.video.player.core.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import app.video.player.model.error.AdErrorInfo;

/** Plays an ad's video by Android's MediaPlayer on a TextureView, telling its AdListener each step. */
public class VideoPlayerView extends FrameLayout implements TextureView.SurfaceTextureListener {
    private final String url;
    private MediaPlayer player;
    private AdListener listener;
    /**
     * Set only in the prepared callback and cleared by destroy. It guards each call that
     * MediaPlayer allows only once the player is prepared.
     */
    private boolean prepared;
    private Surface surface;

    public VideoPlayerView(Context context, String url) {
        super(context);
        this.url = url;
        TextureView textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setVideoListener(AdListener listener) {
        this.listener = listener;
    }

    /** Loads the video and plays it once it is ready. */
    public void preload() {
        // A second call while a player exists does nothing, so the video is not loaded twice.
        if (player != null) {
            return;
        }
        player = new MediaPlayer();
        // The surface already exists if the TextureView became available before preload. Otherwise
        // onSurfaceTextureAvailable attaches it later.
        if (surface != null) {
            player.setSurface(surface);
        }
        listener.onVideoInit(this);
        player.setOnPreparedListener(mp -> {
            prepared = true;
            listener.onVideoReady(this, mp.getDuration());
            mp.start();
            listener.onVideoStart(this);
        });
        player.setOnCompletionListener(mp -> listener.onVideoComplete(this));
        player.setOnErrorListener((mp, what, extra) -> {
            listener.onVideoError(this, new AdErrorInfo(what, String.valueOf(extra)));
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        });
        try {
            player.setDataSource(url);
            listener.onVideoLoading(this);
            player.prepareAsync();
        } catch (Exception e) {
            // A failure to set the source is reported as MEDIA_ERROR_IO, carrying the exception's
            // message.
            listener.onVideoError(this, new AdErrorInfo(MediaPlayer.MEDIA_ERROR_IO, e.getMessage()));
        }
    }

    /** Pauses the video while it plays. */
    public void pause() {
        if (prepared && player.isPlaying()) {
            player.pause();
            listener.onVideoPause(this);
        }
    }

    /** Plays a paused video on; true if it did. */
    public boolean resume() {
        if (prepared && !player.isPlaying()) {
            // The listener is not told here; only the first start, in the prepared callback, calls
            // onVideoStart.
            player.start();
            return true;
        }
        return false;
    }

    /** The video's length and the played part, in ms (0 before it is ready). */
    public int getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public void setMuted(boolean muted) {
        // Does nothing before preload has made a player.
        if (player != null) {
            player.setVolume(muted ? 0f : 1f, muted ? 0f : 1f);
        }
    }

    public void destroy() {
        // Cleared first, so the getters return 0 from this point on.
        prepared = false;
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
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
        // Returning true tells the TextureView to release the SurfaceTexture itself.
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
