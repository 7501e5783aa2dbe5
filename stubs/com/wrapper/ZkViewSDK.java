package com.wrapper;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import java.util.Map;

/**
 * Stand-in for the host's ZkViewSDK (com.wrapper, not in the tree, served by no registry): the
 * renderer of an ad's full-screen view from a cached file. Here it plays the file at the path as a
 * video with Android's MediaPlayer on a TextureView and tells its callback the load (prepared), the
 * failure (a file that cannot play) and the end, and a tap on it as the ad's click (where it went down);
 * pause, resume, mute and release act on that player.
 */
public class ZkViewSDK {
    private static final ZkViewSDK INSTANCE = new ZkViewSDK();

    public static ZkViewSDK getInstance() {
        return INSTANCE;
    }

    /** Where a touch on the view went down. */
    public static class Event {
        public int downX;
        public int downY;
    }

    public interface ActionCallBack {
        void onLoadSuccess(Map env, String cacheUrl, int type, Map adSdkInfo);

        void onLoadFailed(Map env, String cacheUrl, Map adSdkInfo);

        void onVideoStart(Map env, String cacheUrl, int type, int first, Map adSdkInfo);

        void onVideoPause(Map env, String cacheUrl, int type, int order, int progress, Map adSdkInfo);

        void onVideoPlayEnd(Map env, String cacheUrl, int type, int order, int lastProgress, Map adSdkInfo);

        void doAdClick(Map env, String cacheUrl, Event event, int type, String backupSrc, int contentType, Map adSdkInfo);

        void doAction(Map env, String cacheUrl, Event event, String innerUrl, int clickArea, Map adSdkInfo);

        void doOtherAction(Map env, String cacheUrl, Event event, int code, Map adSdkInfo);

        void onVideoProgress(Map env, String cacheUrl, int type, int order, int progress, Map adSdkInfo);

        void preLoadInfo(Map env, Map sdkInfo);

        void onSceneExpose(Map env, String cacheUrl, String exposeUrl, int state, Map adSdkInfo);
    }

    /** The full view of the file at the path, or null where no path is given. */
    public View loadFullView(Activity activity, Context context, final String path, final boolean autoPlay, Map env,
                             int type, Map adSdkInfo, final ActionCallBack callBack) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        final FullView view = new FullView(activity);
        final Handler handler = new Handler(Looper.getMainLooper());
        view.player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                view.prepared = true;
                if (autoPlay) {
                    mp.start();
                    callBack.onVideoStart(null, path, 0, 1, null);
                }
                callBack.onLoadSuccess(null, path, 0, null);
            }
        });
        view.player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                callBack.onLoadFailed(null, path, null);
                return true;
            }
        });
        view.player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                callBack.onVideoPlayEnd(null, path, 0, 1, mp.getDuration(), null);
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.doAdClick(null, path, view.down, 0, "", 0, null);
            }
        });
        try {
            view.player.setDataSource(path);
            view.player.prepareAsync();
        } catch (Exception e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onLoadFailed(null, path, null);
                }
            });
        }
        return view;
    }

    public void pause(View view) {
        if (view instanceof FullView && ((FullView) view).prepared) {
            ((FullView) view).player.pause();
        }
    }

    public void resume(View view) {
        if (view instanceof FullView && ((FullView) view).prepared) {
            ((FullView) view).player.start();
        }
    }

    public void setVideoMute(View view, boolean mute) {
        if (view instanceof FullView) {
            ((FullView) view).player.setVolume(mute ? 0f : 1f, mute ? 0f : 1f);
        }
    }

    public void release(View view) {
        if (view instanceof FullView) {
            ((FullView) view).prepared = false;
            ((FullView) view).player.release();
        }
    }

    private static class FullView extends TextureView implements TextureView.SurfaceTextureListener {
        final MediaPlayer player = new MediaPlayer();
        final Event down = new Event();
        boolean prepared;

        @Override
        public boolean onTouchEvent(android.view.MotionEvent event) {
            if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
                down.downX = (int) event.getX();
                down.downY = (int) event.getY();
            }
            return super.onTouchEvent(event);
        }

        FullView(Context context) {
            super(context);
            setSurfaceTextureListener(this);
        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            player.setSurface(new Surface(surface));
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    }
}
