package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.unified.base.VivoAdError;

/** Told of an ad's video: it starts, pauses, ends, or cannot play. */
public interface MediaListener {
    void onVideoStart();

    void onVideoPause();

    void onVideoCompletion();

    void onVideoError(VivoAdError error);
}
