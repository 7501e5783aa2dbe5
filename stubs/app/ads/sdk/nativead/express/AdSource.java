package app.ads.sdk.nativead.express;

import android.content.Context;

import app.video.player.core.view.VideoPlayerView;

/**
 * Stand-in for the third ad platform's native express ad (see app.ads.sdk.api.AdBaseController), the
 * view the SDK's NativeVideoView2 shows: a VideoPlayerView, as that view takes it. The stand-in's
 * PayResultRegistry answers that no ad came, so none is ever made.
 */
public abstract class AdSource extends VideoPlayerView {

    protected AdSource(Context context, String url) {
        super(context, url);
    }

    public abstract void render();
}
