package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.unified.base.VivoAdError;

/** Told of an ad's video: it starts, pauses, plays on, ends, or cannot play (and, where a view caches it, that it is cached). */
public interface MediaListener {
    void onVideoStart();

    void onVideoPause();

    /**
     * onVideoPlay and onVideoCached default to doing nothing, so a listener need only write the
     * other four.
     */
    default void onVideoPlay() {
    }

    default void onVideoCached() {
    }

    void onVideoCompletion();

    void onVideoError(VivoAdError error);
}
